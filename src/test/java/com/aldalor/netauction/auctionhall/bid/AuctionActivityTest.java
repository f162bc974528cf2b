/*
 * Robolectric tests of the sealed bid screen for the 朗逸 and, in one test, the 英朗. They cover
 * placing a bid through the confirm dialog, refusals by the server or by the screen's own check,
 * the rules sheet, choosing logistics, cancelling a bid and withdrawing a proxy bid. Each test
 * signs in and opens the screen through langyi or bidScreen, enters a price with bid and confirms.
 * After a successful bid, the screen is rebuilt from its own intent to check what it shows when
 * reopened. stopServer logs out, so a sign-in does not carry into the next test.
 */
package com.aldalor.netauction.auctionhall.bid;

import static com.aldalor.netauction.auctionhall.HallRoute.bidScreen;
import static com.aldalor.netauction.auctionhall.HallRoute.confirm;
import static com.aldalor.netauction.auctionhall.HallRoute.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The sealed bid screen (暗拍), opened from a hall row's detail page: bid, refusals, cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AuctionActivityTest {
    private static final String LANGYI = "大众 朗逸 2016款 1.6L 自动舒适版";
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    private static String text(AuctionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AuctionActivity langyi() {
        return bidScreen(AuctionActivity.class, "13800000001", "abc123", LANGYI);
    }

    /**
     * Only sets the price and presses submit, without confirming, so a test expecting a refusal
     * before sending can check that no confirm dialog appeared.
     */
    private static void bid(AuctionActivity screen, String price) {
        ((TextView) screen.findViewById(R.id.input_price_et)).setText(price);
        press(screen.findViewById(R.id.submit));
    }

    @Test
    public void aBidAboveTheCurrentPriceIsTakenAndTheCarShowsItAsMine() {
        AuctionActivity screen = langyi();
        assertEquals("出价", text(screen, R.id.submit));
        // Before any bid the screen offers 3 cancel chances;
        // cancellingMyBidUsesOneChanceAndOffersTheBidAgain sees this drop to 2.
        assertEquals("您还有3次取消出价的机会", text(screen, R.id.auctionDesc));

        bid(screen, "70000");
        // The dialog shows the price in 万 with one decimal, 7.0万, while the server's message below
        // gives 7万.
        assertEquals("出价金额：7.0万元", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.confirm_bid_price_value)).getText().toString());
        ScreenViews.assertOnWhite(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bid_price_notice));
        confirm();

        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(BidSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("70000", success.getStringExtra("price"));
        assertEquals("出价成功，当前价7万元", success.getStringExtra("message"));

        // Rebuilt from the same intent, the screen finds my 70000 as the standing bid, so it
        // offers to cancel it and shows my price in the input.
        AuctionActivity again = Robolectric.buildActivity(AuctionActivity.class, screen.getIntent()).setup().get();
        SignedIn.settle();
        assertEquals("取消出价", text(again, R.id.submit));
        assertEquals("您的出价为：7万元", text(again, R.id.input_price_et));
    }

    @Test
    public void aBidBelowTheCurrentPriceAndStepShowsTheServersRefusal() {
        AuctionActivity screen = langyi();

        // The server's refusal names 6.85万, or 68500, as the lowest bid allowed, so 68000 fails;
        // nothing is started and the screen stays open.
        bid(screen, "68000");
        confirm();

        assertEquals("出价不得低于6.85万元", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFingerOnTheRulesShowsThemAcrossTheBottomOfTheWindow() {
        AuctionActivity screen = langyi();
        ScreenViews.fingerTap(screen, ScreenViews.withText(screen.getWindow().getDecorView(), "暗拍规则"));

        Dialog rules = ShadowDialog.getLatestDialog();
        int width = screen.getWindow().getDecorView().getWidth();
        assertTrue(rules.isShowing());
        // The sheet's window must be as wide as the activity's window and sit at the bottom. Its
        // page must fill that width and sit on white.
        assertEquals("the sheet spans the window", width, rules.getWindow().getDecorView().getWidth());
        assertEquals(Gravity.BOTTOM, rules.getWindow().getAttributes().gravity);
        View page = rules.findViewById(R.id.container);
        ScreenViews.assertShownInWindow(page);
        assertEquals("the rules' page has the whole width", width, page.getWidth());
        ScreenViews.assertOnWhite((View) rules.findViewById(R.id.tv_title).getParent());
    }

    @Test
    public void aPriceThatIsNoMultipleOf100IsRefusedBeforeItIsSent() {
        AuctionActivity screen = langyi();

        // 70050 is not a multiple of 100, so the screen refuses it with a toast before any confirm
        // dialog. The latest dialog may be null, or an earlier one without the confirm price view.
        bid(screen, "70050");

        assertEquals("请输入100的整数倍", ShadowToast.getTextOfLatestToast());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("no confirm dialog", shown == null || shown.findViewById(R.id.confirm_bid_price_value) == null);
    }

    @Test
    public void cancellingMyBidUsesOneChanceAndOffersTheBidAgain() {
        AuctionActivity screen = langyi();
        bid(screen, "70000");
        confirm();
        AuctionActivity again = Robolectric.buildActivity(AuctionActivity.class, screen.getIntent()).setup().get();
        SignedIn.settle();

        // While the button reads 取消出价, pressing it cancels the bid and uses one of the 3 chances.
        press(again.findViewById(R.id.submit));

        assertEquals("取消出价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("出价", text(again, R.id.submit));
        assertEquals("您还有2次取消出价的机会", text(again, R.id.auctionDesc));
        // After the cancel, 68500 (the minimum named in the refusal test) is accepted again.
        bid(again, "68500");
        confirm();
        assertEquals(BidSuccessActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logisticsOptionsWithoutADescriptionCanStillBeChosen() throws Exception {
        // Replaces the default server with one whose logistics options all lack desc. apiHost is
        // reassigned before the screen opens, so the screen loads from the new server.
        server.stop();
        server = SignedIn.serverWith(seed -> seed.getAsJsonArray("logistics")
                .forEach(option -> option.getAsJsonObject().remove("desc")));
        ApiUrls.apiHost = server.url();
        AuctionActivity screen = langyi();

        ScreenViews.fingerTap(screen, ScreenViews.withText(screen.getWindow().getDecorView(), "平台物流"));

        // Runs posted main-looper work so the selection caused by the tap is applied before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The check button is looked up in the parent of the 平台物流 label, which is that option's
        // row.
        View chosen = (View) ScreenViews.withText(screen.getWindow().getDecorView(), "平台物流").getParent();
        assertTrue(chosen.findViewById(R.id.check_btn).isSelected());
        assertEquals("", text(screen, R.id.tv_logistics_des));
    }

    @Test
    public void beforeTheStartABidIsAProxyBidThatCanBeWithdrawn() {
        // The 英朗 is opened through the bidScreen overload with the extra argument, and its button
        // offers a proxy bid instead of a plain one.
        AuctionActivity screen = bidScreen(AuctionActivity.class, "13800000001", "abc123", 1, "别克 英朗 2015款 15N 自动");
        assertEquals("代理出价", text(screen, R.id.submit));

        bid(screen, "43000");
        confirm();
        assertEquals("代理出价成功，开拍后按您的代理价参与竞价", text(screen, R.id.auctionDesc));
        assertEquals("取消代理", text(screen, R.id.submit));

        // Pressing 取消代理 withdraws the proxy bid and restores the 代理出价 button.
        press(screen.findViewById(R.id.submit));
        assertEquals("取消出价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("代理出价", text(screen, R.id.submit));
    }
}
