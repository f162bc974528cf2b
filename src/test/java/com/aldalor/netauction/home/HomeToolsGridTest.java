/*
 * Drives the signed-in home tab and the 更多工具 page under Robolectric, with the app's API host
 * pointed at a BackendStandIn server for each test. Each test finds a grid entry by its title and
 * taps the row the RecyclerView owns. It then reads which activity the tap started from the
 * shadow's started-activity queue. Setup and teardown run around every test, so the server, the
 * click debouncer, the personal-center singleton and the login start fresh each time. The tip test
 * also flips a static debug flag and restores it in a finally block.
 */
package com.aldalor.netauction.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.model.ModuleEntrance;
import com.aldalor.netauction.core.model.ModuleEntry;
import com.aldalor.netauction.home.maintenance.activity.MaintenanceInquireActivity;
import com.aldalor.netauction.home.tools.activity.CheckAuctionPriceActivity;
import com.aldalor.netauction.home.tools.activity.RedPacketForBiddingActivity;
import com.aldalor.netauction.home.view.HomeMoreFunctionActivity;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** The tools grid of the home tab and the 更多工具 page: the server's tools keep every bundled one, an entry opens the screen its link names. */
@RunWith(RobolectricTestRunner.class)
public class HomeToolsGridTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, whose url() becomes ApiUrls.apiHost, so the app's requests in
        // this test reach it and not a previous test's server.
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        // Clears the click debouncer's shared state, so a tap handled in an earlier test cannot
        // hold back the first tap here.
        Debouncer.reset();
    }

    @After
    public void stopServer() {
        // Drops the personal-center singleton and logs out before stopping the server, so the next
        // test does not start with this test's user or cached center data.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Taps the grid entry showing the title (its row in the list). */
    private static void tapEntry(View root, String title) {
        View view = StandInSession.withText(root, title);
        // Climbs from the matched text up to the view whose parent is the RecyclerView, because
        // the adapter's click listener sits on that row and not on the text inside it; if the text
        // is not inside a RecyclerView, the climb reaches a parent that is not a View and the cast
        // fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the looper and pending replies run, so the activity start caused by the click is
        // queued before the caller reads it.
        SignedIn.settle();
    }

    private static String next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call reads a later start;
        // this gives null when nothing is queued.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aHomeToolOpensTheScreenOfItsLink() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        View grid = main.findTabFragment(0).getView().findViewById(R.id.recyleview_module);
        // Waits until the grid shows 汽车金融 before checking that each of the six bundled titles is
        // still present beside the server's entries.
        SignedIn.await(() -> StandInSession.withText(grid, "汽车金融") != null);
        for (String bundled : new String[]{"拍卖记录", "查历史价", "维保查询", "物流", "抢红包", "延保"}) {
            assertNotNull(bundled, StandInSession.withText(grid, bundled));
        }
        // Empties the started-activity queue, so the next(main) calls after each tap see only the
        // screen that tap opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the home opened on its own (notices, pop-ups)
        }

        tapEntry(grid, "维保查询");
        assertEquals(MaintenanceInquireActivity.class.getName(), next(main));
        tapEntry(grid, "抢红包");
        assertEquals(RedPacketForBiddingActivity.class.getName(), next(main));
        tapEntry(grid, "查历史价");
        assertEquals(CheckAuctionPriceActivity.class.getName(), next(main));
    }

    /**
     * With the debug menu's switch on (AppConfig.enableDebugMenu, which no screen of the app sets), the first home
     * points a tip at 查历史价: on the phone its words have room, and a finger on its close icon closes it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theHistoryPriceTipShowsItsWordsWholeAndClosesByItsIcon() {
        // The static flag outlives the test, so it is reset in the finally block even when an
        // assertion fails.
        AppConfig.enableDebugMenu = true;
        try {
            MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
            View grid = main.findTabFragment(0).getView().findViewById(R.id.recyleview_module);
            SignedIn.await(() -> StandInSession.withText(grid, "查历史价") != null);
            // Runs the main looper one second ahead so the delayed post that shows the tip has run
            // before the popup is fetched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            PopupWindow tip = shadowOf(main.getApplication()).getLatestPopupWindow();
            TextView words = tip.getContentView().findViewById(R.id.tv_content);
            assertEquals("查询车辆评估和历史中标价", words.getText().toString());
            // Checks that the words are fully on screen, have width for the whole sentence and sit
            // over a white background.
            assertTrue(ScreenViews.shownWhole(words));
            ScreenViews.assertRoomFor(words, "查询车辆评估和历史中标价");
            ScreenViews.assertOnWhite(words);
            View close = tip.getContentView().findViewById(R.id.iv_colse);
            assertTrue(ScreenViews.shownWhole(close));
            int[] at = new int[2];
            close.getLocationInWindow(at);
            // Taps the middle of the close icon in window coordinates through the root view, so
            // hit-testing picks the target as for a real touch; an icon at (100, 200) that is 40
            // by 40 is tapped at (120, 220).
            ScreenViews.fingerTap(close.getRootView()::dispatchTouchEvent, at[0] + close.getWidth() / 2f, at[1] + close.getHeight() / 2f);
            assertFalse(tip.isShowing());
        } finally {
            AppConfig.enableDebugMenu = false;
        }
    }

    @Test
    public void theMoreToolsPageListsTheGroupsAndOpensAnEntry() {
        SignedIn.login("13800000001", "abc123");
        // Builds one group of four columns holding a single entry whose url names the maintenance
        // screen's class after aPage=, and the test expects the page to open that class when the
        // entry is tapped.
        ModuleEntry entry = new ModuleEntry();
        entry.name = ModuleEntry.WEIBAO;
        entry.title = "维保查询";
        entry.url = "aldalor://native?aPage=" + MaintenanceInquireActivity.class.getName();
        ModuleEntrance group = new ModuleEntrance();
        group.setColumn(4);
        group.setGroupTitle("车务工具");
        group.getGroupList().add(entry);
        List<ModuleEntrance> more = new ArrayList<>();
        more.add(group);
        // A plain activity serves only as the context that starts the page.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        HomeMoreFunctionActivity.start(home, more);
        // Builds the page from the intent that start() issued from home, so the group list reaches
        // it the way the home passes it.
        HomeMoreFunctionActivity page = SignedIn.open(home, HomeMoreFunctionActivity.class);

        View list = page.findViewById(R.id.rv_module);
        SignedIn.await(() -> StandInSession.withText(list, "维保查询") != null);
        // The title is searched over the whole window, because it is not inside the list.
        assertNotNull(StandInSession.withText(page.getWindow().getDecorView(), "更多工具"));
        tapEntry(list, "维保查询");
        assertEquals(MaintenanceInquireActivity.class.getName(), next(page));
    }
}
