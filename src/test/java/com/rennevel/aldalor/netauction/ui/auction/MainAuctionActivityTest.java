package com.rennevel.aldalor.netauction.ui.auction;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;

/** The older app's auction screen: its first tab (正在竞拍) lists the running cars. */
@RunWith(RobolectricTestRunner.class)
public class MainAuctionActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        AppGlobals.BASE_URL = server.url();
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView && view.isShown()) {
            into.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void theRunningTabListsTheRunningCars() {
        SignedIn.login("13800000001", "abc123");
        MainAuctionActivity screen = Robolectric.buildActivity(MainAuctionActivity.class).setup().get();
        SignedIn.settle();
        StringBuilder shown = new StringBuilder();
        texts(screen.getWindow().getDecorView(), shown);

        assertTrue(shown.toString(), shown.toString().contains(
                "正在竞拍|默认排序|"));
        assertTrue(shown.toString(), shown.toString().contains(
                "大众 朗逸 2016款 1.6L 自动舒适版|2016-05 | 5.2万公里 | 北京市|国五|当前价：6.8万|结束：2099-12-31 18:00:00|"));
    }
}
