/*
 * Signs users in through SignedIn.mainScreen against a BackendStandIn server and opens the main
 * screen's fourth bottom-menu tab. It then checks that tab's account figures, the screen the
 * tv_baozhengjin row starts, and the message icons. openMyTab clicks the tab and waits until
 * tv_baozhengjin holds text, because the figures arrive from the server asynchronously. A test
 * that needs other seed data logs the first user out and swaps servers with useServer. Teardown
 * clears the manager, logs out and stops whichever server is current.
 */
package com.aldalor.netauction.account.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.activity.MyBalanceActivity;
import com.aldalor.netauction.account.register.RegisterCompleteActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.message.notice.MessageActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** The "我的" tab of the main screen: the signed-in user's account figures and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragment2Test {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Stops the old server before replacing the field, so only one runs and stopServer later stops
     * the new one.
     */
    private void useServer(BackendStandIn other) {
        server.stop();
        server = other;
        ApiUrls.apiHost = server.url();
    }

    /** Logs in, opens the "我的" tab and waits for the account figures. */
    private static View openMyTab(MainActivity main) {
        ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(3).performClick();
        // Lets the tab's fragment transaction and the requests it starts run.
        SignedIn.settle();
        View view = main.getCurrentFragment().getView();
        // tv_baozhengjin is filled from the server's answer, so non-empty text means the figures
        // have arrived.
        SignedIn.await(() -> text(view, R.id.tv_baozhengjin).length() > 0);
        // A second settle lets any requests started by that answer finish before the caller reads
        // other views.
        SignedIn.settle();
        return view;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Compares icons by the resource id a drawable was loaded from, which Robolectric's shadow
     * records.
     */
    private static int iconOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void theMyTabShowsTheSignedInUsersAccount() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        View view = openMyTab(main);

        assertEquals("13800000001", text(view, R.id.tv_phone));
        // The amount is shown with thousands grouping: 5200 becomes "5,200".
        assertEquals("5,200", text(view, R.id.tv_baozhengjin));
        // the seed's 10 points plus the day's login reward of 10
        assertEquals("20", text(view, R.id.tv_integral));
        // 置金 (a balance of its own, the seed's 10) shows when positive, 返点金 only when there is some
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_zhijin).getVisibility());
        assertEquals("10", text(view, R.id.tv_zhijin));
        assertEquals(View.GONE, view.findViewById(R.id.rl_return_gold).getVisibility());
        assertEquals("立即升级", text(view, R.id.tv_vip_action));
    }

    @Test
    public void theDepositRowOpensTheBalanceOnlyForAUserWithRealNameInfo() throws Exception {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        View view = openMyTab(main);
        // Clears the intents started while signing in, so the next one read is the one the row
        // click starts.
        shadowOf(main).clearNextStartedActivities();

        view.findViewById(R.id.rl_baozhengjin).performClick();
        Intent balance = shadowOf(main).getNextStartedActivity();
        assertEquals(MyBalanceActivity.class.getName(), balance.getComponent().getClassName());
        // The first user is logged out before the server swap, so the second login starts with no
        // cached session.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();

        // a user without an ID card on file completes the registration first
        useServer(SignedIn.serverWith(seed -> SignedIn.seedUser(seed, "13800000002").remove("card")));
        // This user's seed lacks "card", and the same row then leads to RegisterCompleteActivity
        // instead of the balance.
        main = SignedIn.mainScreen("13800000002", "qwe456");
        view = openMyTab(main);
        shadowOf(main).clearNextStartedActivities();

        view.findViewById(R.id.rl_baozhengjin).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterCompleteActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewNoticeMarksTheMessageIconAndTheTabUntilTheMessagesAreRead() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        View view = openMyTab(main);
        ImageButton message = view.findViewById(com.rennevel.aldalor.R.id.iv_message);
        TextView myTab = (TextView) ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(3);

        // Before the messages are opened, the hub icon is personal_message and the tab uses the
        // _red selector.
        assertEquals(R.drawable.personal_message, iconOf(message.getDrawable()));
        assertEquals(R.drawable.selector_framework_tab4_red, iconOf(myTab.getCompoundDrawables()[1]));

        // Opening and finishing MessageActivity, then leaving the tab and coming back, makes the
        // hub load its notice state again.
        message.performClick();
        MessageActivity messages = SignedIn.open(main, MessageActivity.class);
        SignedIn.settle();
        messages.finish();
        ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(0).performClick();
        openMyTab(main);
        SignedIn.settle();

        // The same ImageButton fetched before the tab switch is read again, so this relies on the
        // tab keeping its view while another tab shows.
        assertEquals(R.drawable.personal_message_none, iconOf(message.getDrawable()));
        assertEquals(R.drawable.selector_framework_tab4, iconOf(myTab.getCompoundDrawables()[1]));
    }
}
