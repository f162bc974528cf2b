/*
 * Tests of the bid analysis list and the hall's float button that opens it. Both tests start with
 * a 100000 bid on 5003, the 思域, from the account that then signs in. The first test opens the hall
 * through HallRoute and checks that the float button is shown. It then checks that the button lies
 * over the car list's bottom-right corner without covering the first row, and taps it into
 * BidSuccessAnalysisActivity. The second test opens that list directly and reads its header. Rows
 * are laid out by hand, and their visible texts are gathered with texts.
 */
package com.aldalor.netauction.auctionhall.bid;

import static com.aldalor.netauction.auctionhall.HallRoute.anotherBuyerBids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.home.HomeFragment;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** 出价分析: the hall's float button appears once the buyer has bids, floats over the hall's list leaving its cars in view, and lists the cars bid on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BidSuccessAnalysisActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        // hasBidInfo is a static field and outlives the activity; resetting it keeps the next
        // test's hall from starting with it set.
        HomeFragment.hasBidInfo = false;
        server.stop();
    }

    /**
     * Appends the text of each visible TextView, depth first in child order, each followed by '|'.
     * Only the view's own visibility is checked, and every ViewGroup is entered, so text under a
     * hidden parent is still collected.
     */
    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void theFloatButtonOpensTheListOfTheCarsIBidOn() throws Exception {
        // 13800000002 bids on the 思域 from another phone, then signs in here.
        anotherBuyerBids(server, "5003", 100000);
        MainActivity main = HallRoute.hall("13800000002", "qwe456");
        ScreenViews.tapGuidesAway(main);
        View floatBid = main.getCurrentFragment().getView().findViewById(R.id.ivfloatBid);
        assertEquals(View.VISIBLE, floatBid.getVisibility());
        RecyclerView cars = HallRoute.carList(main);
        // Waits until the list has rows, because the cars arrive after the hall is shown.
        SignedIn.await(() -> cars.getChildCount() > 0);
        View firstCar = cars.getChildAt(0).findViewById(R.id.item_title);
        ScreenViews.assertShownInWindow(firstCar);
        // The first row and its title must be wholly in view, so the float button hides no part of
        // them.
        assertTrue(ScreenViews.shownWhole(firstCar));
        assertTrue(ScreenViews.shownWhole(cars.getChildAt(0)));

        assertTrue(ScreenViews.shownWhole(floatBid));
        // it floats over the list's bottom-right corner rather than standing in a row above the bars
        Rect under = new Rect();
        Rect button = new Rect();
        cars.getGlobalVisibleRect(under);
        floatBid.getGlobalVisibleRect(button);
        // The button's rect must lie inside the list's rect and share its right and bottom edges;
        // the message prints both rects.
        assertTrue(button + " over " + under, under.contains(button) && button.right == under.right && button.bottom == under.bottom);
        ScreenViews.tapGuidesAway(main);
        ScreenViews.fingerTap(main, floatBid);
        BidSuccessAnalysisActivity list = SignedIn.open(main, BidSuccessAnalysisActivity.class);
        SignedIn.await(() -> HallRoute.find(list.getWindow().getDecorView(), RecyclerView.class)
                .getAdapter().getItemCount() > 1);
        RecyclerView rows = HallRoute.find(list.getWindow().getDecorView(), RecyclerView.class);
        View spinner = list.getWindow().getDecorView().findViewWithTag(ProgressLayout.TAG_PROGRESS);
        // The spinner may be absent or hidden, but it must not remain shown over the loaded list.
        assertTrue("no spinner stays over the list", spinner == null || !spinner.isShown());
        // Laid out at 1080 px wide and up to 4000 px tall so every row is created before texts
        // walks them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        StringBuilder shown = new StringBuilder();
        texts(rows, shown);

        assertTrue(shown.toString(), shown.toString().contains("本田 思域 2018款 220TURBO CVT"));
        // The adapter holds two items although only one car was bid on; the other test reads child
        // 0 as the header.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void theHeaderShowsHowManyCarsIBidOnAndHowManyILead() throws Exception {
        anotherBuyerBids(server, "5003", 100000);
        SignedIn.login("13800000002", "qwe456");
        BidSuccessAnalysisActivity list = Robolectric.buildActivity(BidSuccessAnalysisActivity.class).setup().get();
        SignedIn.await(() -> HallRoute.find(list.getWindow().getDecorView(), RecyclerView.class)
                .getAdapter().getItemCount() > 1);
        RecyclerView rows = HallRoute.find(list.getWindow().getDecorView(), RecyclerView.class);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        StringBuilder shown = new StringBuilder();
        // Only the first child is read, so the texts of the car rows are left out.
        texts(rows.getChildAt(0), shown);

        // One car bid on and one led, each a visible TextView followed by '|'.
        assertEquals("1|1|", shown.toString());
    }
}
