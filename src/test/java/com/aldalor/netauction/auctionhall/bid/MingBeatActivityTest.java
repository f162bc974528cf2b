package com.aldalor.netauction.auctionhall.bid;

import static com.aldalor.netauction.auctionhall.HallRoute.anotherBuyerBids;
import static com.aldalor.netauction.auctionhall.HallRoute.bidScreen;
import static com.aldalor.netauction.auctionhall.HallRoute.confirm;
import static com.aldalor.netauction.auctionhall.HallRoute.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.core.common.WebActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The open auction screen (明拍), opened from a hall row's detail page: bids, refusals, live price. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MingBeatActivityTest {
    private static final String CIVIC = "本田 思域 2018款 220TURBO CVT";
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // AppContext is reached through getInstance and outlives a single test, so the login made
        // while opening the screen is ended here, before the server goes away.
        AppContext.getInstance().logout();
        server.stop();
    }

    private static MingBeatActivity civic() {
        return bidScreen(MingBeatActivity.class, "13800000001", "abc123", CIVIC);
    }

    private static String priceHint(MingBeatActivity screen) {
        // The hint carries the price state: "起拍价：…" before any bid, "当前：…" after one, and "智能出价：…"
        // or "智能出价已失效" while a smart bid is set or lapsed. String.valueOf turns a missing hint
        // into the text "null" rather than throwing.
        return String.valueOf(((EditText) screen.findViewById(R.id.input_price_et)).getHint());
    }

    private static void bid(MingBeatActivity screen, String price) {
        ((EditText) screen.findViewById(R.id.input_price_et)).setText(price);
        // Prices the screen refuses locally only toast, with no confirm step; callers call
        // confirm() only after prices that pass those checks.
        press(screen.findViewById(R.id.btn_direct_bid));
    }

    /** A successful bid reloads the bid info through the list's pull-to-refresh, 300 ms later. */
    private static void afterReload() {
        // One second of looper time covers the 300 ms delay before the reload, with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignedIn.settle();
    }

    /** Bidder and price of the newest row of the bid record list. */
    private static String topRecord(MingBeatActivity screen) {
        RecyclerView list = HallRoute.find(screen.findViewById(R.id.bid_list_rcv), RecyclerView.class);
        // The holder for position 0 is created and bound by hand, so the row can be read without a
        // layout pass of the list. Per the assertions, position 0 is the newest record.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        // Gives "bidder price", e.g. "我 10万" for the buyer's own bid or "138****0002 10.1万" for
        // another buyer. The name view's id comes from a different R class than the price view's.
        return ((TextView) row.itemView.findViewById(com.rennevel.aldalor.R.id.tv_name)).getText() + " "
                + ((TextView) row.itemView.findViewById(R.id.tv_bidprice)).getText();
    }

    /** A 刷新 whose reload meets no network ends the list's refreshing. */
    @Test
    public void aFailedReloadEndsTheRefresh() {
        MingBeatActivity screen = civic();
        ApiUrls.apiHost = "http://127.0.0.1:1";
        ScreenViews.fingerTap(screen, screen.findViewById(R.id.tv_refresh));
        afterReload();

        assertFalse(((PullToRefreshRecycleView) screen.findViewById(R.id.bid_list_rcv)).isRefreshing());
    }

    /** A finger on 提档政策 shows the 提档 policy of the car's city (北京市) from the stand-in. */
    @Test
    public void theFilePolicyShowsThePolicyOfTheCarsCity() throws Exception {
        MingBeatActivity screen = civic();
        TextView policy = screen.findViewById(R.id.tv_file_policy);
        SignedIn.await(() -> ScreenViews.shownWhole(policy));
        ScreenViews.fingerTap(screen, policy);

        WebActivity page = SignedIn.open(screen, WebActivity.class);
        String url = shadowOf((WebView) page.findViewById(com.aldalor.framework.R.id.webview)).getLastLoadedUrl();
        assertEquals(server.url() + "/appshow/file_policy.html?cityId=110100", url);
        String html = ScreenViews.pageAt(url);
        assertTrue(html, html.contains("<h3>北京市提档政策</h3>") && html.contains("北京旧机动车交易市场"));
    }

    @Test
    public void anOpenBidFromTheHallRaisesThePriceAndTheScreenShowsIt() {
        MingBeatActivity screen = civic();
        // The lot's start price, 100000, shows as 10万 before anyone bids.
        assertEquals("起拍价：10万", priceHint(screen));

        bid(screen, "100000");
        confirm();

        // The bid of 100000 is accepted as the first bid at the start price and is echoed as 10万元.
        assertEquals("出价成功，当前价10万元", ShadowToast.getTextOfLatestToast());
        afterReload();
        assertEquals("当前：10万", priceHint(screen));
        assertEquals("我 10万", topRecord(screen));
    }

    @Test
    public void pollingShowsAnotherBuyersHigherBid() throws Exception {
        MingBeatActivity screen = civic();
        bid(screen, "100000");
        confirm();
        afterReload();

        anotherBuyerBids(server, "5003", 101000);
        // Ten seconds of looper time let the screen's polling run, so it picks up the rival bid
        // without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        SignedIn.settle();

        // 101000 shows as 10.1万, and the masked rival now tops the records.
        assertEquals("当前：10.1万", priceHint(screen));
        assertEquals("138****0002 10.1万", topRecord(screen));
    }

    @Test
    public void aBidBelowTheStartPriceOrTheStepIsRefusedOnTheScreen() {
        MingBeatActivity screen = civic();

        // 99000 is under the 100000 start price, so the screen refuses it before anything is sent.
        bid(screen, "99000");
        assertEquals("出价不得低于起拍价", ShadowToast.getTextOfLatestToast());

        bid(screen, "100000");
        confirm();
        afterReload();
        // With the current price at 100000, 100500 raises it by only 500, less than the 1000 step,
        // so it is refused on the screen.
        bid(screen, "100500");
        assertEquals("最小加价幅度为1000元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBidOvertakenSinceTheLastLoadShowsTheServersRefusal() throws Exception {
        MingBeatActivity screen = civic();
        bid(screen, "100000");
        confirm();
        afterReload();
        // The rival's 101000 lands after the buyer's last load, so the screen still believes the
        // price is 100000.
        anotherBuyerBids(server, "5003", 101000);

        // 101000 passes the screen's own check against 100000, so it reaches the server.
        bid(screen, "101000");
        confirm();

        // The server counts from 101000: 101000 + 1000 = 102000, shown as 10.2万.
        assertEquals("出价不得低于10.2万元", ShadowToast.getTextOfLatestToast());
        // a finger on 刷新 brings the other buyer's bid into the records
        ScreenViews.fingerTap(screen, ScreenViews.withText(screen.getWindow().getDecorView(), "刷新"));
        afterReload();
        assertEquals("138****0002 10.1万", topRecord(screen));
    }

    @Test
    public void aSmartBidAnswersOtherBuyersUpToItsCeiling() throws Exception {
        MingBeatActivity screen = civic();
        // a finger on 智能出价规则 shows how the smart bid raises
        ScreenViews.fingerTap(screen, ScreenViews.withText(screen.getWindow().getDecorView(), "智能出价规则"));
        // The rules popup is fetched as the application's latest popup window, so it must be the
        // last one shown.
        PopupWindow rules = shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertTrue(ScreenViews.texts(rules.getContentView()).toString(), rules.isShowing()
                && ScreenViews.texts(rules.getContentView()).toString().contains("自动加价1000元"));
        ScreenViews.assertOnWhite(rules.getContentView().findViewById(R.id.tv_rule_content));
        rules.dismiss();
        ((EditText) screen.findViewById(R.id.input_price_et)).setText("105000");
        // The typed 105000 becomes the smart bid's ceiling instead of a direct bid.
        press(screen.findViewById(R.id.btn_smart_bid));
        confirm();
        assertEquals("智能出价设置成功，最高10.5万元", ShadowToast.getTextOfLatestToast());
        afterReload();
        assertEquals("智能出价：10.5万", priceHint(screen));

        anotherBuyerBids(server, "5003", 101000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        SignedIn.settle();
        // Against the rival's 101000, the smart bid answers one step higher: 101000 + 1000 =
        // 102000, shown as "我 10.2万".
        assertEquals("我 10.2万", topRecord(screen));

        anotherBuyerBids(server, "5003", 106000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        SignedIn.settle();
        // 106000 is above the 105000 ceiling, so the smart bid cannot answer. The hint reports it
        // lapsed and the rival stays on top.
        assertEquals("智能出价已失效", priceHint(screen));
        assertEquals("138****0002 10.6万", topRecord(screen));
    }
}
