/*
 * Robolectric tests of the orders screen: a signed-in user's deals sorted into ViewPager tabs, the
 * actions each row offers, the dialogs those actions open, and the order detail and pages reached
 * from a row. Each test starts a fresh BackendStandIn whose url() becomes ApiUrls.apiHost.
 * stopServer resets the static state the tests change (the manager singleton,
 * JSBridgeActivity.webView, the cred host, the login) and then stops whichever server is current,
 * because some tests replace it with one seeded differently. The helpers find the pager and the
 * RecyclerView of the tab on screen, and drag that list with a simulated finger until a wanted row
 * shows whole. They tap row actions with at least 800 ms between taps, and they wait on dialogs
 * before tapping words in them, so each step acts on what a user would see.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.OrderDetailActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.price.PriceAdjustActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.zhichedai.activity.CreditProductsActivity;
import com.aldalor.netauction.credit.activity.ApplyForLoanActivity;
import com.aldalor.netauction.credit.activity.ContactsActivityTest;
import com.aldalor.netauction.credit.activity.MyLoanListActivity;
import com.aldalor.netauction.credit.activity.SelectContactActivity;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.yanbao.activity.YanBaoBidActivity;
import com.aldalor.netauction.yanbao.data.YanBaoCarData;
import com.google.gson.JsonElement;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 我的订单: the user's deals in status tabs, and the order detail a row opens. */
@RunWith(RobolectricTestRunner.class)
public class MyTransOrderActivityTest {
    /**
     * Reassigned by the tests that reseed the backend, so stopServer always stops the server that
     * is running at the end.
     */
    private BackendStandIn server;
    /**
     * Read when JUnit creates the instance for each test, before any test changes it, so
     * stopServer can put the original value back.
     */
    private final String credHost = ApiUrls.credHostActive;

