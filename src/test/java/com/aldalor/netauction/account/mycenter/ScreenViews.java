package com.aldalor.netauction.account.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.rennevel.aldalor.netauction.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What the my-center list screens show: their rows, the texts of a view, the screen they start. */
public final class ScreenViews {
    private ScreenViews() {
    }

    /** The list of a screen built on the pull-to-refresh list layout. */
    public static RecyclerView list(Activity screen) {
        PullToRefreshRecycleView refresh = screen.findViewById(R.id.recycle_view);
        return refresh.getRefreshableView();
    }

    /** The list's rows once it shows at least n of them, laid out. */
    public static RecyclerView rows(Activity screen, int n) {
        RecyclerView list = list(screen);
        SignedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The texts of the view and every view inside it, in layout order. */
    public static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        collect(view, into);
        return into;
    }

    private static void collect(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The visible text view showing exactly this text inside the view, or null. */
    public static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a RecyclerView that holds the view. */
    public static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens the main screen's "我的" tab and waits for the account figures; returns the tab's view. */
    public static View myTab(MainActivity main) {
        ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(3).performClick();
        SignedIn.settle();
        View hub = main.getCurrentFragment().getView();
        SignedIn.await(() -> ((TextView) hub.findViewById(R.id.tv_baozhengjin)).getText().length() > 0);
        SignedIn.settle();
        shadowOf(main).clearNextStartedActivities();
        return hub;
    }

    /** The next screen the activity starts, waiting for answers in flight. */
    public static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        SignedIn.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The page at the address a screen loaded, fetched as a browser would: it must answer 200. */
    public static String pageAt(String url) throws java.io.IOException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertTrue(url + " answers " + http.getResponseCode(), http.getResponseCode() == 200);
        try (java.io.InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The view is shown with a size and lies within its window's height. */
    public static void assertShownInWindow(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " is " + view.getWidth() + "x" + view.getHeight(), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " at " + at[1] + ".." + (at[1] + view.getHeight()) + " in a window " + window.getHeight() + " high",
                at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight());
    }

    /** Where the view lies in its window: left, top, right, bottom. */
    public static Rect inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Each view shows in its window, whole below the one before it. */
    public static void assertTopDown(View... views) {
        int bottom = Integer.MIN_VALUE;
        for (View view : views) {
            assertShownInWindow(view);
            Rect at = inWindow(view);
            assertTrue(view + " at " + at + ", the one above ends at " + bottom, at.top >= bottom);
            bottom = at.bottom;
        }
    }

    /** The views show in one row, each whole right of the one before it. */
    public static void assertLeftToRight(View... views) {
        Rect first = inWindow(views[0]);
        int right = Integer.MIN_VALUE;
        for (View view : views) {
            assertShownInWindow(view);
            Rect at = inWindow(view);
            assertTrue(view + " at " + at + ", the one left of it ends at " + right + ", the row is " + first,
                    at.left >= right && at.top < first.bottom && at.bottom > first.top);
            right = at.right;
        }
    }

    /** The view shows its whole height as drawn (scaled), not cut off by a scrolling parent or the window, nor under a view laid on the window's root (a first visit's guide). */
    public static boolean shownWhole(View view) {
        Rect shown = new Rect();
        return view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.height() >= (int) (view.getHeight() * view.getScaleY()) && !laidOver(view, shown);
    }

    private static boolean laidOver(View view, Rect shown) {
        View under = view;
        while (under.getParent() instanceof View && under.getParent() != view.getRootView()) {
            under = (View) under.getParent();
        }
        ViewGroup root = (ViewGroup) view.getRootView();
        if (under == root) {
            return false;
        }
        Rect over = new Rect();
        for (int i = root.indexOfChild(under) + 1; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).isShown() && root.getChildAt(i).getGlobalVisibleRect(over) && Rect.intersects(over, shown)) {
                return true;
            }
        }
        return false;
    }

    /** A finger put down on the middle of the view and lifted, through the window of the screen or dialog. */
    public static void fingerTap(Window.Callback screen, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        fingerTap(screen::dispatchTouchEvent, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
    }

    /** A finger put down at (x, y) and lifted, through a screen's window or a popup's root view. */
    public static void fingerTap(Predicate<MotionEvent> window, float x, float y) {
        long down = SystemClock.uptimeMillis();
        window.test(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.test(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
        SignedIn.settle();
    }

    /** The first visit's guides cover the main screen until a finger taps each away. */
    public static void tapGuidesAway(Activity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        while (decor.getChildCount() > 1) {
            fingerTap(main, decor.getChildAt(decor.getChildCount() - 1));
        }
    }

    /** The word shows whole, its full width and height as drawn (scaled), with room for all of it. */
    public static void assertWordWhole(TextView word) {
        Rect shown = new Rect();
        String text = word.getText().toString();
        boolean whole = word.getGlobalVisibleRect(shown) && shown.width() >= (int) (word.getWidth() * word.getScaleX()) && shownWhole(word);
        assertTrue(text + " shows " + shown.width() + " of " + word.getWidth() + " px scaled " + word.getScaleX(), whole);
        assertTrue(text, word.getWidth() >= word.getPaint().measureText(text));
    }

    /** The view, or the nearest view holding it that has a ground, lies on white, whatever the window under it shows. */
    public static void assertOnWhite(View sheet) {
        View ground = sheet;
        while (ground.getBackground() == null && ground.getParent() instanceof View) {
            ground = (View) ground.getParent();
        }
        assertEquals("the view lies on its own white ground", Color.WHITE,
                ground.getBackground() instanceof ColorDrawable ? ((ColorDrawable) ground.getBackground()).getColor() : 0);
    }

    /** The word has room on one line of the view at its text's size: Robolectric's paint measures a letter about a pixel, so a Chinese character counts one em, any other half. */
    public static void assertRoomFor(TextView view, String word) {
        float needed = 0;
        for (char c : word.toCharArray()) {
            needed += view.getTextSize() * (c >= 0x2E80 ? 1f : 0.5f);
        }
        assertTrue(word + " in " + view.getWidth() + " px", view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight() >= needed);
    }

    /** A finger drawn slowly from (x, fromY) to (x, toY) through the window, held there a moment before it lifts. */
    public static void fingerDrag(Window.Callback screen, float x, float fromY, float toY) {
        fingerDrag(screen, x, fromY, x, toY);
    }

    /** A finger drawn slowly from (fromX, fromY) to (toX, toY) through the window, held there a moment before it lifts. */
    public static void fingerDrag(Window.Callback screen, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * step, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, toX, toY, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, toX, toY, 0));
        SignedIn.settle();
    }

    /** A finger drawn slowly leftward across the middle of the view, from near its right end to near its left. */
    public static void fingerSwipeLeft(Window.Callback screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        fingerDrag(screen, at[0] + view.getWidth() - 20, y, at[0] + 20, y);
    }
}
