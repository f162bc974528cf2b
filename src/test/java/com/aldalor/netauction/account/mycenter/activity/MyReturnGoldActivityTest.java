/*
 * Checks that a user seeded with 1500 buyerGold sees the rebate-gold row on the 我的 tab, and that
 * tapping it opens MyReturnGoldActivity. That list must show the formatted balance above the
 * history line for the same amount. The server is built per test by SignedIn.serverWith with the
 * changed seed, and stopServer tears it down together with the user session.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 返点金: the rebate gold row of the "我的" tab, shown only with some gold, and its history. */
@RunWith(RobolectricTestRunner.class)
public class MyReturnGoldActivityTest {
    private BackendStandIn server;

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    public void theRebateGoldRowOpensTheBalanceAndItsHistory() throws Exception {
        // The gold goes into the seed before the server starts, since the row is expected to show
        // only when the user has some gold.
        server = SignedIn.serverWith(seed -> SignedIn.seedUser(seed, "13800000001").addProperty("buyerGold", 1500));
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        View hub = ScreenViews.myTab(main);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_return_gold).getVisibility());

        hub.findViewById(R.id.rl_return_gold).performClick();
        MyReturnGoldActivity gold = SignedIn.open(main, MyReturnGoldActivity.class);
        RecyclerView rows = ScreenViews.rows(gold, 2);
        SignedIn.settle();
        List<String> texts = ScreenViews.texts(rows);
        // the header's balance above the line that explains it
        assertTrue(texts.toString(), texts.indexOf("1,500") >= 0 && texts.indexOf("1,500") < texts.indexOf("获得返点金 +1500元"));
    }
}
