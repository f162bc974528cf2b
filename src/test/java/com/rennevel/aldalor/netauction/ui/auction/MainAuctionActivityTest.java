/*
 * Tests the older auction hall's running tab against a BackendStandIn server. It checks the rows
 * the tab lists and how a buyer's own bid appears on a row and on the car's detail page. A local
 * helper collects the text of every shown TextView into one '|'-separated string that the
 * assertions search. Another helper finds a car's row in the SwipeMenuListView by model name, taps
 * it and returns the detail screen it opens. Each test logs in through SignedIn before building
 * MainAuctionActivity and settles before reading.
 */
package com.rennevel.aldalor.netauction.ui.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.ui.report.CarDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;

/** The older app's auction screen: its first tab (正在竞拍) lists the running cars with the buyer's own bids. */
@RunWith(RobolectricTestRunner.class)
public class MainAuctionActivityTest {
    /**
     * Titles as the list shows them; tapRow matches them against Auction.getCarmodel().
     */
    private static final String LANGYI = "大众 朗逸 2016款 1.6L 自动舒适版";
    private static final String COROLLA = "丰田 卡罗拉 2017款 1.2T CVT GL";
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        AppGlobals.BASE_URL = server.url();
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Walks the view tree depth first, in child order, appending the text of each shown TextView
     * followed by '|'. Assertions can therefore match neighbouring labels in order, e.g.
     * "正在竞拍|默认排序|". isShown is false when any ancestor is hidden, so a hidden subtree adds nothing
     * even though it is still walked.
     */
    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView && view.isShown()) {
            into.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void theRunningTabListsTheRunningCars() {
        SignedIn.login("13800000001", "abc123");
        // The screen is built only after login, so its first load runs as the signed-in buyer.
        MainAuctionActivity screen = Robolectric.buildActivity(MainAuctionActivity.class).setup().get();
        SignedIn.settle();
        StringBuilder shown = new StringBuilder();
        texts(screen.getWindow().getDecorView(), shown);

        assertTrue(shown.toString(), shown.toString().contains(
                "正在竞拍|默认排序|"));
        // With no bids placed yet, the 朗逸 row must read 暂无出价 next to its end time.
        assertTrue(shown.toString(), shown.toString().contains(
                "大众 朗逸 2016款 1.6L 自动舒适版|2016-05 | 5.2万公里 | 北京市|国五|暂无出价|结束：2099-12-31 18:00:00|"));
    }

    /** Taps the running tab's row of the car and returns the detail page it opens. */
    private static CarDetailActivity tapRow(MainAuctionActivity screen, String title) {
        // getItemAtPosition counts header rows too, so the instanceof check skips any row that is
        // not an Auction. If no row matches, the AssertionError names the title.
        ListView list = HallRoute.find(screen.getWindow().getDecorView(), SwipeMenuListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Auction && title.equals(((Auction) list.getItemAtPosition(i)).getCarmodel())) {
                list.performItemClick(null, i, 0);
                return SignedIn.open(screen, CarDetailActivity.class);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void myBidShowsOnItsRowAndDetailPageAndACarIHaveNotBidOnAsksForAnAmount() throws Exception {
        // A 73000 bid on car 5001 is placed before logging in as 13800000002. The test expects it
        // to show as that buyer's own bid, 7.3万 on the row.
        HallRoute.anotherBuyerBids(server, "5001", 73000);
        SignedIn.login("13800000002", "qwe456");
        MainAuctionActivity screen = Robolectric.buildActivity(MainAuctionActivity.class).setup().get();
        SignedIn.settle();
        StringBuilder shown = new StringBuilder();
        texts(screen.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("国五|我的出价：7.3万|"));

        // The detail page shows the same bid as 73,000元. COROLLA has no bid from this buyer, so
        // its page shows the amount prompt instead.
        assertEquals("您当前出价：73,000元", ((TextView) tapRow(screen, LANGYI).findViewById(R.id.showCurrent)).getText().toString());
        assertEquals("输入金额 (单位：元)", ((TextView) tapRow(screen, COROLLA).findViewById(R.id.showCurrent)).getText().toString());
    }
}
