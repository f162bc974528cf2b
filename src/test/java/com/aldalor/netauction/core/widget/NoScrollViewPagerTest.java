/*
 * Signs a user in through StandInSession before each test and closes the session after it, then
 * opens the 延保 order list. A left swipe sent straight to its pager must leave it on the first
 * page. Selecting the second tab of the TabLayout must still move the pager to page 1, so the tabs
 * stay linked to the pager while swiping is off.
 */
package com.aldalor.netauction.core.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.yanbao.activity.MyYanBaoOrderActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A pager with swiping turned off (NoScrollViewPager.setNoScroll): the 延保 orders change tab only by their tabs. */
@RunWith(RobolectricTestRunner.class)
public class NoScrollViewPagerTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    @Test
    public void aSwipeLeavesTheOrderTabAndATabTapChangesIt() {
        MyYanBaoOrderActivity orders = Robolectric.buildActivity(MyYanBaoOrderActivity.class).setup().get();
        NoScrollViewPager pages = orders.findViewById(R.id.vp);
        assertEquals(0, pages.getCurrentItem());

        float y = pages.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pages.getWidth() - 10, y, 0));
        // Ten moves of width/12 each carry the finger leftwards by 10/12 of the width; for 480px
        // it runs from 470 to 70, far enough that a pager accepting swipes would turn.
        for (int i = 1; i <= 10; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    pages.getWidth() - 10 - i * pages.getWidth() / 12f, y, 0));
        }
        // The up lands at x 20 and the whole gesture lasts 110ms, so it is also a fast fling, and
        // the page must still not change.
        pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 20, y, 0));
        assertEquals(0, pages.getCurrentItem());

        TabLayout tabs = orders.findViewById(R.id.tab);
        // The tab is selected in code rather than by a tap; the pager must follow it to page 1.
        tabs.getTabAt(1).select();
        assertEquals(1, pages.getCurrentItem());
    }
}
