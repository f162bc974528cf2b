/*
 * Checks the 我的 tab's entries besides the figures: the service grid, the perseronal_zhifenqi icon,
 * the loan row and the member and points rows. Each test uses a BackendStandIn server, started
 * plainly or built with SignedIn.serverWith seed edits. signIn always logs in 13800000001, so
 * tests needing another user start the server and set apiHost themselves. Those tests run under
 * fixed xxhdpi qualifiers, tap the first-visit guides away and use ScreenViews.fingerTap, so a
 * touch reaches only what is really on top. Screens are followed with SignedIn.open or
 * ScreenViews.next, and contract pages are fetched over HTTP with ScreenViews.pageAt to check
 * their text.
 */
package com.aldalor.netauction.account.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldalor.netauction.account.login.ContractChangeActivity;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.credit.activity.MyLoanActivity;
import com.aldalor.netauction.credit.activity.MyLoanDetailActivity;
import com.aldalor.netauction.credit.activity.MyLoanListActivity;
import com.aldalor.netauction.account.mycenter.mylogisticsorder.MyLogisticsOrderActivity;
import com.aldalor.netauction.zhichedai.activity.IDCardAuthActivity;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.LoanListAdapter;
import unnamed.PersonalCenterManager;

/** The "我的" tab's entries besides the account figures: the service grid, 置分期 and the points pages. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHubEntriesTest {
    private BackendStandIn server;

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        // 立即签署 leaves its static flag for the list to reload on the buyer's return, which these tests don't wait for
        LoanListAdapter.contractSigned = false;
        server.stop();
    }

    /**
     * Stores the server before logging in, so the app's requests and stopServer both use it.
     */
    private MainActivity signIn(BackendStandIn standIn) {
        server = standIn;
        ApiUrls.apiHost = server.url();
        return SignedIn.mainScreen("13800000001", "abc123");
    }

    @Test
    public void theServiceGridOpensTheScreenOfAnEntry() throws Exception {
        MainActivity main = signIn(BackendStandIn.start(0));
        View hub = ScreenViews.myTab(main);
        View logistics = ScreenViews.withText(hub, "我的物流");
        assertEquals("我的服务", ScreenViews.withText(hub, "我的服务").getText().toString());

        // rowOf climbs to the child whose parent is a RecyclerView, so the click lands on the grid
        // cell that owns the label.
        ScreenViews.rowOf(logistics).performClick();
        Intent next = ScreenViews.next(main);
        assertEquals(MyLogisticsOrderActivity.class.getName(), next.getComponent().getClassName());
        // Building the started screen with its own intent checks that it opens with what the entry
        // passed.
        Robolectric.buildActivity(MyLogisticsOrderActivity.class, next).setup();
    }

    /** 周强's switch is on: the icon shows, and a finger on it loads his 置分期 contract. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theZhiFenQiIconOpensTheUsersInstallmentContract() throws Exception {
        // This user's seed has the switch on; signIn is not used because it fixes the phone
        // number.
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000004", "loan404");
        // The guides lie over the screen, and a window-level tap would hit them instead of the hub
        // until they are gone.
        ScreenViews.tapGuidesAway(main);
        View hub = ScreenViews.myTab(main);
        View zhifenqi = hub.findViewById(R.id.perseronal_zhifenqi);
        assertEquals(View.VISIBLE, zhifenqi.getVisibility());

        // The touch goes through the window at the icon's centre, so it reaches the icon only if
        // nothing covers it.
        ScreenViews.fingerTap(main, zhifenqi);
        WebActivity contract = SignedIn.open(main, WebActivity.class);
        assertEquals("置分期", contract.getIntent().getStringExtra("title"));
        WebView web = contract.findViewById(com.aldalor.framework.R.id.webview);
        // The page is loaded asynchronously, so the test polls until the WebView has a URL.
        SignedIn.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The loaded URL is fetched again over HTTP, which must answer 200, and its text must name
        // the contract, the user and the buyer number.
        String page = ScreenViews.pageAt(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("置分期合作协议") && page.contains("周强") && page.contains("买家编号：10004"));
    }

    @Test
    public void theZhiFenQiIconIsHiddenWithTheSwitchOff() throws Exception {
        MainActivity main = signIn(BackendStandIn.start(0));
        View hub = ScreenViews.myTab(main);
        // The default seed leaves the switch off for 13800000001.
        assertEquals(View.GONE, hub.findViewById(R.id.perseronal_zhifenqi).getVisibility());
    }

    @Test
    public void aCreditUserSeesTheLoanBalanceAndSignsTheChangedContractFirst() throws Exception {
        // Seeds a credit line of 50000 with 12000 used, plus the type-3 agreement still to sign.
        MainActivity main = signIn(SignedIn.serverWith(seed -> {
            JsonObject user = SignedIn.seedUser(seed, "13800000001");
            user.addProperty("creditLimit", 50000);
            user.addProperty("creditUsed", 12000);
            // the credit authorisation agreement (type 3) still to sign
            user.addProperty("isNeedSign3", "1");
            user.addProperty("dynamicUrl3", "/appshow/credit.html");
        }));
        View hub = ScreenViews.myTab(main);
        // The loan row appears only after the account answer arrives, so the test waits for it
        // before reading the balance.
        SignedIn.await(() -> hub.findViewById(R.id.rl_loan).getVisibility() == View.VISIBLE);
        SignedIn.settle();
        // The row shows the unused credit, 50000 - 12000 = 38000, with thousands grouping as
        // "38,000".
        assertEquals("38,000", ((TextView) hub.findViewById(R.id.text_loan_state)).getText().toString());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_super_vip).getVisibility());

        hub.findViewById(R.id.rl_loan).performClick();
        Intent contract = ScreenViews.next(main);
        assertEquals(ContractChangeActivity.class.getName(), contract.getComponent().getClassName());
        // The agreement type follows the seed's isNeedSign3 flag, and webUrl is the server URL
        // plus dynamicUrl3.
        assertEquals("3", contract.getStringExtra("agreementType"));
        assertEquals(server.url() + "/appshow/credit.html", contract.getStringExtra("webUrl"));
        // The contract screen is built from the captured intent so its title can be checked for
        // type 3.
        ContractChangeActivity change = Robolectric.buildActivity(ContractChangeActivity.class, contract).setup().get();
        assertEquals("授信授权协议", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCreditLinesLoanRowOpensMyLoansWhereALoanSignsItsContract() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000004", "loan404");
        ScreenViews.tapGuidesAway(main);
        View hub = ScreenViews.myTab(main);
        SignedIn.await(() -> hub.findViewById(R.id.rl_loan).getVisibility() == View.VISIBLE);
        ScreenViews.fingerTap(main, hub.findViewById(R.id.rl_loan));
        MyLoanActivity account = SignedIn.open(main, MyLoanActivity.class);

        // Each step goes through a finger tap on the screen just opened, so every screen must show
        // its entry uncovered.
        ScreenViews.fingerTap(account, account.findViewById(R.id.lin_myloanList));
        MyLoanListActivity loans = SignedIn.open(account, MyLoanListActivity.class);
        // Loans load asynchronously; the row is looked up only once its car name shows.
        SignedIn.await(() -> ScreenViews.withText(loans.getWindow().getDecorView(), "起亚 K5 2016款 2.0L 自动GL") != null);
        View loan = ScreenViews.rowOf(ScreenViews.withText(loans.getWindow().getDecorView(), "起亚 K5 2016款 2.0L 自动GL"));
        // The tap goes to 立即签署 inside that row only; @After resets the static flag the tap leaves
        // behind.
        ScreenViews.fingerTap(loans, ScreenViews.withText(loan, "立即签署"));
        Intent contract = ScreenViews.next(loans);
        assertEquals(WebActivity.class.getName(), contract.getComponent().getClassName());
        // The extra's key is "URL", taken from the class's simple name, as the screens use it.
        String url = contract.getStringExtra(URL.class.getSimpleName());
        assertEquals(server.url() + "/appshow/contract.html?contractName=loanContract&loanApplyId=F100001", url);
        String page = ScreenViews.pageAt(url);
        assertTrue(page, page.contains("借款合同") && page.contains("借款编号：F100001"));
    }

    /** 孙九's loan F100003 is a 置车贷 contract loan (credit_type 2): its detail's 置车贷借款合同 opens the contract in the browser. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aContractLoansDetailOpensItsLoanContractInTheBrowser() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000005", "loan505");
        ScreenViews.tapGuidesAway(main);
        // the phone has a browser
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        // Registers an activity with an ACTION_VIEW filter for http, so a view intent for the
        // contract's address resolves to an activity.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        View hub = ScreenViews.myTab(main);
        SignedIn.await(() -> hub.findViewById(R.id.rl_loan).getVisibility() == View.VISIBLE);
        ScreenViews.fingerTap(main, hub.findViewById(R.id.rl_loan));
        MyLoanActivity account = SignedIn.open(main, MyLoanActivity.class);
        ScreenViews.fingerTap(account, account.findViewById(R.id.lin_myloanList));
        MyLoanListActivity loans = SignedIn.open(account, MyLoanListActivity.class);
        SignedIn.await(() -> ScreenViews.withText(loans.getWindow().getDecorView(), "丰田 凯美瑞 2016款 2.0G 豪华版") != null);
        ScreenViews.fingerTap(loans, ScreenViews.rowOf(ScreenViews.withText(loans.getWindow().getDecorView(), "丰田 凯美瑞 2016款 2.0G 豪华版")));
        MyLoanDetailActivity detail = SignedIn.open(loans, MyLoanDetailActivity.class);

        ScreenViews.fingerTap(detail, ScreenViews.withText(detail.getWindow().getDecorView(), "置车贷借款合同"));
        Intent contract = ScreenViews.next(detail);
        // The contract leaves the app as an ACTION_VIEW intent, and the page at its data URL must
        // hold the contract name, loan number and car.
        assertEquals(Intent.ACTION_VIEW, contract.getAction());
        String page = ScreenViews.pageAt(contract.getDataString());
        assertTrue(page, page.contains("置车贷借款合同") && page.contains("借款编号：F100003") && page.contains("车辆：丰田 凯美瑞 2016款 2.0G 豪华版"));
    }

    @Test
    public void theMemberRowSuperVipAndPointsDetailOpenTheStandInsPages() throws Exception {
        // A credit limit is seeded so rl_super_vip shows; the test waits for it before clicking.
        MainActivity main = signIn(SignedIn.serverWith(seed -> SignedIn.seedUser(seed, "13800000001").addProperty("creditLimit", 50000)));
        View hub = ScreenViews.myTab(main);
        SignedIn.await(() -> hub.findViewById(R.id.rl_super_vip).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_member).getVisibility());
        // Each row's URL is this template with its page name put in for %s.
        String pages = server.url() + "/vip/10001/%s";

        hub.findViewById(R.id.tv_member_center).performClick();
        assertEquals(String.format(pages, "memberCenter"), ScreenViews.next(main).getStringExtra(URL.class.getSimpleName()));
        hub.findViewById(R.id.rl_super_vip).performClick();
        assertEquals(String.format(pages, "rightMoney"), ScreenViews.next(main).getStringExtra(URL.class.getSimpleName()));
        hub.findViewById(R.id.rl_integral).performClick();
        Intent points = ScreenViews.next(main);
        // Points detail opens VipWebActivity; the other two rows are checked only by their URL
        // extra.
        assertEquals(VipWebActivity.class.getName(), points.getComponent().getClassName());
        assertEquals(String.format(pages, "integralDetail"), points.getStringExtra(URL.class.getSimpleName()));
    }

    @Test
    public void aBuyerWithoutCreditAppliesFromTheLoanRowStartingWithTheIdCheck() throws Exception {
        MainActivity main = signIn(BackendStandIn.start(0));
        View hub = ScreenViews.myTab(main);
        SignedIn.await(() -> hub.findViewById(R.id.rl_loan).getVisibility() == View.VISIBLE);
        // Without credit the loan row shows "申请开通" instead of a balance.
        assertEquals("申请开通", ((TextView) hub.findViewById(R.id.text_loan_state)).getText().toString());

        hub.findViewById(R.id.rl_loan).performClick();
        // Without credit the loan row starts the ID check, which shows the seeded user's name.
        IDCardAuthActivity idCheck = SignedIn.open(main, IDCardAuthActivity.class);
        assertEquals("张三", ((TextView) idCheck.findViewById(R.id.user_name_tv)).getText().toString());
    }

    @Test
    public void withoutRealNameTheLoanAndSuperVipRowsStayHidden() throws Exception {
        // Without "card" both rows are GONE as soon as the figures show, so there is nothing to
        // wait for.
        MainActivity main = signIn(SignedIn.serverWith(seed -> SignedIn.seedUser(seed, "13800000001").remove("card")));
        View hub = ScreenViews.myTab(main);
        assertEquals(View.GONE, hub.findViewById(R.id.rl_loan).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.rl_super_vip).getVisibility());
    }
}
