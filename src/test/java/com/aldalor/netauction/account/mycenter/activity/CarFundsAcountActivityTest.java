/*
 * Checks the car-funds account screen once the signed-in user's data has loaded from a local
 * backend: the balance in the header, the two tab titles of its pager, a movement row in the
 * pages, and the action-bar button for withdrawing. Each test starts a fresh server, points the
 * app's API host at it and signs in, and teardown undoes all three so no state carries into the
 * next test.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 车款账户: the car-funds balance with its movement and withdrawal tabs (withdrawing: WithdrawActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class CarFundsAcountActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test; its url replaces the API host so every request made by the
        // screen reaches it.
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        // The personal-centre singleton and the session are cleared as well as the server,
        // otherwise the next test would start already signed in with cached data.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    public void theAccountShowsTheBalanceAndItsMovements() {
        // as the refund progress screen opens it
        CarFundsAcountActivity account = Robolectric.buildActivity(CarFundsAcountActivity.class).setup().get();
        ViewPager pages = account.findViewById(R.id.vp);
        // The pager gets its adapter only after the data arrives, so the test polls until it
        // exists and holds both tabs.
        SignedIn.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        // The wait proves only that the two pages exist; settling lets their contents and the
        // header balance bind before they are read.
        SignedIn.settle();
        assertEquals("20,000.00", ((TextView) account.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("车款账户明细", pages.getAdapter().getPageTitle(0).toString());
        assertEquals("提现明细", pages.getAdapter().getPageTitle(1).toString());
        // Collects the text of every view inside both pages; the list is also the failure message,
        // so a miss prints all that was shown.
        List<String> texts = ScreenViews.texts(pages);
        assertTrue(texts.toString(), texts.contains("车款入账 20,000.00元"));
        assertEquals("申请提现", ((TextView) account.findViewById(R.id.actionbar_btn2)).getText().toString());
    }
}
