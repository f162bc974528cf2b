/*
 * Drives the VIP web pages through their Java side. The points page is opened from the 我的 tab's 积分
 * row. Calls go in through the JsBridge object the page registers as js2native, through
 * VipWebActivity.handleJsCall, and through the UrlRouter route to the coupon centre. The tests
 * check the logistic call's target url with its token and buyerId, and the toast when the home
 * tool has no link. They also check the complete-info toast, top-up and openUrl navigation, and
 * the 我的卡券 button, which the coupon centre shows while its title is 领券中心 and hides for other
 * titles. Sign-in happens inside each test, after any reseeded server has replaced the default
 * one.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.othercarsource.Logisticsctivity;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;
import unnamed.JsBridge;
import unnamed.PersonalCenterManager;
import unnamed.UrlRouter;

/** The VIP web pages and what their page asks of the app through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class VipWebActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        // No login here: each test signs in through SignedIn.mainScreen, so a test that swaps the
        // server first still logs in against the new one.
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The points detail page as a finger on the "我的" tab's 积分 row opens it. */
    private static VipWebActivity pointsPage() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ScreenViews.tapGuidesAway(main);
        // The tap goes through the tab's own 积分 row, so the page opens with whatever url that row
        // gives it.
        ScreenViews.fingerTap(main, ScreenViews.myTab(main).findViewById(R.id.rl_integral));
        return SignedIn.open(main, VipWebActivity.class);
    }

    /** What the page asks through its JS bridge, as its script calls js2native.invoke. */
    private static void pageCalls(VipWebActivity page, String action, String param) {
        ((JsBridge) shadowOf(webViewOf(page.getWindow().getDecorView())).getJavascriptInterface("js2native")).invoke(action, param);
        // The shadow returns the object registered under js2native, which is called here directly
        // as the page's script would; settle then runs what the call posted, such as starting an
        // activity.
        SignedIn.settle();
    }

    /** 积分明细's logistic call opens the 物流 hub on the page 首页's 物流 tool links, with the buyer's token and id. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void thePagesLogisticCallOpensTheHubOnTheStandInsLogisticsPage() {
        VipWebActivity page = pointsPage();
        pageCalls(page, "fnSend", "logistic");

        Logisticsctivity hub = SignedIn.open(page, Logisticsctivity.class);
        Uri loaded = Uri.parse(shadowOf((WebView) hub.findViewById(R.id.wbView)).getLastLoadedUrl());
        // The query is cleared before comparing, so only host and path are matched; token and
        // buyerId are then checked one by one, buyerId being 10001 for the seeded user.
        assertEquals(server.url() + "/appshow/logistics.html", loaded.buildUpon().clearQuery().build().toString());
        assertEquals(AppGlobals.getCurrentUser().getToken(), loaded.getQueryParameter("token"));
        assertEquals("10001", loaded.getQueryParameter("buyerId"));
    }

    /** With no link on 首页's 物流 tool, the hub says url为空值 and loads nothing. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void withoutALinkOnTheHomesLogisticsToolTheHubSaysTheUrlIsEmpty() throws Exception {
        server.stop();
        // 首页's 物流 tool, the fourth, without its link
        server = SignedIn.serverWith(seed -> seed.getAsJsonObject("homeTools").getAsJsonArray("toolList").get(3).getAsJsonObject().remove("linkUrl"));
        ApiUrls.apiHost = server.url();
        VipWebActivity page = pointsPage();
        pageCalls(page, "fnSend", "logistic");

        Logisticsctivity hub = SignedIn.open(page, Logisticsctivity.class);
        assertEquals("url为空值", ShadowToast.getTextOfLatestToast());
        // A null last loaded url means loadUrl was never called on the hub's WebView.
        assertNull(shadowOf((WebView) hub.findViewById(R.id.wbView)).getLastLoadedUrl());
    }

    @Test
    public void thePageCanOpenTheTopUpAndOtherPagesButNotTheInfoFormOfACompleteUser() {
        VipWebActivity page = pointsPage();

        page.handleJsCall("fnSend", "completeInfo");
        // The seeded user already has complete info, so completeInfo only toasts.
        assertEquals("您已经完善过资料", ShadowToast.getTextOfLatestToast());

        page.handleJsCall("fnSend", "topUp");
        ChargeBalanceActivity charge = SignedIn.open(page, ChargeBalanceActivity.class);
        // Top-up opens ChargeBalanceActivity with 50000元 already filled into pay_input.
        assertEquals("50000元", ((TextView) charge.findViewById(R.id.pay_input)).getText().toString());

        JsonObject link = new JsonObject();
        link.addProperty("url", "https://vip.example/rights.html");
        // openUrl takes a JSON parameter with a url field, and the link is expected under URL's
        // simple name as the extra of a new VipWebActivity.
        page.handleJsCall("openUrl", link.toString());
        Intent next = ScreenViews.next(page);
        assertEquals(VipWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://vip.example/rights.html", next.getStringExtra(URL.class.getSimpleName()));
    }

    /**
     * Depth-first search of the view tree, returning the first WebView in child order or null when
     * there is none; callers pass the window's decor view, so the web view can sit anywhere in the
     * layout.
     */
    private static WebView webViewOf(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCouponCentreOffersTheUsersCardsAndOtherPagesDoNot() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        // the router's action for the coupon centre (home and hub entries carry it)
        UrlRouter.getInstance().navigate(main, "aldalor://native?iPage=common&aPage=h5Page&action=getCouponCenter");
        TicketsWebActivity centre = SignedIn.open(main, TicketsWebActivity.class);
        // The centre's url is built from the server host, the buyer id 10001 and isHeader=0.
        assertEquals(server.url() + "/vip/10001/ticketCenter?isHeader=0", centre.getIntent().getStringExtra(URL.class.getSimpleName()));
        TextView cards = centre.findViewById(R.id.actionbar_btn2);
        // the page's title arrives
        WebView web = webViewOf(centre.getWindow().getDecorView());
        // onReceivedTitle is called on the chrome client by hand, as no page loads in the test;
        // the title decides whether the cards button shows.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "领券中心");
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals("我的卡券", cards.getText().toString());

        cards.performClick();
        Intent mine = ScreenViews.next(centre);
        assertEquals(VipWebActivity.class.getName(), mine.getComponent().getClassName());
        // The cards button opens a VipWebActivity on the same buyer's myCoupons url.
        assertEquals(server.url() + "/vip/10001/myCoupons", mine.getStringExtra(URL.class.getSimpleName()));

        // Any other title, here 保养报告, hides the button again.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "保养报告");
        assertEquals(View.GONE, cards.getVisibility());
    }
}
