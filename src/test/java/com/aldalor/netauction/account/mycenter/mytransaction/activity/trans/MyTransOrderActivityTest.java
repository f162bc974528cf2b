package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.OrderDetailActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.price.PriceAdjustActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.credit.activity.ContactsActivityTest;
import com.aldalor.netauction.credit.activity.SelectContactActivity;
import com.google.gson.JsonElement;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        JSBridgeActivity.webView = null;
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The orders screen as MainActivity opens it (MyTransOrderActivity.start). */
    public static MyTransOrderActivity openOrders() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        MyTransOrderActivity.start(main);
        return SignedIn.open(main, MyTransOrderActivity.class);
    }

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                page = child;
            }
        }
        return collect(page, RecyclerView.class, new ArrayList<>()).get(0);
    }

    /** The car titles the shown tab lists. */
    public static List<String> titlesOfCurrentTab(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = rowsOfCurrentTab(pager);
        if (!list.isShown()) {
            return titles;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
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
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            rows.add(String.join(" ", ScreenViews.texts(view.getAdapter().getView(i, null, view))).trim());
        }
        return rows;
    }

    @Test
    public void aPendingDealTurnsTheOrdersToThePendingTabAndFinishedOnesHaveTheirOwn() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        // started on "未完成交易" (tab 1); the deal waiting for payment turns it to the pending tab
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        assertEquals("待处理交易", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(1, titlesOfCurrentTab(pager).size());
        assertTrue(titlesOfCurrentTab(pager).get(0).contains("雪佛兰 科鲁兹"));

        pager.setCurrentItem(2, false);
        SignedIn.await(() -> !titlesOfCurrentTab(pager).isEmpty());
        assertEquals("已完成交易", pager.getAdapter().getPageTitle(2).toString());
        assertEquals(1, titlesOfCurrentTab(pager).size());
        assertTrue(titlesOfCurrentTab(pager).get(0).contains("日产 轩逸"));
        // its button row is hidden, but the deal with refund items offers 退款进度
        ScreenViews.withText(rowsOfCurrentTab(pager), "退款进度").performClick();
        SignedIn.open(orders, RefundProgressActivity.class);
    }

    @Test
    public void theUnpaidDealsRowShowsTheMileageOnceAndOnlyTheActionOfItsState() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        View row = rowsOfCurrentTab(pager).getChildAt(0);

        assertEquals("2017-04上牌 | 4.4万公里 | 国五 | 天津市", ((TextView) row.findViewById(R.id.item_sub)).getText().toString());
        assertEquals(List.of("取消交易"), ScreenViews.texts(row.findViewById(R.id.item_car_trans_btns)));
    }

    @Test
    public void aCreditBuyersUnpaidDealOffersTheLoanWhichAsksForEmergencyContactsThenOpensTheProductList() throws Exception {
        server.stop();
        server = SignedIn.serverWith(seed -> SignedIn.seedUser(seed, "13800000001").addProperty("creditLimit", 50000));
        ApiUrls.apiHost = server.url();
        // the launcher's h5 product-list field
        ApiUrls.credHostActive = server.url();
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        // 我的 shows the opened credit line (置车贷), which the loan button goes by
        View hub = ScreenViews.myTab(main);
        SignedIn.await(() -> hub.findViewById(R.id.rl_loan).getVisibility() == View.VISIBLE);
        MyTransOrderActivity.start(main);
        MyTransOrderActivity orders = SignedIn.open(main, MyTransOrderActivity.class);
        ViewPager pager = pager(orders);
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        View row = rowsOfCurrentTab(pager).getChildAt(0);
        assertEquals(List.of("取消交易", "申请车置宝借款"), ScreenViews.texts(row.findViewById(R.id.item_car_trans_btns)));

        // 已开通 (queryHasCredit 0001), no emergency contacts named yet
        shadowOf(orders).clearNextStartedActivities();
        row.findViewById(R.id.loan).performClick();
        SelectContactActivity contacts = SignedIn.open(orders, SelectContactActivity.class);
        int[][] fields = {{R.id.et_name1, R.id.et_phone1, R.id.ll_contact_relation1},
                {R.id.et_name2, R.id.et_phone2, R.id.ll_contact_relation2}, {R.id.et_name3, R.id.et_phone3, R.id.ll_contact_relation3}};
        for (int i = 0; i < 3; i++) {
            ((EditText) contacts.findViewById(fields[i][0])).setText("联系人" + i);
            ((EditText) contacts.findViewById(fields[i][1])).setText("1390000001" + i);
            contacts.findViewById(fields[i][2]).performClick();
            shadowOf(contacts.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.window_ok).performClick();
        }
        // the third one taken from the address book instead (the contacts permission asked for first)
        ContactsActivityTest.pickFromAddressBook(contacts, R.id.ib_name3, "赵强");
        assertEquals("13700000012", ((EditText) contacts.findViewById(R.id.et_phone3)).getText().toString());
        contacts.findViewById(R.id.btn_apply_credit).performClick();
        SignedIn.await(contacts::isFinishing);

        // named: the loan asks to agree to the upgraded 置车贷 agreement, then opens the product list on the cred host
        Thread.sleep(800); // a second tap within 800 ms counts as a double tap
        row.findViewById(R.id.loan).performClick();
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.agree_protocol) != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        ((ToggleImageButton) agreement.findViewById(R.id.agree_protocol)).setChecked(true);
        TextView agree = agreement.findViewById(R.id.dianrong_agree);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        SignedIn.open(orders, JSBridgeActivity.class);
        assertEquals(server.url() + "/crms/productList", shadowOf(JSBridgeActivity.webView).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneTheTabsShowOverTheDealsWhichFillTheRestSoTheFeeAdjustmentIsInReachWhenEverTheDealsArrive() throws Exception {
        server.stop();
        server = SignedIn.serverWith(seed -> {
            for (JsonElement deal : seed.getAsJsonArray("deals")) {
                if ("9002".equals(deal.getAsJsonObject().get("transactionId").getAsString())) {
                    deal.getAsJsonObject().addProperty("feeChangeButtonStatus", 2); // 科鲁兹 offers 费用调整
                }
            }
        });
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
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
            assertTrue(ScreenViews.shownWhole(tabs) && tabsAt[1] + tabs.getHeight() <= pagerAt[1]);
            assertEquals(orders.getWindow().getDecorView().getHeight(), pagerAt[1] + pager.getHeight());
            TextView adjust = ScreenViews.withText(rowsOfCurrentTab(pager), "费用调整");
            assertTrue(ScreenViews.shownWhole(adjust));
            // a finger once the turn to the pending tab has settled
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shadowOf(orders).clearNextStartedActivities();
            ScreenViews.fingerTap(orders, adjust);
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
        shadowOf(orders).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("currentCitys", new ArrayList<>(List.of(new Region("110100", "北京市")))));
        SignedIn.await(() -> titlesOfCurrentTab(pager).isEmpty());
        pager.setCurrentItem(2, false);
        SignedIn.await(() -> !titlesOfCurrentTab(pager).isEmpty());
        assertTrue(titlesOfCurrentTab(pager).get(0).contains("日产 轩逸"));
    }

    @Test
    public void aDealOpensItsOrderDetail() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());

        View row = rowsOfCurrentTab(pager).getChildAt(0);
        List<String> actions = ScreenViews.texts(row.findViewById(R.id.item_car_trans_btns));
        row.performClick();
        OrderDetailActivity detail = SignedIn.open(orders, OrderDetailActivity.class);
        TextView status = detail.findViewById(R.id.tv_order_status);
        SignedIn.await(() -> status.getText().length() > 0);

        // the row's actions, each with its word, are the only buttons the detail shows (besides its boxes)
        List<String> buttons = new ArrayList<>();
        for (Button button : collect(detail.getWindow().getDecorView(), Button.class, new ArrayList<>())) {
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
    }

    /**
     * The pending tab's row titled with the words once it shows the word whole (or, shown false, no longer shows it),
     * a finger drawing the list up to it.
     */
    private static View rowOf(MyTransOrderActivity orders, ViewPager pager, String title, String word, boolean shown) {
        SignedIn.await(() -> pager.getCurrentItem() == 0 && !titlesOfCurrentTab(pager).isEmpty());
        // the pager slides to the pending tab on the frames of the next second, which Robolectric does not draw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        int down = 1;
        for (int i = 0; i < 60; i++) {
            RecyclerView list = rowsOfCurrentTab(pager);
            for (int j = 0; j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                TextView found = ScreenViews.withText(row, word);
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
            float from = at[1] + list.getHeight() * (down > 0 ? 0.7f : 0.3f);
            ScreenViews.fingerDrag(orders, at[0] + list.getWidth() / 2f, from, from - down * list.getHeight() * 0.4f);
        }
        throw new AssertionError(title + (shown ? " offers no " : " still offers ") + word);
    }

    private static Dialog dialogWith(int id) {
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A finger on the dialog's word, the dialog as wide as a phone lays it out (Robolectric makes it as wide as its words, which it measures next to nothing). */
    private static void tapIn(Dialog dialog, String word) {
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        SignedIn.settle();
        ScreenViews.fingerTap(dialog, ScreenViews.withText(dialog.getWindow().getDecorView(), word));
    }

    @Test
    public void theSellersAddPriceAgreedOnTheRowLeavesTheDealWaitingForPaymentAtThePriceAfter() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        View row = rowOf(orders, pager, "马自达 阿特兹", "提价", true);
        assertTrue(ScreenViews.texts(row).contains("再返500置金"));
        ScreenViews.fingerTap(orders, ScreenViews.withText(row, "提价"));

        // the add price asked (getPollAddPriceInfo), then 同意 asks again for the price after it
        Dialog ask = dialogWith(R.id.tv_activity_tip);
        assertEquals("该车辆车主要求加价，您是否同意加价2000元成交？加价后您的成交价为102000元。(提车完成后将返现500元置金到您的置金账户。)",
                ((TextView) ask.findViewById(R.id.tv_activity_tip)).getText().toString());
        tapIn(ask, "同意加价");
        Dialog reminder = dialogWith(R.id.right_btn);
        assertEquals("您愿意以102000元的成交价格购买该车辆。(提车完成后将返现500元置金到您的置金账户。)", ((TextView) reminder.findViewById(R.id.msg)).getText().toString());
        tapIn(reminder, "加价");

        assertTrue(ScreenViews.texts(rowOf(orders, pager, "马自达 阿特兹", "提价", false)).contains("待付款"));
    }

    @Test
    public void aFixedPriceAddPriceChangedOnTheRowGoesBackToTheSeller() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        View row = rowOf(orders, pager, "标致 408", "提价", true);
        ScreenViews.fingerTap(orders, ScreenViews.withText(row, "提价"));

        // type 2 reads the add price off the deal itself and offers 修改价格
        Dialog ask = dialogWith(R.id.tv_activity_tip);
        assertEquals("该车辆车主要求加价，您是否同意加价1500.0元成交？加价后您的成交价为81500元。(确认成交后将赠送您300.0元物流减免券。)",
                ((TextView) ask.findViewById(R.id.tv_activity_tip)).getText().toString());
        tapIn(ask, "修改价格");
        Dialog modify = dialogWith(R.id.et_price);
        ((EditText) modify.findViewById(R.id.et_price)).setText("1000");
        tapIn(modify, "确认修改");

        assertTrue(ScreenViews.texts(rowOf(orders, pager, "标致 408", "提价", false)).contains("待车主确认"));
    }

    @Test
    public void aRePromiseAgreedOnTheRowLeavesTheDealWaitingForPayment() {
        MyTransOrderActivity orders = openOrders();
        ViewPager pager = pager(orders);
        View row = rowOf(orders, pager, "起亚 K3", "重新承诺", true);
        ScreenViews.fingerTap(orders, ScreenViews.withText(row, "重新承诺"));

        tapIn(dialogWith(R.id.tv_time1), "同意成交");
        Dialog confirm = dialogWith(R.id.tv_sure);
        assertEquals("您愿意以53000元的成交价格购买该车辆。", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        tapIn(confirm, "确定");

        assertTrue(ScreenViews.texts(rowOf(orders, pager, "起亚 K3", "重新承诺", false)).contains("待付款"));
    }
}
