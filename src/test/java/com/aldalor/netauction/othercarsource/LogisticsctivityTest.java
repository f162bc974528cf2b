/*
 * Logs in, starts Logisticsctivity from a plain host Activity with a hub page URL, and inspects
 * its WebView. The loaded URL keeps its path and gains the current user's token, a userId and a
 * buyerId as query parameters. The test then calls jumpToOrderList on the "AndroidNative"
 * JavaScript interface by reflection, as the page would, and expects MyLogisticsOrderActivity to
 * start.
 */
package com.aldalor.netauction.othercarsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.mylogisticsorder.MyLogisticsOrderActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;

/** The logistics web hub: the page gets the buyer's identity and drives the native order screens. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsctivityTest {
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

    @Test
    public void theHubPageGetsTheBuyersTokenAndOpensTheOrderList() throws Exception {
        SignedIn.login("13800000001", "abc123");
        // A bare Activity serves only as the context that start is called from.
        Activity vip = Robolectric.buildActivity(Activity.class).setup().get();
        Logisticsctivity.start(vip, server.url() + "/appshow/logistics.html");
        // SignedIn.open returns the Logisticsctivity that the host started.
        Logisticsctivity hub = SignedIn.open(vip, Logisticsctivity.class);

        WebView web = hub.findViewById(R.id.wbView);
        // The shadow records the URL last passed to loadUrl, so its query parameters can be read.
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/appshow/logistics.html", loaded.getPath());
        // The token must be the signed-in user's, read from AppGlobals after login.
        assertEquals(AppGlobals.getCurrentUser().getToken(), loaded.getQueryParameter("token"));
        assertEquals("10001", loaded.getQueryParameter("userId"));

        Object bridge = shadowOf(web).getJavascriptInterface("AndroidNative");
        java.lang.reflect.Method orders = bridge.getClass().getMethod("jumpToOrderList");
        // getMethod finds only public methods; setAccessible still lets invoke work when the
        // bridge's class is not public.
        orders.setAccessible(true);
        orders.invoke(bridge);
        assertEquals(MyLogisticsOrderActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loaded.getQueryParameter("buyerId") != null);
    }
}