    @Before
    public void startServer() throws Exception {
        // Every request the app makes goes to this server, because apiHost is pointed at its
        // url().
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // Clears the static singletons and fields that outlive an activity, so the next test
        // starts from no login and no leftover WebView.
        PersonalCenterManager.clearInstance();
        JSBridgeActivity.webView = null;
        ApiUrls.credHostActive = credHost;
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The orders screen as MainActivity opens it (MyTransOrderActivity.start). */
    public static MyTransOrderActivity openOrders() {
        // Signs in and returns the main screen; the orders screen is launched from it exactly as
        // the app does.
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        MyTransOrderActivity.start(main);
        // start() only records the intent; open() builds the MyTransOrderActivity from it.
        return SignedIn.open(main, MyTransOrderActivity.class);
    }

    /**
     * Depth-first search of the view tree. Once a view matches, its children are not searched
     * (else-if), so a match nested inside another match is not added.
     */
    private static <T extends View> List<T> collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    public static ViewPager pager(Activity orders) {
        // Searches from the decor view and returns the first ViewPager found depth-first, or null
        // if there is none.
        return find(orders.getWindow().getDecorView());
    }

    private static ViewPager find(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ViewPager p = find(((android.view.ViewGroup) view).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The list of the shown tab. */
    public static RecyclerView rowsOfCurrentTab(ViewPager pager) {
        // Runs 20 ms of main-looper work first, so pending layout and scroll posts have applied
        // before the pages are inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            // With pages one width apart, at scrollX 2×width that is the child laid out at left
            // 2×width.
            if (child.getLeft() == pager.getScrollX()) {
                page = child;
            }
        }
        // Takes the first RecyclerView inside that page as the tab's list.
        return collect(page, RecyclerView.class, new ArrayList<>()).get(0);
    }

    /** The car titles the shown tab lists. */
    public static List<String> titlesOfCurrentTab(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = rowsOfCurrentTab(pager);
        // A list hidden behind the tab's empty view counts as a tab with no titles.
        if (!list.isShown()) {
            return titles;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without an item_title view (not deal rows) are skipped.
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The rows of a list of the order detail, each as its texts joined by spaces. */
    private static List<String> rows(Activity detail, int list) {
        ListView view = detail.findViewById(list);
        List<String> rows = new ArrayList<>();
        // Asks the adapter for a fresh view of each position (no recycled view), so rows scrolled
        // out of sight are read as well.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            rows.add(String.join(" ", ScreenViews.texts(view.getAdapter().getView(i, null, view))).trim());
        }
        return rows;
    }

    /** The shown tab's row of the car, the list drawn up by a finger until its buttons (or its state) show whole. */
    private static View rowOf(MyTransOrderActivity orders, ViewPager pager, String car) {
        // At most 12 drags; each one moves the list content up by about 30% of the list's height.
        for (int tries = 0; tries < 12; tries++) {
            RecyclerView list = rowsOfCurrentTab(pager);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                View buttons = row.findViewById(R.id.item_car_trans_btns);
                // A row qualifies when its title contains the car and its action bar, or its state
                // text if the bar is hidden or has no height, is fully on screen, so a later tap
                // lands on it.
                if (((TextView) row.findViewById(R.id.item_title)).getText().toString().contains(car) && ScreenViews.shownWhole(
                        buttons.isShown() && buttons.getHeight() > 0 ? buttons : row.findViewById(R.id.order_state_tv))) {
                    return row;
                }
            }
            int[] at = new int[2];
            list.getLocationInWindow(at);
            // Drags from 70% to 40% of the list's height at its horizontal middle; for a 1000 px
            // list that moves the content 300 px up.
            ScreenViews.fingerDrag(orders, at[0] + list.getWidth() / 2f, at[1] + list.getHeight() * 0.7f, at[1] + list.getHeight() * 0.4f);
        }
        // Lists the titles the tab currently shows, so a failure shows what was there instead.
        throw new AssertionError(car + " not among " + titlesOfCurrentTab(pager));
    }

    /** A finger draws the shown tab's list down to its top, then pulls it further, and it loads again. */
    private static void pullDown(MyTransOrderActivity orders, ViewPager pager) {
        RecyclerView list = rowsOfCurrentTab(pager);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // Drags downward from near the top to near the bottom until the list can no longer scroll
        // up.
        while (list.canScrollVertically(-1)) {
            ScreenViews.fingerDrag(orders, at[0] + list.getWidth() / 2f, at[1] + 20, at[1] + list.getHeight() - 20);
        }
        // One more downward drag with the list already at its top is the pull that makes the tab
        // reload.
        ScreenViews.fingerDrag(orders, at[0] + list.getWidth() / 2f, at[1] + 20, at[1] + list.getHeight() - 20);
        // One second for the refresh gesture to play out, then settle() for the reload's answer to
        // be drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignedIn.settle();
    }

    /** The row's action words tapped by a finger, then the dialog's word if one opens. */
    private static void tapAction(MyTransOrderActivity orders, View row, String action, String confirm) throws InterruptedException {
        Thread.sleep(800); // a second tap within 800 ms counts as a double tap
        // Finds the view whose text is the action inside the row's button bar and taps it.
        ScreenViews.fingerTap(orders, ScreenViews.withText(row.findViewById(R.id.item_car_trans_btns), action));
        // With confirm null no dialog is tapped, and the caller handles any dialog itself.
        if (confirm != null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The confirming word is looked up in the newest dialog's window and tapped there.
            ScreenViews.fingerTap(dialog, ScreenViews.withText(dialog.getWindow().getDecorView(), confirm));
        }
        SignedIn.settle();
    }

    /** 王五's orders (a seller, user kind 2, who also buys), on the tab of this index once it lists the car. */
    private static MyTransOrderActivity sellersOrders(int tab, String car) {
        // Signs in as the seller account, whose deals cover the states these tests walk through.
        MainActivity main = SignedIn.mainScreen("13800000003", "zxc789");
        MyTransOrderActivity.start(main);
        MyTransOrderActivity orders = SignedIn.open(main, MyTransOrderActivity.class);
        ViewPager pager = pager(orders);
        // The screen turns itself to tab 0 once it sees a pending deal; waiting for that keeps the
        // turn from overriding the tab chosen below.
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        // once the turn to the pending tab has settled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Switches without animation, so the chosen page is in place at once.
        pager.setCurrentItem(tab, false);
        SignedIn.await(() -> rowsOfCurrentTab(pager).getChildCount() > 0);
        // Called only to fail early, with the tab's titles, if the car's row cannot be reached;
        // the returned row is not used.
        rowOf(orders, pager, car);
        return orders;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aWonCarIsConfirmedThenWaitsForPayment() throws Exception {
        MyTransOrderActivity orders = sellersOrders(0, "奇瑞 艾瑞泽5");
        ViewPager pager = pager(orders);
        View row = rowOf(orders, pager, "奇瑞 艾瑞泽5");
        // Before confirmation the row offers exactly these two actions, in this order.
        assertEquals(List.of("取消交易", "确认订单"), ScreenViews.texts(row.findViewById(R.id.item_car_trans_btns)));

        tapAction(orders, row, "确认订单", "确定");
        // The row keeps its old state until the tab reloads, so the list is pulled down before its
        // new state is read.
        pullDown(orders, pager);
        row = rowOf(orders, pager, "奇瑞 艾瑞泽5");
        assertEquals("待付款", ((TextView) row.findViewById(R.id.order_state_tv)).getText().toString());
        assertEquals(List.of("取消交易", "去付款"), ScreenViews.texts(row.findViewById(R.id.item_car_trans_btns)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCarPickedUpWaitsForItsTransferAndOnceTransferredTheDealIsFinished() throws Exception {
        MyTransOrderActivity orders = sellersOrders(1, "马自达 昂克赛拉");
        ViewPager pager = pager(orders);
        View row = rowOf(orders, pager, "马自达 昂克赛拉");
        // Tab 1 holds deals that are under way; this one is waiting for pickup.
        assertEquals("待提车", ((TextView) row.findViewById(R.id.order_state_tv)).getText().toString());
        tapAction(orders, row, "车辆到位", "确定");
        pullDown(orders, pager);
        row = rowOf(orders, pager, "马自达 昂克赛拉");
        assertEquals("待确认过户", ((TextView) row.findViewById(R.id.order_state_tv)).getText().toString());
        assertEquals(List.of("过户完成"), ScreenViews.texts(row.findViewById(R.id.item_car_trans_btns)));

        tapAction(orders, row, "过户完成", "确定");
        // Tab 3 holds this seller's finished deals, where the deal moves once the transfer is
        // done.
        pager.setCurrentItem(3, false);
        SignedIn.await(() -> rowsOfCurrentTab(pager).getChildCount() > 0);
        assertEquals("交易完成", ((TextView) rowOf(orders, pager, "马自达 昂克赛拉").findViewById(R.id.order_state_tv)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cancellingACheyunbaoDealShowsTheBondItCostsAndCancelsIt() throws Exception {
        MyTransOrderActivity orders = sellersOrders(0, "吉利 帝豪");
        ViewPager pager = pager(orders);
        View row = rowOf(orders, pager, "吉利 帝豪");
        // No confirming word is passed, because this dialog's text is checked below before it is
        // tapped.
        tapAction(orders, row, "取消交易", null);
        // The cancel dialog may open only after a request answers, so the test waits for it to
        // show.
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 1% of the 52,000 final price
        assertTrue(ScreenViews.texts(dialog.getWindow().getDecorView()).toString(),
                ScreenViews.texts(dialog.getWindow().getDecorView()).contains("您确定要取消交易？此阶段取消交易将扣除您520保证金给予买家作为补偿。"));
        ScreenViews.fingerTap(dialog, ScreenViews.withText(dialog.getWindow().getDecorView(), "确定"));
        // The success toast signals that the backend accepted the cancel, before the finished tab
        // is read.
        SignedIn.await(() -> "取消交易成功".equals(ShadowToast.getTextOfLatestToast()));

        pager.setCurrentItem(3, false);
        SignedIn.await(() -> rowsOfCurrentTab(pager).getChildCount() > 0);
        // A cancelled deal is listed on the finished tab with its own state text.
        assertEquals("交易已取消", ((TextView) rowOf(orders, pager, "吉利 帝豪").findViewById(R.id.order_state_tv)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSellerAnswersOffersAndRefundsOnTheCarsTheyPublished() throws Exception {
        MyTransOrderActivity orders = sellersOrders(2, "起亚 K3");
        ViewPager pager = pager(orders);
        // Tab 2 lists the cars this seller published, where buyers' offers and refunds are
        // answered.
        assertEquals("我发布的", pager.getAdapter().getPageTitle(2).toString());
        // Four actions in a row; tapAction's 800 ms pause keeps each from counting as a double tap
        // of the one before.
        tapAction(orders, rowOf(orders, pager, "起亚 K3"), "接受报价", "确定同意");
        tapAction(orders, rowOf(orders, pager, "现代 领动"), "拒绝报价", null);
        tapAction(orders, rowOf(orders, pager, "标致 408"), "同意退款", null);
        tapAction(orders, rowOf(orders, pager, "雪铁龙 C4世嘉"), "不同意退款", null);

        pullDown(orders, pager);
        // Each entry is title, expected state and expected button texts as List.toString(); null
        // skips the button check.
        String[][] after = {{"起亚 K3", "待付款", "[取消交易]"}, {"现代 领动", "已拒绝报价，车辆重新上架", "[已拒绝]"},
                {"标致 408", "已退款", null}, {"雪铁龙 C4世嘉", "已拒绝退款", "[]"}};
        for (String[] deal : after) {
            View row = rowOf(orders, pager, deal[0]);
            assertEquals(deal[1], ((TextView) row.findViewById(R.id.order_state_tv)).getText().toString());
            if (deal[2] != null) {
                // The title is the assertion message, so a failure names the deal.
                assertEquals(deal[0], deal[2], ScreenViews.texts(row.findViewById(R.id.item_car_trans_btns)).toString());
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aBankTransferFromAnotherPayerIsUploadedWithTheirRelationAndTheDealWaitsForItsCheck() throws Exception {
        // a stand-in that also takes the voucher's photo
        StandInSession uploads = StandInSession.signInForUploads("13800000003", "zxc789");
        // The upload session is closed in finally, even when an assertion fails.
        try {
            MyTransOrderActivity orders = sellersOrders(0, "荣威 i5");
            ViewPager pager = pager(orders);
            tapAction(orders, rowOf(orders, pager, "荣威 i5"), "去付款", null);
            PayMethodActivity pay = SignedIn.open(orders, PayMethodActivity.class);
            // The bank-transfer choice is shown only once the pay screen has loaded its methods.
            SignedIn.await(() -> pay.findViewById(R.id.rl_bank_transfer).isShown());
            ScreenViews.fingerTap(pay, pay.findViewById(R.id.rl_bank_transfer));
            ScreenViews.fingerTap(pay, pay.findViewById(R.id.next_button));
            CheckTransferInfoActivity2 account = SignedIn.open(pay, CheckTransferInfoActivity2.class);
            ScreenViews.fingerTap(account, account.findViewById(R.id.tv_jump_upload));
            UploadTransferVoucherActivityNew upload = SignedIn.open(account, UploadTransferVoucherActivityNew.class);
            // The upload page holds one voucher view per transfer inside this container.
            LinearLayout vouchers = upload.findViewById(com.qozix.R.id.content);
            SignedIn.await(() -> vouchers.getChildCount() == 1);
            AddTranfersVoucherViewNew voucher = (AddTranfersVoucherViewNew) vouchers.getChildAt(0);
            // The single voucher starts with the deal's amount already filled in.
            assertEquals("68000", voucher.getAmount());

            // paid from 赵六's account, not the buyer's own
            ((EditText) voucher.findViewById(R.id.input_card_owner_name)).setText("赵六");
            // The transfer-time field opens a picker; its 确定 takes the picker's date.
            ScreenViews.fingerTap(upload, voucher.findViewById(R.id.input_card_time));
            ScreenViews.fingerTap(upload, ScreenViews.withText(upload.getWindow().getDecorView(), "确定"));
            // The photo button opens a popup of choices; its album entry is checked and tapped
            // below.
            ScreenViews.fingerTap(upload, voucher.findViewById(R.id.to_take_photo));
            View album = shadowOf(upload.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_album);
            ScreenViews.assertOnWhite(album);
            // the choices rise from the bottom, only as tall as themselves, below the page's title
            View sheet = album.getRootView();
            // Masks out the horizontal bits, so only the sheet's vertical gravity is compared.
            assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) sheet.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
            // The cancel button's bottom equals the sheet's height, so the sheet ends at its last
            // choice and adds no blank space.
            assertEquals(sheet.findViewById(R.id.btn_pop_cancel).getBottom(), sheet.getHeight());
            View page = upload.getWindow().getDecorView();
            // The page title must end above the sheet's top edge, so the sheet does not cover it.
            assertTrue(ScreenViews.inWindow(ScreenViews.withText(page, "上传转账凭证页面")).bottom <= page.getHeight() - sheet.getHeight());
            int[] at = new int[2];
            album.getLocationInWindow(at);
            // The popup is a window of its own, so the tap is sent to the sheet's root view at the
            // album entry's centre.
            ScreenViews.fingerTap(sheet::dispatchTouchEvent, at[0] + album.getWidth() / 2f, at[1] + album.getHeight() / 2f);
            // Answers the album pick with a 40×30 image, which the voucher then uploads.
            StandInSession.answerAlbum(upload, "transfer.png", 40, 30);
            // The voucher is ready only once it has stopped uploading and holds the photo's URL.
            SignedIn.await(() -> !voucher.getIsUploading() && voucher.getPicUrl() != null);
            // Submitting asks for confirmation first; its 确定 sends the voucher.
            ScreenViews.fingerTap(upload, upload.findViewById(R.id.sure_to_upload));
            Dialog confirm = ShadowDialog.getLatestDialog();
            ScreenViews.fingerTap(confirm, ScreenViews.withText(confirm.getWindow().getDecorView(), "确定"));

            // the payer's relation to the buyer
            SignedIn.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
            Dialog relations = ShadowDialog.getLatestDialog();
            ScreenViews.assertOnWhite(relations.findViewById(R.id.tv_submit));
            ScreenViews.fingerTap(relations, ScreenViews.withText(relations.getWindow().getDecorView(), "朋友"));
            ScreenViews.fingerTap(relations, relations.findViewById(R.id.tv_submit));
            // After the relation is submitted the voucher stays the only one and can no longer be
            // edited, which shows the upload was saved.
            SignedIn.await(() -> vouchers.getChildCount() == 1 && !((AddTranfersVoucherViewNew) vouchers.getChildAt(0)).getCanEdit());

            // Back on the orders screen, the tab reloads to show the deal's new state.
            pullDown(orders, pager);
            View row = rowOf(orders, pager, "荣威 i5");
            assertEquals("转账凭证审核中", ((TextView) row.findViewById(R.id.order_state_tv)).getText().toString());
            assertEquals(List.of("取消交易"), ScreenViews.texts(row.findViewById(R.id.item_car_trans_btns)));
        } finally {
            uploads.close();
        }
    }

    /** 去付款 on the phone: 下一步 on the pay screen asks the amount in 选择支付金额, a dialog as wide as a dialog's minimum. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void payingADealAsksTheAmountInADialogOfADialogsWidth() throws Exception {
        MyTransOrderActivity orders = sellersOrders(0, "荣威 i5");
        tapAction(orders, rowOf(orders, pager(orders), "荣威 i5"), "去付款", null);
        PayMethodActivity pay = SignedIn.open(orders, PayMethodActivity.class);
        SignedIn.await(() -> pay.findViewById(R.id.next_button).isShown());
        ScreenViews.fingerTap(pay, pay.findViewById(R.id.next_button));
        // Waits until the newest shown dialog is the one holding the amount field.
        Dialog amount = dialogWith(R.id.et_pay_sum);
        assertEquals("选择支付金额", ((TextView) amount.findViewById(com.qozix.R.id.title)).getText().toString());
        ScreenViews.assertOnWhite(amount.findViewById(R.id.tv_pay_contract_des));
        // Checked against AppCompat's minimum dialog width, see assertMinimumWidth.
        assertMinimumWidth(amount);
    }

    @Test
    public void aPendingDealTurnsTheOrdersToThePendingTabAndFinishedOnesHaveTheirOwn() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        // started on "未完成交易" (tab 1); the deal waiting for payment turns it to the pending tab
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        // This buyer's one unpaid deal is on the pending tab, and it is the only deal there.
        assertEquals("待处理交易", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(1, titlesOfCurrentTab(pager).size());
        assertTrue(titlesOfCurrentTab(pager).get(0).contains("雪佛兰 科鲁兹"));

        // Tab 2 holds this buyer's finished deals.
        pager.setCurrentItem(2, false);
        SignedIn.await(() -> !titlesOfCurrentTab(pager).isEmpty());
        assertEquals("已完成交易", pager.getAdapter().getPageTitle(2).toString());
        assertEquals(1, titlesOfCurrentTab(pager).size());
        assertTrue(titlesOfCurrentTab(pager).get(0).contains("日产 轩逸"));
        // its button row is hidden, but the deal with refund items offers 退款进度
        ScreenViews.withText(rowsOfCurrentTab(pager), "退款进度").performClick();
        // Fails unless the tap started the refund-progress screen.
        SignedIn.open(orders, RefundProgressActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aDealThatCanBeResoldOffersResellWhichOpensTheResellForm() throws Exception {
        // The default server is replaced by one whose second seeded deal sets isShowResell to "1",
        // so that deal offers resell.
        server.stop();
        server = SignedIn.serverWith(seed -> seed.getAsJsonArray("deals").get(1).getAsJsonObject()
                .addProperty("isShowResell", "1"));
        ApiUrls.apiHost = server.url();
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        // once the turn to the pending tab has settled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The first row of the pending tab is the deal that offers resell.
        ScreenViews.fingerTap(orders, rowsOfCurrentTab(pager).getChildAt(0).findViewById(R.id.btn_resell));

        // Only the started intent's target is checked; the resell form is not built.
        assertEquals(com.aldalor.netauction.account.mycenter.managevehicles.activity.ImportCarDetailActivity.class.getName(),
                ScreenViews.next(orders).getComponent().getClassName());
    }

    @Test
    public void theUnpaidDealsRowShowsTheMileageOnceAndOnlyTheActionOfItsState() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        View row = rowsOfCurrentTab(pager).getChildAt(0);

        // The subtitle joins registration month, mileage, emission standard and city with " | ",
        // with the mileage given once.
        assertEquals("2017-04上牌 | 4.4万公里 | 国五 | 天津市", ((TextView) row.findViewById(R.id.item_sub)).getText().toString());
        // An unpaid deal of this buyer offers only the cancel action.
        assertEquals(List.of("取消交易"), ScreenViews.texts(row.findViewById(R.id.item_car_trans_btns)));
    }

    @Test
    public void aCreditBuyersUnpaidDealOffersTheLoanWhichAsksForEmergencyContactsThenOpensTheProductList() throws Exception {
        server.stop();
        // Gives the buyer a credit limit of 50000, which makes the loan action show on their
        // unpaid deal.
        server = SignedIn.serverWith(seed -> SignedIn.seedUser(seed, "13800000001").addProperty("creditLimit", 50000));
        ApiUrls.apiHost = server.url();
        // the launcher's h5 product-list field
        ApiUrls.credHostActive = server.url();
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        // 我的 shows the opened credit line (置车贷), which the loan button goes by
        View hub = ScreenViews.myTab(main);
        // The loan entry on the 我的 tab shows only once the credit line has loaded, and the row's
        // loan button depends on that load.
        SignedIn.await(() -> hub.findViewById(R.id.rl_loan).getVisibility() == View.VISIBLE);
        MyTransOrderActivity.start(main);
        MyTransOrderActivity orders = SignedIn.open(main, MyTransOrderActivity.class);
        ViewPager pager = pager(orders);
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        View row = rowsOfCurrentTab(pager).getChildAt(0);
        // With the credit line open, the unpaid deal offers the loan next to cancel.
        assertEquals(List.of("取消交易", "申请车置宝借款"), ScreenViews.texts(row.findViewById(R.id.item_car_trans_btns)));

        // 已开通 (queryHasCredit 0001), no emergency contacts named yet
        shadowOf(orders).clearNextStartedActivities();
        // The first loan tap opens the emergency-contacts form, because none are named yet.
        row.findViewById(R.id.loan).performClick();
        SelectContactActivity contacts = SignedIn.open(orders, SelectContactActivity.class);
        // For each contact, the ids of its name field, phone field and relation picker.
        int[][] fields = {{R.id.et_name1, R.id.et_phone1, R.id.ll_contact_relation1},
                {R.id.et_name2, R.id.et_phone2, R.id.ll_contact_relation2}, {R.id.et_name3, R.id.et_phone3, R.id.ll_contact_relation3}};
        // Each contact gets a name, a phone 1390000001 followed by its index, and a relation
        // confirmed with the popup's ok button.
        for (int i = 0; i < 3; i++) {
            ((EditText) contacts.findViewById(fields[i][0])).setText("联系人" + i);
            ((EditText) contacts.findViewById(fields[i][1])).setText("1390000001" + i);
            contacts.findViewById(fields[i][2]).performClick();
            shadowOf(contacts.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.window_ok).performClick();
        }
        // the third one taken from the address book instead (the contacts permission asked for first)
        ContactsActivityTest.pickFromAddressBook(contacts, R.id.ib_name3, "赵强");
        // The address-book pick replaces the third phone typed above.
        assertEquals("13700000012", ((EditText) contacts.findViewById(R.id.et_phone3)).getText().toString());
        contacts.findViewById(R.id.btn_apply_credit).performClick();
        // Saving the contacts finishes the form, which returns the test to the orders screen.
        SignedIn.await(contacts::isFinishing);

        // named: the loan asks to agree to the upgraded 置车贷 agreement, then opens the product list on the cred host
        Thread.sleep(800); // a second tap within 800 ms counts as a double tap
        // With contacts named, the same button now opens the agreement dialog instead of the
        // contacts form.
        row.findViewById(R.id.loan).performClick();
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.agree_protocol) != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        ((ToggleImageButton) agreement.findViewById(R.id.agree_protocol)).setChecked(true);
        TextView agree = agreement.findViewById(R.id.dianrong_agree);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        SignedIn.open(orders, JSBridgeActivity.class);
        // The product list loads from the cred host set above, followed by its /crms/productList
        // path.
        assertEquals(server.url() + "/crms/productList", shadowOf(JSBridgeActivity.webView).getLastLoadedUrl());
    }

    /** The pending deal's loan button of a buyer with a credit line, tapped once the orders have settled. */
    private static MyTransOrderActivity tapLoanOfPendingDeal(String phone, String password) {
        MainActivity main = SignedIn.mainScreen(phone, password);
        // Clears the guide overlays, so the later taps reach the screen behind them.
        ScreenViews.tapGuidesAway(main);
        // 首页 loads the credit line and the risk parameters (emergency contacts named), at once or when the buyer
        // comes back from the new messages the login may open first
        SignedIn.await(() -> AppContext.getInstance().isInitialized() || shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent. If the login opened the messages screen,
        // RESULT_OK is handed back as if the buyer returned, which lets the home screen finish
        // initializing.
        Intent messages = shadowOf(main).getNextStartedActivity();
        if (messages != null) {
            shadowOf(main).receiveResult(messages, Activity.RESULT_OK, null);
        }
        SignedIn.await(() -> AppContext.getInstance().isInitialized());
        MyTransOrderActivity.start(main);
        MyTransOrderActivity orders = SignedIn.open(main, MyTransOrderActivity.class);
        ViewPager pager = pager(orders);
        // Waits until the pager is on the pending tab and a row there offers the loan.
        SignedIn.await(() -> pager.getCurrentItem() == 0 && ScreenViews.withText(rowsOfCurrentTab(pager), "申请车置宝借款") != null);
        // One second for the turn to the pending tab to settle, so the tap hits the row where it
        // is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ScreenViews.fingerTap(orders, ScreenViews.withText(rowsOfCurrentTab(pager), "申请车置宝借款"));
        return orders;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCreditLineBorrowsOnItsPendingDealWithTheTextedCodeAndTheLoanShowsInMyLoans() throws Exception {
        // the launcher's h5 product-list field left empty: the loan opens the app's own product list
        ApiUrls.credHostActive = "";
        // With the cred host empty, this buyer's loan tap opens the app's own product list.
        MyTransOrderActivity orders = tapLoanOfPendingDeal("13800000004", "loan404");
        CreditProductsActivity products = SignedIn.open(orders, CreditProductsActivity.class);
        SignedIn.await(() -> ScreenViews.withText(products.getWindow().getDecorView(), "随借随还") != null);
        ScreenViews.fingerTap(products, ScreenViews.withText(products.getWindow().getDecorView(), "随借随还"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list gives the row its click once the press has shown
        ApplyForLoanActivity apply = SignedIn.open(products, ApplyForLoanActivity.class);
        ((EditText) apply.findViewById(R.id.loan_sum)).setText("50000");
        ScreenViews.fingerTap(apply, apply.findViewById(R.id.agree_loan_contract));
        ScreenViews.fingerTap(apply, apply.findViewById(R.id.confirm_apply_loan));
        // The server records the SMS code it sends; the dialog is used only once a code is
        // recorded.
        SignedIn.await(() -> server.smsCodeSentTo("13800000004") != null);
        String sent = server.smsCodeSentTo("13800000004");
        // Picks, among all shown dialogs, the one holding the verification-code field.
        Dialog verify = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.et_verification_code) != null).findFirst().get();
        EditText code = verify.findViewById(R.id.et_verification_code);

        // a code other than the one sent is refused
        code.setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000));
        // Sends the wrong code first; it must be refused with the error toast.
        ScreenViews.fingerTap(verify, verify.findViewById(R.id.tv_sms_sure));
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // The code actually sent is accepted, and the apply screen shows its success layout.
        code.setText(sent);
        ScreenViews.fingerTap(verify, verify.findViewById(R.id.tv_sms_sure));
        SignedIn.await(() -> apply.findViewById(R.id.apply_loan_success_layout).getVisibility() == View.VISIBLE);

        // Opens the loans list from the apply screen to find the loan just made.
        MyLoanListActivity.start(apply, 1, 0, 1);
        MyLoanListActivity loans = SignedIn.open(apply, MyLoanListActivity.class);
        SignedIn.await(() -> ScreenViews.withText(loans.getWindow().getDecorView(), "本田 雅阁 2017款 2.0L 自动舒适版") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aBuyerWhoseStockCheckIsAbnormalIsSentToRepayOnTheCredHostsLoanList() throws Exception {
        // Points the cred host at this server, so the repay page opens there.
        ApiUrls.credHostActive = server.url();
        // This buyer's stock check is abnormal, so the loan tap opens a repay dialog instead of
        // the product list.
        MyTransOrderActivity orders = tapLoanOfPendingDeal("13800000005", "loan505");
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog repay = ShadowDialog.getLatestDialog();
        ScreenViews.fingerTap(repay, ScreenViews.withText(repay.getWindow().getDecorView(), "去还款"));
        SignedIn.open(orders, JSBridgeActivity.class);
        String url = shadowOf(JSBridgeActivity.webView).getLastLoadedUrl();
        // The loan list carries the buyer's id as its buyerId parameter.
        assertEquals(server.url() + "/crms/loanList?buyerId=10005", url);
        // Fetches the served page itself, since the WebView runs no script, to check that it lists
        // the buyer's loan.
        String page = ScreenViews.pageAt(url);
        assertTrue(page, page.contains("斯柯达 明锐 2017款 1.6L 自动舒适版：借款50000.00元"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneTheTabsShowOverTheDealsWhichFillTheRestSoTheFeeAdjustmentIsInReachWhenEverTheDealsArrive() throws Exception {
        server.stop();
        // Reseeds the backend so that deal 9002 offers the fee-adjustment action.
        server = SignedIn.serverWith(seed -> {
            for (JsonElement deal : seed.getAsJsonArray("deals")) {
                if ("9002".equals(deal.getAsJsonObject().get("transactionId").getAsString())) {
                    deal.getAsJsonObject().addProperty("feeChangeButtonStatus", 2); // 科鲁兹 offers 费用调整
                }
            }
        });
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        // The same checks run once for each value of SignedIn.show's answersFirst flag, with a
        // fresh orders screen built each round.
        for (boolean answersFirst : new boolean[]{true, false}) {
            MyTransOrderActivity.start(main);
            MyTransOrderActivity orders = SignedIn.show(Robolectric.buildActivity(MyTransOrderActivity.class,
                    ScreenViews.next(main)), server, answersFirst);
            ViewPager pager = pager(orders);
            SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
            // the tabs show whole, and the deals under them reach down to the window's bottom
            View tabs = orders.findViewById(R.id.transTab);
            int[] tabsAt = new int[2];
            int[] pagerAt = new int[2];
            tabs.getLocationInWindow(tabsAt);
            pager.getLocationInWindow(pagerAt);
            // The tab strip shows whole and its bottom is at or above the pager's top, so the
            // strip does not overlap the deals.
            assertTrue(ScreenViews.shownWhole(tabs) && tabsAt[1] + tabs.getHeight() <= pagerAt[1]);
            // The pager's bottom equals the window's height: the deals fill the rest of the
            // screen.
            assertEquals(orders.getWindow().getDecorView().getHeight(), pagerAt[1] + pager.getHeight());
            TextView adjust = ScreenViews.withText(rowsOfCurrentTab(pager), "费用调整");
            // The fee-adjustment action must show whole, so a finger can reach it.
            assertTrue(ScreenViews.shownWhole(adjust));
            // a finger once the turn to the pending tab has settled
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Clears earlier starts, so next() returns the intent from the adjustment tap.
            shadowOf(orders).clearNextStartedActivities();
            ScreenViews.fingerTap(orders, adjust);
            // The tap must start the price-adjust screen.
            assertEquals(PriceAdjustActivity.class.getName(), ScreenViews.next(orders).getComponent().getClassName());
            Thread.sleep(800); // a second tap within 800 ms counts as a double tap
        }
    }

    @Test
    public void theCityChosenOnTheOrdersKeepsThatCitysDealsOnly() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());

        // the city switcher hands back 北京市: the pending deal of 天津市 leaves, the finished one of 北京市 stays
        orders.findViewById(R.id.actionbar_btn2).performClick();
        Intent pick = shadowOf(orders).getNextStartedActivityForResult().intent;
        // Hands back 北京市 in currentCitys, as the picker would.
        shadowOf(orders).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("currentCitys", new ArrayList<>(List.of(new Region("110100", "北京市")))));
        // The pending deal is in another city, so the pending tab empties.
        SignedIn.await(() -> titlesOfCurrentTab(pager).isEmpty());
        pager.setCurrentItem(2, false);
        SignedIn.await(() -> !titlesOfCurrentTab(pager).isEmpty());
        assertTrue(titlesOfCurrentTab(pager).get(0).contains("日产 轩逸"));
    }

    /** On the phone a finger on the deal opens its order detail, and a finger on its car there opens 车辆详情. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aDealOpensItsOrderDetail() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        // a finger once the turn to the pending tab has settled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View row = rowsOfCurrentTab(pager).getChildAt(0);
        // The row's action words, recorded before the detail opens, so they can be compared with
        // the detail's buttons.
        List<String> actions = ScreenViews.texts(row.findViewById(R.id.item_car_trans_btns));
        ScreenViews.fingerTap(orders, row.findViewById(R.id.item_title));
        OrderDetailActivity detail = SignedIn.open(orders, OrderDetailActivity.class);
        TextView status = detail.findViewById(R.id.tv_order_status);
        SignedIn.await(() -> status.getText().length() > 0);

        // the row's actions, each with its word, are the only buttons the detail shows (besides its boxes)
        List<String> buttons = new ArrayList<>();
        for (Button button : collect(detail.getWindow().getDecorView(), Button.class, new ArrayList<>())) {
            // Boxes and toggles are CompoundButton subclasses and are left out; only shown plain
            // buttons are compared.
            if (button.isShown() && !(button instanceof CompoundButton)) {
                buttons.add(button.getText().toString());
            }
        }
        assertEquals(actions, buttons);

        assertEquals("待付款", status.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.item_title)).getText().toString().contains("雪佛兰 科鲁兹"));
        // every amount in one unit: 成交价 60000, 结算价 and 待支付 61000
        assertTrue(rows(detail, R.id.lv_price_detail).toString(), rows(detail, R.id.lv_price_detail).contains("成交价 60,000.00元"));
        List<String> pay = rows(detail, R.id.lv_pay_detail);
        assertTrue(pay.toString(), pay.contains("结算价 61,000.00元") && pay.contains("待支付 61,000.00元"));
        // an order to pay, not to confirm, shows no countdown
        assertFalse("countdown shown", detail.findViewById(R.id.cv_count_down).isShown());

        // the car's detail, whose bid information does not load, shows no wordless button and its follow icon
        ScreenViews.fingerTap(detail, detail.findViewById(R.id.rl_car_base_info));
        // Builds the car detail from the intent the tap started.
        ActivityController<CarDetailActivityNew2> page = Robolectric.buildActivity(CarDetailActivityNew2.class,
                ScreenViews.next(detail)).setup();
        SignedIn.settle();
        CarDetailActivityNew2 car = page.get();
        // The bid data does not load here, so the button that would carry its text stays hidden.
        assertFalse("charge button shown", car.findViewById(R.id.chargeBtn).isShown());
        assertEquals(R.drawable.icon_car_detail_follow,
                shadowOf(car.findViewById(R.id.imgBtn_car_detail_follow).getBackground()).getCreatedFromResId());
        // closed, so its receiver of bid broadcasts leaves with it
        page.pause().stop().destroy();
    }

    /** The detail of the deal of this car, opened by a finger on its row of 未完成交易 (its title or state, whichever the list, drawn up, shows). */
    private static OrderDetailActivity openDetailOf(String car, String state) {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        // Turns to tab 1, where the deals under way are listed.
        pager.setCurrentItem(1, false);
        SignedIn.await(() -> !titlesOfCurrentTab(pager).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At most 30 drags through the list, then the helper fails.
        for (int drags = 0; drags < 30; drags++) {
            RecyclerView list = rowsOfCurrentTab(pager);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView title = row.findViewById(R.id.item_title);
                if (title != null && title.getText().toString().contains(car)) {
                    // Tries the title first, then the state word, and taps whichever of them shows
                    // whole.
                    for (TextView word : new TextView[]{title, ScreenViews.withText(row, state)}) {
                        if (word != null && ScreenViews.shownWhole(word)) {
                            ScreenViews.fingerTap(orders, word);
                            OrderDetailActivity detail = SignedIn.open(orders, OrderDetailActivity.class);
                            TextView status = detail.findViewById(R.id.tv_order_status);
                            SignedIn.await(() -> status.getText().length() > 0);
                            return detail;
                        }
                    }
                }
            }
            // a third of the list at a time
            int[] at = new int[2];
            list.getLocationInWindow(at);
            // Drags at x = 100 from two thirds to one third of the list's height, moving the
            // content up by a third.
            ScreenViews.fingerDrag(orders, 100, at[1] + list.getHeight() * 2 / 3f, at[1] + list.getHeight() / 3f);
        }
        throw new AssertionError("no deal of " + car);
    }

    /** A finger draws the order detail up until the view shows whole. */
    private static void scrollToShow(Activity detail, View view) {
        int height = detail.getWindow().getDecorView().getHeight();
        // At most 20 drags, each moving the page up by half the window's height, and stops as soon
        // as the view shows whole.
        for (int i = 0; i < 20 && !ScreenViews.shownWhole(view); i++) {
            ScreenViews.fingerDrag(detail, 100, height * 3 / 4f, height / 4f);
        }
        // Fails if 20 drags were not enough.
        assertTrue(ScreenViews.shownWhole(view));
    }

    /** 马自达 阿特兹 can take 延保: its banner opens its 延保 page, whose 立即购买 (insuranceBuyNow) opens the purchase, which shows a price and orders it. */
    @Test
    public void aCarThatCanTakeYanBaoShowsItsBannerWhichOpensItsYanBaoPageAndIsPricedAndOrdered() throws Exception {
        ApiUrls.businessHost = server.url(); // the launcher's 延保 field
        OrderDetailActivity detail = openDetailOf("马自达 阿特兹", "待付尾款");
        View banner = detail.findViewById(R.id.insurance_banner_layout);
        // The banner shows only once the detail knows the car can take 延保.
        SignedIn.await(banner::isShown);
        scrollToShow(detail, banner);

        ScreenViews.fingerTap(detail, banner);
        JSBridgeActivity page = SignedIn.open(detail, JSBridgeActivity.class);
        // The 延保 page gets pageType 2 with this deal's carId and orderId.
        assertEquals(server.url() + "/index?pageType=2&carId=7141&orderId=9041", page.getIntent().getStringExtra("URL"));
        // The car's data is passed as a serializable extra as well.
        assertEquals(7141, ((YanBaoCarData) page.getIntent().getSerializableExtra("mData")).getCarId());
        // what the page's 立即购买 asks of the app
        android.webkit.WebView web = JSBridgeActivity.webView;
        String shown = shadowOf(web).getLastLoadedUrl();
        // Calls the page's prompt handler directly, with the argument the served page's onclick
        // would pass, an empty default value, and a result that is ignored.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, shown, buyNowCallOf(shown), "",
                new android.webkit.JsPromptResult(result -> { }));
        YanBaoBidActivity bid = SignedIn.open(page, YanBaoBidActivity.class);
        TextView price = bid.findViewById(R.id.discount_price_tv);
        // The discounted price is filled in only once its request answers.
        SignedIn.await(() -> price.getText().length() > 0);

        View agree = bid.findViewById(R.id.yanbao_agree_protocol);
        scrollToShow(bid, agree);
        ScreenViews.fingerTap(bid, agree);
        scrollToShow(bid, bid.findViewById(R.id.goto_buy_btn));
        ScreenViews.fingerTap(bid, bid.findViewById(R.id.goto_buy_btn));
        Intent pay = ScreenViews.next(bid);
        assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The price shown, with 元 removed, must equal the payment passed to the pay screen, within
        // 0.001.
        assertEquals(Double.parseDouble(price.getText().toString().replace("元", "")), pay.getDoubleExtra("payment", 0), 0.001);
    }

    /** The call the served page's 立即购买 makes: its onclick's prompt argument (Robolectric's WebView runs no script). */
    private static String buyNowCallOf(String url) throws Exception {
        String html = ScreenViews.pageAt(url);
        // Captures the single-quoted argument of prompt() in the onclick of the element whose text
        // begins with 立即购买.
        java.util.regex.Matcher buy = java.util.regex.Pattern.compile("onclick=\"prompt\\('([^']*)'\\)\"[^>]*>立即购买<").matcher(html);
        // Fails, showing the page, if the served page has no such button.
        assertTrue(html, buy.find());
        return buy.group(1);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCouponPickedOnTheOrderTakesItsAmountOffWhatIsDue() {
        OrderDetailActivity detail = openDetailOf("马自达 阿特兹", "待付尾款");
        ListView pay = detail.findViewById(R.id.lv_pay_detail);
        SignedIn.await(() -> ScreenViews.withText(pay, "提车抵扣券") != null);
        TextView tiche = null;
        // Finds the pay row labeled 提车抵扣券 and keeps its value view; if several rows match, the
        // last one wins.
        for (int i = 0; i < pay.getChildCount(); i++) {
            if (ScreenViews.withText(pay.getChildAt(i), "提车抵扣券") != null) {
                tiche = pay.getChildAt(i).findViewById(R.id.tv_value);
            }
        }
        // With no coupon chosen, the value reads 请选择.
        assertEquals("请选择", tiche.getText().toString());
        scrollToShow(detail, tiche);

        ScreenViews.fingerTap(detail, tiche);
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_tickets_list) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker loads its coupons after it opens, so the test waits for the 500元 one.
        SignedIn.await(() -> ScreenViews.withText(picker.findViewById(R.id.rv_tickets_list), "500元") != null);
        ScreenViews.fingerTap(picker, ScreenViews.withText(picker.findViewById(R.id.rv_tickets_list), "500元"));
        // 返回 left of 确定, in one row
        ScreenViews.assertLeftToRight(picker.findViewById(R.id.tv_back), picker.findViewById(R.id.tv_confirm));
        ScreenViews.assertOnWhite(picker.findViewById(R.id.tv_back));
        ScreenViews.fingerTap(picker, picker.findViewById(R.id.tv_confirm));

        // 500元 off: 结算价 98,000 → 97,500, and of it 5,000 is paid
        SignedIn.await(() -> rows(detail, R.id.lv_pay_detail).contains("提车抵扣券 -500.00元"));
        List<String> rows = rows(detail, R.id.lv_pay_detail);
        assertTrue(rows.toString(), rows.contains("结算价 97,500.00元") && rows.contains("待支付 92,500.00元"));
    }

    @Test
    public void aPaidOrdersContractLinkOpensItsContract() {
        OrderDetailActivity detail = openDetailOf("马自达 阿特兹", "待付尾款");
        TextView contract = detail.findViewById(R.id.tv_car_contract);
        SignedIn.await(contract::isShown);
        assertEquals("点击查看《车辆买卖事宜代理合同》", contract.getText().toString());
        scrollToShow(detail, contract);

        // a finger on the middle of the contract's name
        int[] at = new int[2];
        contract.getLocationInWindow(at);
        String text = contract.getText().toString();
        // The x midpoint between the start of 《 and the start of the last character. Layout
        // positions are measured from the text's own left, so the padding and the view's window x
        // are added when tapping.
        float x = (contract.getLayout().getPrimaryHorizontal(text.indexOf("《")) + contract.getLayout().getPrimaryHorizontal(text.length() - 1)) / 2;
        ScreenViews.fingerTap(detail::dispatchTouchEvent, at[0] + contract.getTotalPaddingLeft() + x, at[1] + contract.getHeight() / 2f);
        Intent page = ScreenViews.next(detail);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The contract page is opened with the paymentContract name and this deal's orderId.
        assertEquals(server.url() + "/appshow/contract.html?contractName=paymentContract&orderId=9041", page.getStringExtra("URL"));
    }

    /**
     * The pending tab's row titled with the words once it shows the word whole (or, shown false, no longer shows it),
     * a finger drawing the list up to it.
     */
    private static View rowOf(MyTransOrderActivity orders, ViewPager pager, String title, String word, boolean shown) {
        // Waits until the screen has turned to the pending tab and lists deals.
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        // the pager slides to the pending tab on the frames of the next second, which Robolectric does not draw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two computeScroll calls move the pager's scroller on, so its scroll offset reaches the
        // pending page and rowsOfCurrentTab finds that page by its left edge.
        pager.computeScroll();
        pager.computeScroll();
        // 1 drags the content up, toward the list's end; -1 drags it back down.
        int down = 1;
        for (int i = 0; i < 60; i++) {
            RecyclerView list = rowsOfCurrentTab(pager);
            for (int j = 0; j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                TextView found = ScreenViews.withText(row, word);
                // With shown true the row must show the word whole; with shown false the row must
                // no longer contain the word.
                if (((TextView) row.findViewById(R.id.item_title)).getText().toString().contains(title)
                        && (shown ? found != null && ScreenViews.shownWhole(found) : found == null)) {
                    return row;
                }
            }
            int[] at = new int[2];
            list.getLocationInWindow(at);
            // up to the list's end, then back down (loading the next page at the end can jump past a row)
            if (!list.canScrollVertically(down)) {
                down = -down;
                SignedIn.settle();
            }
            // Dragging up runs from 70% to 30% of the list's height, and dragging down from 30% to
            // 70%: a 0.4 height move either way.
            float from = at[1] + list.getHeight() * (down > 0 ? 0.7f : 0.3f);
            ScreenViews.fingerDrag(orders, at[0] + list.getWidth() / 2f, from, from - down * list.getHeight() * 0.4f);
        }
        // The message names the title, the word and which of the two was awaited.
        throw new AssertionError(title + (shown ? " offers no " : " still offers ") + word);
    }

    private static Dialog dialogWith(int id) {
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        // Returns the newest dialog once it is showing and holds the view of this id.
        return ShadowDialog.getLatestDialog();
    }

    /** A finger on the dialog's word, whole, the dialog as the app lays it out. */
    private static void tapIn(Dialog dialog, String word) {
        TextView shown = ScreenViews.withText(dialog.getWindow().getDecorView(), word);
        // Before the tap, the word must show whole and have room for its full text.
        ScreenViews.assertWordWhole(shown);
        ScreenViews.assertRoomFor(shown, word);
        ScreenViews.fingerTap(dialog, shown);
    }

    /** The dialog's window at least as wide as a dialog's minimum on the phone (AppCompat's abc_dialog_min_width_minor of the screen). */
    private static void assertMinimumWidth(Dialog dialog) {
        View window = dialog.getWindow().getDecorView();
        // getFraction scales the fraction by the screen width. For example, a 65% fraction of a
        // 1080 px wide screen (360 dp at xxhdpi) would require at least 702 px.
        int screen = window.getResources().getDisplayMetrics().widthPixels;
        assertTrue(window.getWidth() + " px", window.getWidth() >= window.getResources().getFraction(R.dimen.abc_dialog_min_width_minor, screen, screen));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theSellersAddPriceAgreedOnTheRowLeavesTheDealWaitingForPaymentAtThePriceAfter() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        // The pending tab's row for this car, once it shows its 提价 action whole.
        View row = rowOf(orders, pager, "广汽 传祺GA6", "提价", true);
        // The row also shows the cash-back reward.
        assertTrue(ScreenViews.texts(row).contains("再返500置金"));
        ScreenViews.fingerTap(orders, ScreenViews.withText(row, "提价"));

        // the add price asked (getPollAddPriceInfo), then 同意 asks again for the price after it
        Dialog ask = dialogWith(R.id.tv_activity_tip);
        // The add-price question from the add-price request: the add of 2000 and the price after
        // it, 102000.
        assertEquals("该车辆车主要求加价，您是否同意加价2000元成交？加价后您的成交价为102000元。(提车完成后将返现500元置金到您的置金账户。)",
                ((TextView) ask.findViewById(R.id.tv_activity_tip)).getText().toString());
        TextView tip = ask.findViewById(R.id.tv_activity_tip);
        // The question shows whole, on white, and has room for each of its two clauses.
        assertTrue(ScreenViews.shownWhole(tip));
        ScreenViews.assertOnWhite(tip);
        ScreenViews.assertRoomFor(tip, "同意加价2000元成交？");
        ScreenViews.assertRoomFor(tip, "加价后您的成交价为102000元。");
        tapIn(ask, "同意加价");
        // 同意加价 opens a second reminder dialog, which states the final price once more.
        Dialog reminder = dialogWith(R.id.right_btn);
        assertEquals("您愿意以102000元的成交价格购买该车辆。(提车完成后将返现500元置金到您的置金账户。)", ((TextView) reminder.findViewById(R.id.msg)).getText().toString());
        assertEquals("温馨提示", ((TextView) reminder.findViewById(com.qozix.R.id.title)).getText().toString());
        assertMinimumWidth(reminder);
        // Agreeing here sends the add-price agreement.
        tapIn(reminder, "加价");

        // Waits until the row no longer offers 提价, then checks that the deal now waits for
        // payment.
        assertTrue(ScreenViews.texts(rowOf(orders, pager, "广汽 传祺GA6", "提价", false)).contains("待付款"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFixedPriceAddPriceChangedOnTheRowGoesBackToTheSeller() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        View row = rowOf(orders, pager, "别克 威朗", "提价", true);
        ScreenViews.fingerTap(orders, ScreenViews.withText(row, "提价"));

        // type 2 reads the add price off the deal itself and offers 修改价格
        Dialog ask = dialogWith(R.id.tv_activity_tip);
        // For this type the add price is read off the deal, so it shows with a decimal (1500.0),
        // and the dialog offers 修改价格.
        assertEquals("该车辆车主要求加价，您是否同意加价1500.0元成交？加价后您的成交价为81500元。(确认成交后将赠送您300.0元物流减免券。)",
                ((TextView) ask.findViewById(R.id.tv_activity_tip)).getText().toString());
        tapIn(ask, "修改价格");
        Dialog modify = dialogWith(R.id.et_price);
        assertEquals("请输入修改加价金额", String.valueOf(((EditText) modify.findViewById(R.id.et_price)).getHint()));
        // the price, then 取消 left of 确认修改 in one row under it
        ScreenViews.assertTopDown(modify.findViewById(R.id.et_price), modify.findViewById(R.id.tv_cancel_bid));
        ScreenViews.assertLeftToRight(modify.findViewById(R.id.tv_cancel_bid), modify.findViewById(R.id.tv_modify_price));
        ((EditText) modify.findViewById(R.id.et_price)).setText("1000");
        tapIn(modify, "确认修改");

        // A changed add price goes back to the seller, so the row waits for the seller's answer.
        assertTrue(ScreenViews.texts(rowOf(orders, pager, "别克 威朗", "提价", false)).contains("待车主确认"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aRePromiseAgreedOnTheRowLeavesTheDealWaitingForPayment() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        View row = rowOf(orders, pager, "本田 凌派", "重新承诺", true);
        ScreenViews.fingerTap(orders, ScreenViews.withText(row, "重新承诺"));

        // The re-promise dialog is the one holding the tv_time1 view.
        Dialog ask = dialogWith(R.id.tv_time1);
        ScreenViews.assertOnWhite(ScreenViews.withText(ask.getWindow().getDecorView(), "同意成交"));
        tapIn(ask, "同意成交");
        Dialog confirm = dialogWith(R.id.tv_sure);
        // The confirmation states the deal price the buyer agrees to.
        assertEquals("您愿意以53000元的成交价格购买该车辆。", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // 温馨提示, the question, then 取消 left of 确定 in one row
        ScreenViews.assertTopDown(confirm.findViewById(R.id.tv_title), confirm.findViewById(R.id.tv_content), confirm.findViewById(R.id.tv_cancel));
        ScreenViews.assertLeftToRight(confirm.findViewById(R.id.tv_cancel), confirm.findViewById(R.id.tv_sure));
        tapIn(confirm, "确定");

        // Once the row no longer offers 重新承诺, the deal waits for payment.
        assertTrue(ScreenViews.texts(rowOf(orders, pager, "本田 凌派", "重新承诺", false)).contains("待付款"));
    }
}
