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
import com.aldalor.netauction.zhichedai.activity.CreditProductsActivity;
import com.aldalor.netauction.credit.activity.ApplyForLoanActivity;
import com.aldalor.netauction.credit.activity.ContactsActivityTest;
import com.aldalor.netauction.credit.activity.MyLoanListActivity;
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
    private BackendStandIn server;
    private final String credHost = ApiUrls.credHostActive;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        JSBridgeActivity.webView = null;
        ApiUrls.credHostActive = credHost;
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

    /** The pending deal's loan button of a buyer with a credit line, tapped once the orders have settled. */
    private static MyTransOrderActivity tapLoanOfPendingDeal(String phone, String password) {
        MainActivity main = SignedIn.mainScreen(phone, password);
        ScreenViews.tapGuidesAway(main);
        // 首页 loads the credit line and the risk parameters (emergency contacts named), at once or when the buyer
        // comes back from the new messages the login may open first
        SignedIn.await(() -> AppContext.getInstance().isInitialized() || shadowOf(main).peekNextStartedActivity() != null);
        Intent messages = shadowOf(main).getNextStartedActivity();
        if (messages != null) {
            shadowOf(main).receiveResult(messages, Activity.RESULT_OK, null);
        }
        SignedIn.await(() -> AppContext.getInstance().isInitialized());
        MyTransOrderActivity.start(main);
        MyTransOrderActivity orders = SignedIn.open(main, MyTransOrderActivity.class);
        ViewPager pager = pager(orders);
        SignedIn.await(() -> pager.getCurrentItem() == 0 && ScreenViews.withText(rowsOfCurrentTab(pager), "申请车置宝借款") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ScreenViews.fingerTap(orders, ScreenViews.withText(rowsOfCurrentTab(pager), "申请车置宝借款"));
        return orders;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCreditLineBorrowsOnItsPendingDealWithTheTextedCodeAndTheLoanShowsInMyLoans() throws Exception {
        // the launcher's h5 product-list field left empty: the loan opens the app's own product list
        ApiUrls.credHostActive = "";
        MyTransOrderActivity orders = tapLoanOfPendingDeal("13800000004", "loan404");
        CreditProductsActivity products = SignedIn.open(orders, CreditProductsActivity.class);
        SignedIn.await(() -> ScreenViews.withText(products.getWindow().getDecorView(), "随借随还") != null);
        ScreenViews.fingerTap(products, ScreenViews.withText(products.getWindow().getDecorView(), "随借随还"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list gives the row its click once the press has shown
        ApplyForLoanActivity apply = SignedIn.open(products, ApplyForLoanActivity.class);
        ((EditText) apply.findViewById(R.id.loan_sum)).setText("50000");
        ScreenViews.fingerTap(apply, apply.findViewById(R.id.agree_loan_contract));
        ScreenViews.fingerTap(apply, apply.findViewById(R.id.confirm_apply_loan));
        SignedIn.await(() -> server.smsCodeSentTo("13800000004") != null);
        String sent = server.smsCodeSentTo("13800000004");
        Dialog verify = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.et_verification_code) != null).findFirst().get();
        EditText code = verify.findViewById(R.id.et_verification_code);

        // a code other than the one sent is refused
        code.setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000));
        ScreenViews.fingerTap(verify, verify.findViewById(R.id.tv_sms_sure));
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText(sent);
        ScreenViews.fingerTap(verify, verify.findViewById(R.id.tv_sms_sure));
        SignedIn.await(() -> apply.findViewById(R.id.apply_loan_success_layout).getVisibility() == View.VISIBLE);

        MyLoanListActivity.start(apply, 1, 0, 1);
        MyLoanListActivity loans = SignedIn.open(apply, MyLoanListActivity.class);
        SignedIn.await(() -> ScreenViews.withText(loans.getWindow().getDecorView(), "马自达 阿特兹 2017款 2.0L 蓝天豪华版") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aBuyerWhoseStockCheckIsAbnormalIsSentToRepayOnTheCredHostsLoanList() throws Exception {
        ApiUrls.credHostActive = server.url();
        MyTransOrderActivity orders = tapLoanOfPendingDeal("13800000005", "loan505");
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog repay = ShadowDialog.getLatestDialog();
        ScreenViews.fingerTap(repay, ScreenViews.withText(repay.getWindow().getDecorView(), "去还款"));
        SignedIn.open(orders, JSBridgeActivity.class);
        String url = shadowOf(JSBridgeActivity.webView).getLastLoadedUrl();
        assertEquals(server.url() + "/crms/loanList?buyerId=10005", url);
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("斯柯达 明锐 2017款 1.6L 自动舒适版：借款50000.00元"));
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
}
