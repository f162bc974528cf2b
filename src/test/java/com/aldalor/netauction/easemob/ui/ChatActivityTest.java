/*
 * Checks with Robolectric three things: ChatActivity hosts a CustomerServiceChatFragment for the
 * signed-in user; without a session it sends the user to LoginActivity flagged for relogin and
 * finishes; ShortCutMsgActivity returns the phrase that was picked as its result. Before each test
 * a fresh BackendStandIn starts, its URL goes into ApiUrls.apiHost, and 13800000001 logs in. After
 * each test the session ends before the server stops, so no test inherits another's user.
 */
package com.aldalor.netauction.easemob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.aldalor.netauction.account.login.LoginActivity;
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
import unnamed.CustomerServiceChatFragment;

/** Customer-service chat: only with a session, as the signed-in user; canned phrases come back to the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Started again for each test in startServer and stopped in stopServer.
     */
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        // Written after start because the URL is only known once the server runs, and before the
        // login so that the login already sees this host.
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        // Ends the session before the server goes away, so the next test's startServer begins
        // signed out.
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    public void theChatOpensForTheSignedInUser() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();

        Fragment fragment = chat.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof CustomerServiceChatFragment);
        // 10001 is the user id this test expects for the account that logs in as 13800000001.
        assertEquals("10001", fragment.getArguments().getString("userId"));
        assertTrue(fragment.getArguments().getBoolean("showUserNick"));
    }

    @Test
    public void withoutASessionTheChatSendsTheUserToLogin() {
        // Drops the session that @Before set up, so the activity is created with no user.
        AppContext.getInstance().logout();

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();

        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("relogin", false));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aPickedPhraseIsHandedBackAndBackHandsNothing() {
        // The phrase screen is built on its own, not started from the chat, so its result is read
        // straight from its shadow.
        ShortCutMsgActivity phrases = Robolectric.buildActivity(ShortCutMsgActivity.class).setup().get();
        ListView list = phrases.findViewById(com.rennevel.aldalor.netauction.R.id.list);
        // The first adapter item, as text, is what the click must hand back under the content
        // extra.
        String first = list.getAdapter().getItem(0).toString();

        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(phrases).getResultCode());
        assertEquals(first, shadowOf(phrases).getResultIntent().getStringExtra("content"));
        assertTrue(phrases.isFinishing());

        // A second, fresh instance is needed because the first one has already finished. Backing
        // out of it must give RESULT_CANCELED.
        ShortCutMsgActivity left = Robolectric.buildActivity(ShortCutMsgActivity.class).setup().get();
        left.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
    }
}
