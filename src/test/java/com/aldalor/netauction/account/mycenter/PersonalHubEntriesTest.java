package com.aldalor.netauction.account.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.account.login.ContractChangeActivity;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.credit.activity.MyLoanActivity;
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

        ScreenViews.rowOf(logistics).performClick();
        Intent next = ScreenViews.next(main);
        assertEquals(MyLogisticsOrderActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MyLogisticsOrderActivity.class, next).setup();
    }

    @Test
    public void theZhiFenQiIconOpensTheUsersInstallmentContract() throws Exception {
        MainActivity main = signIn(SignedIn.serverWith(seed -> {
            JsonObject user = SignedIn.seedUser(seed, "13800000001");
            user.addProperty("zhiFenQiSwitch", 1);
        }));
        View hub = ScreenViews.myTab(main);
        View zhifenqi = hub.findViewById(R.id.perseronal_zhifenqi);
        assertEquals(View.VISIBLE, zhifenqi.getVisibility());

        zhifenqi.performClick();
        Intent contract = ScreenViews.next(main);
        assertEquals(WebActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("置分期", contract.getStringExtra("title"));
        assertEquals(server.url() + "/appshow/zhifenqi.html?buyerId=10001", contract.getStringExtra(URL.class.getSimpleName()));
    }

    @Test
    public void theZhiFenQiIconIsHiddenWithTheSwitchOff() throws Exception {
        MainActivity main = signIn(BackendStandIn.start(0));
        View hub = ScreenViews.myTab(main);
        assertEquals(View.GONE, hub.findViewById(R.id.perseronal_zhifenqi).getVisibility());
    }

    @Test
    public void aCreditUserSeesTheLoanBalanceAndSignsTheChangedContractFirst() throws Exception {
        MainActivity main = signIn(SignedIn.serverWith(seed -> {
            JsonObject user = SignedIn.seedUser(seed, "13800000001");
            user.addProperty("creditLimit", 50000);
            user.addProperty("creditUsed", 12000);
            // the credit authorisation agreement (type 3) still to sign
            user.addProperty("isNeedSign3", "1");
            user.addProperty("dynamicUrl3", "/appshow/credit.html");
        }));
        View hub = ScreenViews.myTab(main);
        SignedIn.await(() -> hub.findViewById(R.id.rl_loan).getVisibility() == View.VISIBLE);
        SignedIn.settle();
        assertEquals("38,000", ((TextView) hub.findViewById(R.id.text_loan_state)).getText().toString());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_super_vip).getVisibility());

        hub.findViewById(R.id.rl_loan).performClick();
        Intent contract = ScreenViews.next(main);
        assertEquals(ContractChangeActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("3", contract.getStringExtra("agreementType"));
        assertEquals(server.url() + "/appshow/credit.html", contract.getStringExtra("webUrl"));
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

        ScreenViews.fingerTap(account, account.findViewById(R.id.lin_myloanList));
        MyLoanListActivity loans = SignedIn.open(account, MyLoanListActivity.class);
        SignedIn.await(() -> ScreenViews.withText(loans.getWindow().getDecorView(), "起亚 K5 2016款 2.0L 自动GL") != null);
        View loan = ScreenViews.rowOf(ScreenViews.withText(loans.getWindow().getDecorView(), "起亚 K5 2016款 2.0L 自动GL"));
        ScreenViews.fingerTap(loans, ScreenViews.withText(loan, "立即签署"));
        Intent contract = ScreenViews.next(loans);
        assertEquals(WebActivity.class.getName(), contract.getComponent().getClassName());
        String url = contract.getStringExtra(URL.class.getSimpleName());
        assertEquals(server.url() + "/appshow/contract.html?contractName=loanContract&loanApplyId=F100001", url);
        String page = new String(new URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("借款合同") && page.contains("借款编号：F100001"));
    }

    @Test
    public void theMemberRowSuperVipAndPointsDetailOpenTheStandInsPages() throws Exception {
        MainActivity main = signIn(SignedIn.serverWith(seed -> SignedIn.seedUser(seed, "13800000001").addProperty("creditLimit", 50000)));
        View hub = ScreenViews.myTab(main);
        SignedIn.await(() -> hub.findViewById(R.id.rl_super_vip).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_member).getVisibility());
        String pages = server.url() + "/vip/10001/%s";

        hub.findViewById(R.id.tv_member_center).performClick();
        assertEquals(String.format(pages, "memberCenter"), ScreenViews.next(main).getStringExtra(URL.class.getSimpleName()));
        hub.findViewById(R.id.rl_super_vip).performClick();
        assertEquals(String.format(pages, "rightMoney"), ScreenViews.next(main).getStringExtra(URL.class.getSimpleName()));
        hub.findViewById(R.id.rl_integral).performClick();
        Intent points = ScreenViews.next(main);
        assertEquals(VipWebActivity.class.getName(), points.getComponent().getClassName());
        assertEquals(String.format(pages, "integralDetail"), points.getStringExtra(URL.class.getSimpleName()));
    }

    @Test
    public void aBuyerWithoutCreditAppliesFromTheLoanRowStartingWithTheIdCheck() throws Exception {
        MainActivity main = signIn(BackendStandIn.start(0));
        View hub = ScreenViews.myTab(main);
        SignedIn.await(() -> hub.findViewById(R.id.rl_loan).getVisibility() == View.VISIBLE);
        assertEquals("申请开通", ((TextView) hub.findViewById(R.id.text_loan_state)).getText().toString());

        hub.findViewById(R.id.rl_loan).performClick();
        IDCardAuthActivity idCheck = SignedIn.open(main, IDCardAuthActivity.class);
        assertEquals("张三", ((TextView) idCheck.findViewById(R.id.user_name_tv)).getText().toString());
    }

    @Test
    public void withoutRealNameTheLoanAndSuperVipRowsStayHidden() throws Exception {
        MainActivity main = signIn(SignedIn.serverWith(seed -> SignedIn.seedUser(seed, "13800000001").remove("card")));
        View hub = ScreenViews.myTab(main);
        assertEquals(View.GONE, hub.findViewById(R.id.rl_loan).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.rl_super_vip).getVisibility());
    }
}
