/*
 * Checks two parts of the main screen against a local backend: the title bar of the third bottom
 * tab and the rotating notice strip of the home tab. Each test starts its own server, points
 * ApiUrls.apiHost at it and signs in through SignedIn.mainScreen. The after step clears
 * PersonalCenterManager, logs out and stops the server, so no signed-in state carries over. The
 * notice test adds one notice to the server's seed data, so the strip holds two.
 */
package com.aldalor.netauction.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.RecycleBinCarActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.message.notice.MessageActivity;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** The title bar (HeadView) of the sell tab and the rotating notices (MarqueeView) of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class TitleNoticeTest {
    /**
     * Assigned inside each test rather than in a before step, because the notice test builds the
     * server with extra seed data.
     */
    private BackendStandIn server;

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    public void theSellTabsTitleBarShowsItsTitleAndTheRecycleBinAction() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(2).performClick();
        SignedIn.settle();
        HeadView head = main.getCurrentFragment().getView().findViewById(R.id.headView);

        assertEquals(main.getString(R.string.personal_item_want_to_sell_car),
                ((TextView) head.findViewById(R.id.center_title)).getText().toString());
        // Only the second action slot is used on this tab; the first button and the check view
        // stay GONE.
        assertEquals(View.GONE, head.findViewById(R.id.actionbar_btn1).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.actionbar_ck).getVisibility());
        TextView action = head.findViewById(R.id.actionbar_btn2);
        assertEquals("回收站", action.getText().toString());

        action.performClick();
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so it
        // shows the screen the tap started.
        assertEquals(RecycleBinCarActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeNoticesTakeTurnsAndATapOpensTheMessages() throws Exception {
        // The seed callback appends to the notices array; the added title carries HTML bold tags,
        // which the strip must not show as text.
        server = SignedIn.serverWith(seed -> {
            JsonObject notice = new JsonObject();
            notice.addProperty("title", "春节期间<b>暂停</b>拍卖");
            notice.addProperty("content", "除夕至初三暂停拍卖。");
            seed.getAsJsonArray("notices").add(notice);
        });
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        MarqueeView notices = main.findTabFragment(0).getView().findViewById(R.id.marqueeView);
        SignedIn.await(() -> notices.getChildCount() == 2);
        // Drains intents for screens started before the tap, so the check after the tap sees only
        // the one the tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the home tab opened on its own
        }
        assertEquals("平台服务费调整公告", ((TextView) notices.getChildAt(0)).getText().toString());
        TextView second = (TextView) notices.getChildAt(1);
        // The markup must be stripped, leaving only the plain title text.
        assertEquals("春节期间暂停拍卖", second.getText().toString());
        // With two notices the strip must already be flipping between them.
        assertTrue(notices.isFlipping());

        second.performClick();
        assertEquals(MessageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
