package com.aldalor.netauction.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** The tools grid of the home tab and the 更多工具 page: the server's tools keep every bundled one, an entry opens the screen its link names. */
@RunWith(RobolectricTestRunner.class)
public class HomeToolsGridTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        Debouncer.reset();
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Taps the grid entry showing the title (its row in the list). */
    private static void tapEntry(View root, String title) {
        View view = StandInSession.withText(root, title);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        SignedIn.settle();
    }

    private static String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aHomeToolOpensTheScreenOfItsLink() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        View grid = main.findTabFragment(0).getView().findViewById(R.id.recyleview_module);
        SignedIn.await(() -> StandInSession.withText(grid, "汽车金融") != null);
        for (String bundled : new String[]{"拍卖记录", "查历史价", "维保查询", "物流", "抢红包", "延保"}) {
            assertNotNull(bundled, StandInSession.withText(grid, bundled));
        }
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

    @Test
    public void theMoreToolsPageListsTheGroupsAndOpensAnEntry() {
        SignedIn.login("13800000001", "abc123");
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
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        HomeMoreFunctionActivity.start(home, more);
        HomeMoreFunctionActivity page = SignedIn.open(home, HomeMoreFunctionActivity.class);

        View list = page.findViewById(R.id.rv_module);
        SignedIn.await(() -> StandInSession.withText(list, "维保查询") != null);
        assertNotNull(StandInSession.withText(page.getWindow().getDecorView(), "更多工具"));
        tapEntry(list, "维保查询");
        assertEquals(MaintenanceInquireActivity.class.getName(), next(page));
    }
}
