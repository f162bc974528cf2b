/*
 * Checks the notice list in MessageActivity and how MainActivity opens it on resume. Every test
 * starts BackendStandIn on a free port and points ApiUrls.apiHost at it. Afterwards it clears
 * PersonalCenterManager, logs out and stops the server, so no signed-in state reaches the next
 * test. open builds the activity and waits until its RecyclerView, found depth first by list,
 * holds a row.
 */
package com.aldalor.netauction.message.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 消息: the platform notices, their read marker, and the home screen that opens them when new. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; url() then gives the address the app must
        // call.
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MessageActivity open(Intent intent) {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // The list is searched again on every poll, since the rows arrive after the notices are
        // fetched.
        SignedIn.await(() -> list(messages.getWindow().getDecorView()).getChildCount() > 0);
        return messages;
    }

    @Test
    public void theNoticesShowUnreadTheFirstTimeAndReadAfterwards() {
        SignedIn.login("13800000001", "abc123");

        MessageActivity first = open(new Intent());
        View row = list(first.getWindow().getDecorView()).getChildAt(0);
        assertEquals("平台服务费调整公告", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        assertEquals("自下月起服务费按成交价的1%收取。", ((TextView) row.findViewById(R.id.messageContent)).getText().toString());
        // A visible red point marks the notice as unread on its first opening.
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_redPoint).getVisibility());

        // A second opening in the same test shows the same notice as read: the point is INVISIBLE,
        // not GONE.
        MessageActivity again = open(new Intent());
        row = list(again.getWindow().getDecorView()).getChildAt(0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.image_redPoint).getVisibility());
    }

    @Test
    public void aNewNoticeOpensTheListFromHomeUntilItIsRead() {
        Intent home = SignedIn.login("13800000001", "abc123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        SignedIn.settle();
        // Discards the starts made during startup, so the checks after the next resume see only
        // what that resume launches.
        drain(main.get());

        // Pausing and resuming makes MainActivity check again; with an unread notice it starts
        // MessageActivity for a result.
        main.pause().resume();
        SignedIn.settle();
        Intent shown = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), shown.getComponent().getClassName());
        // The start goes out with request code 1001.
        assertEquals(1001, shadowOf(main.get()).getNextStartedActivityForResult().requestCode);

        MessageActivity messages = open(shown);
        // Leaving by back finishes the notice list with RESULT_OK.
        messages.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(messages).getResultCode());
        assertTrue(messages.isFinishing());

        drain(main.get());
        main.pause().resume();
        SignedIn.settle();
        // Once the notice has been read, another resume starts nothing, so drain counts 0.
        assertEquals(0, drain(main.get()));
    }

    /**
     * Pops every queued started Intent off the shadow and returns how many there were.
     */
    private static int drain(Activity activity) {
        int count = 0;
        while (shadowOf(activity).getNextStartedActivity() != null) {
            count++;
        }
        return count;
    }
}
