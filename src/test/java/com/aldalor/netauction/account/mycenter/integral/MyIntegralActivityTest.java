package com.aldalor.netauction.account.mycenter.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 我的置金: the 置金 row of the "我的" tab and the history behind its balance. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // The cached manager and the logged-in context are process-wide statics under Robolectric,
        // so they are cleared before the server they point at stops.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    public void theZhiJinRowOpensTheBalanceAndTheRecordsBehindIt() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        View hub = ScreenViews.myTab(main);
        hub.findViewById(R.id.rl_zhijin).performClick();
        MyIntegralActivity zhijin = SignedIn.open(main, MyIntegralActivity.class);

        List<String> texts = ScreenViews.texts(ScreenViews.rows(zhijin, 2));
        // the seed's 置金 of 10 (not the points, which the login reward raised), as one line explaining the balance
        assertEquals("10", ((TextView) zhijin.findViewById(R.id.text_zhijin)).getText().toString());
        // The whole list of row texts is the failure message, so a mismatch shows what the screen
        // listed instead.
        assertTrue(texts.toString(), texts.contains("获得置金 +10"));
    }
}
