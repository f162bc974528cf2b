/*
 * Robolectric tests for MainActivity after login: bottom-menu children 0 to 3 switch tabs, which
 * are hidden rather than removed; a "page" extra in onNewIntent selects a tab; and a "notifyTpye"
 * extra is routed to the screen it names, through LoginActivity if the session has ended. Another
 * test checks the menu's layout under the content, and the last that back must be pressed twice to
 * exit. startedScreens drains the started-activity queue, oldest first, for the routing checks.
 * Each test starts its own server, and stopServer also clears the personal-center instance and
 * logs out so no session carries over.
 */
package com.aldalor.netauction.auctionhall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.account.mycenter.PersonalFragment2;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.home.HomeFragment;
import com.aldalor.netauction.home.maintenance.activity.MaintenanceInquireActivity;
import com.aldalor.netauction.home.tools.activity.RedPacketForBiddingActivity;
import com.aldalor.netauction.message.notice.MessageActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AuctionHallFragment;
import unnamed.ManageVehiclesFragment;
import unnamed.PersonalCenterManager;

/** The shell after login: its four tabs, the page a caller asks for, and the pushes it routes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // Clearing these shared instances keeps the next test from starting already signed in.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The screens started since the last call, oldest first. */
    static List<String> startedScreens(Activity activity) {
        // Each started intent is inserted at index 0, which reverses the order they are taken out;
        // the queue is drained, so a later call sees only screens started afterwards.
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            names.add(0, next.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Tab indexes used below: 0 home, 1 auction hall, 2 vehicle management, 3 personal center.
     */
    private static void pressTab(MainActivity main, int index) {
        LinearLayout menu = main.findViewById(R.id.bottomMenu);
        menu.getChildAt(index).performClick();
        SignedIn.settle();
    }

    @Test
    public void afterLoginTheHomeTabShowsAndTheBottomMenuSwitchesTabs() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        assertTrue(main.getCurrentFragment() instanceof HomeFragment);

        pressTab(main, 1);
        assertEquals(1, main.getCurrentTab());
        assertTrue(main.getCurrentFragment() instanceof AuctionHallFragment);
        assertTrue(main.getCurrentFragment().isVisible());
        // The home tab's fragment is still found after switching, only hidden.
        assertTrue(main.findTabFragment(0).isHidden());

        pressTab(main, 3);
        assertTrue(main.getCurrentFragment() instanceof PersonalFragment2);
        LinearLayout menu = main.findViewById(R.id.bottomMenu);
        assertTrue(menu.getChildAt(3).isSelected());
        assertFalse(menu.getChildAt(1).isSelected());

        pressTab(main, 0);
        assertTrue(main.findTabFragment(0).isVisible());
        assertTrue(main.findTabFragment(3).isHidden());
    }

    @Test
    public void theFourTabsLieInOneRowUnderTheContentWhichStartsAtTheWindowsTop() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        View content = main.findViewById(R.id.container);
        LinearLayout menu = main.findViewById(R.id.bottomMenu);
        // The content starts at y 0 of the window.
        assertEquals(0, top(content));

        assertEquals(4, menu.getChildCount());
        for (int i = 0; i < 4; i++) {
            View tab = menu.getChildAt(i);
            assertTrue(tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0);
            // Each tab's top equals the content's bottom, so the menu lies directly under the
            // content with no gap.
            assertEquals(top(content) + content.getHeight(), top(tab));
            // Each tab ends within the decor view's height, so no part of the menu is cut off at
            // the bottom.
            assertTrue(top(tab) + tab.getHeight() <= main.getWindow().getDecorView().getHeight());
        }
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    @Test
    public void aNewIntentWithAPageOpensThatTabAndAnyOtherIsRoutedAsAPush() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");

        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("page", 2));
        SignedIn.settle();
        assertEquals(2, main.getCurrentTab());
        assertTrue(main.getCurrentFragment() instanceof ManageVehiclesFragment);

        shadowOf(main).clearNextStartedActivities();
        // Page 7 matches no tab, so the current tab stays 2, and the notifyTpye 300 push starts
        // RedPacketForBiddingActivity instead.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("page", 7).putExtra("notifyTpye", "300"));
        SignedIn.settle();
        assertEquals(2, main.getCurrentTab());
        assertEquals(RedPacketForBiddingActivity.class.getName(), startedScreens(main).get(0));
    }

    @Test
    public void aPushOpensTheScreenItNames() {
        // The intent returned by login is reused with a notifyTpye extra, so the screen is built
        // as a push would open it.
        Intent home = SignedIn.login("13800000001", "abc123");

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(home).putExtra("notifyTpye", "maintenanceQuery")).setup().get();
        assertEquals(MaintenanceInquireActivity.class.getName(), startedScreens(main).get(0));

        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("notifyTpye", "101"));
        // Routing push 101 to the hall tab takes effect only after the main looper advances 200
        // ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        SignedIn.settle();
        assertEquals(1, main.getCurrentTab());
    }

    @Test
    public void aPushAfterTheSessionEndedAsksForLoginAndIsRoutedAfterIt() {
        SignedIn.login("13800000001", "abc123");
        // Logging out right after login means the push arrives with no session.
        AppContext.getInstance().logout();

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("notifyTpye", "1100")).setup().get();
        // The push's notifyTpye is carried on to LoginActivity, and the main screen finishes so it
        // does not stay behind the login.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1100", login.getStringExtra("notifyTpye"));
        assertTrue(main.isFinishing());

        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((android.widget.EditText) loginScreen.findViewById(R.id.et_account)).setText("13800000001");
        ((android.widget.EditText) loginScreen.findViewById(R.id.et_password)).setText("abc123");
        loginScreen.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // Login goes through the server, so the test waits for the screen it starts.
        SignedIn.await(() -> (next[0] = shadowOf(loginScreen).getNextStartedActivity()) != null);
        assertEquals("1100", next[0].getStringExtra("notifyTpye"));

        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // After login, a main screen built from the passed-on intent routes push 1100 to
        // MessageActivity.
        assertEquals(MessageActivity.class.getName(), startedScreens(signedIn).get(0));
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinThreeSeconds() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The second press follows right after the first, well within three seconds, so this test
        // covers only the within-window case.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    private static void pressBack(MainActivity main) {
        // Both the down and up events are sent, as a real key press sends them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        SignedIn.settle();
    }
}
