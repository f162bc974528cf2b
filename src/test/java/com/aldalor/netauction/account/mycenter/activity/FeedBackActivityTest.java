/*
 * Checks the feedback web page's bridge to the app: the init action answers with the signed-in
 * user as JSON, and any other action answers null with a toast. The page is opened with the same
 * extras the personal centre's row puts, a title and a page url on the local server.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AuctionConstants;
import unnamed.PersonalCenterManager;

/** 建议与投诉: the feedback page asks the app who the user is; nothing else is answered. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    public void theFeedbackPageGetsTheSignedInUserAndAnUnknownActionIsRefused() {
        // the extras FeedBackActivity.start puts, as the personal centre's 建议与投诉 row opens it
        Intent started = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)
                .putExtra("title", "建议与投诉")
                .putExtra(AuctionConstants.urlClassName, server.url() + "/appshow/feedback.html");
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, started).setup().get();

        // onJsAction returns a JSON string, which is parsed here so each field can be checked on
        // its own.
        JsonObject user = JsonParser.parseString(page.onJsAction("init", "onInit")).getAsJsonObject();
        assertEquals("10001", user.get("id").getAsString());
        // The token must be the live session's token, not a fixed value, so it changes with each
        // login.
        assertEquals(AppContext.getInstance().getToken(), user.get("token").getAsString());
        // client is checked as the string "3".
        assertEquals("3", user.get("client").getAsString());
        assertEquals("张三", user.get("name").getAsString());
        assertEquals("13800000001", user.get("mobile").getAsString());

        // An unknown action returns null, and the toast text ends with the action's name: "无效的操作"
        // followed by "share".
        assertNull(page.onJsAction("share", "onShare"));
        assertEquals("无效的操作share", ShadowToast.getTextOfLatestToast());
    }
}
