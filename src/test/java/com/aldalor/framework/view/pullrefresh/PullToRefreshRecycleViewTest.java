/*
 * Each test builds a PullToRefreshRecycleView in a fresh activity, with an empty view and a String
 * adapter whose rows are 120 px TextViews. page adds 20 rows, and scrollToTheEnd smooth-scrolls to
 * the last adapter position. settle moves the main looper three seconds ahead so scrolls,
 * animations and posted work finish before the asserts. The load-more listener only counts calls,
 * so the tests decide when a page arrives and when loading ends.
 */
package com.aldalor.framework.view.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;

/** The pull-to-refresh list of the list screens: empty view, and the next page at the bottom. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecycleViewTest {
    private PullToRefreshRecycleView list;
    private RecyclerView recycler;
    private Rows adapter;
    private TextView empty;
    /**
     * Counts the load-more requests the list made; it starts at 0 in every test because JUnit
     * creates a new instance for each one.
     */
    private int loads;

    static class Rows extends BaseRecyclerAdapter<String> {
        Rows(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, String item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshRecycleView(activity);
        activity.setContentView(list);
        recycler = list.getRefreshableView();
        empty = new TextView(activity);
        empty.setText("暂无数据");
        list.setEmptyView(empty);
        adapter = new Rows(activity);
        list.setAdapter(adapter);
        // With auto load-more on, reaching the last row calls the listener without any pull
        // gesture.
        list.setAutoLoadMoreEnable(true);
        list.setLoadMoreListener(() -> loads++);
    }

    private void page(int from) {
        List<String> rows = new ArrayList<>();
        // Example: page(20) adds 车辆 20 to 车辆 39.
        for (int i = from; i < from + 20; i++) {
            rows.add("车辆 " + i);
        }
        adapter.getData().addAll(rows);
        adapter.notifyDataSetChanged();
        settle();
    }

    private void scrollToTheEnd() {
        recycler.smoothScrollToPosition(adapter.getItemCount() - 1);
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void anEmptyListShowsTheEmptyViewUntilRowsArrive() {
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, recycler.getVisibility());

        page(0);

        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, recycler.getVisibility());
    }

    @Test
    public void scrollingToTheLastRowAsksForTheNextPageOnceUntilItIsIn() {
        page(0);

        scrollToTheEnd();
        assertEquals(1, loads);
        assertEquals("the loading footer is shown", 21, adapter.getItemCount());
        scrollToTheEnd();
        assertEquals("no second request while one runs", 1, loads);

        page(20);
        // finishLoadMore(true, false) ends the running request with more pages left, which lets
        // the next end-of-list scroll ask again.
        list.finishLoadMore(true, false);
        scrollToTheEnd();
        assertEquals(2, loads);

        list.finishLoadMore(true, true);
        assertEquals("no more pages: the footer goes", 40, adapter.getItemCount());
    }

    /** An enclosing scroller, like an expanding app bar, that takes the scroll the list leaves over. */
    static class Sheet extends FrameLayout {
        Sheet(Context context) {
            super(context);
        }

        /**
         * Accepting every nested scroll puts the sheet into the list's nested-scroll chain.
         */
        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            return true;
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            // Whatever vertical scroll the list leaves unconsumed moves the sheet instead.
            scrollBy(0, dyUnconsumed);
        }
    }

    /**
     * Sends a DOWN at the first y, then a MOVE every 10 ms for each further y, all at x 100. No UP
     * follows, so a later drag's DOWN starts a new gesture.
     */
    private static void drag(View view, float... ys) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
    }

    @Test
    public void noPullStartsWhileTheEnclosingScrollerTakesTheScroll() {
        Activity activity = (Activity) list.getContext();
        ((ViewGroup) list.getParent()).removeView(list);
        Sheet sheet = new Sheet(activity);
        sheet.addView(list);
        activity.setContentView(sheet);
        adapter.getData().add("车辆 0");
        adapter.notifyDataSetChanged();
        settle();

        // The finger first moves up 100 px, then down 180 px from a new start; with one row, the
        // list has no room to scroll.
        drag(sheet, 200, 150, 100);
        drag(sheet, 100, 160, 220, 280);

        assertEquals("the header is not pulled out", 0, list.getScrollY());
    }
}
