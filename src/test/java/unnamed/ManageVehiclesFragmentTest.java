/*
 * Drives the seller's 卖车 tab of MainActivity under Robolectric, at a fixed phone screen size,
 * against a BackendStandIn server. Tests sign in through SignedIn and open the tab through the
 * third child of the bottom menu. Rows are read from the per-status list fragments in
 * ManageVehiclesFragment.tabFragments, indexed by ViewPager position. Helpers scroll a row into
 * view before reading it and confirm the latest dialog's right button, and SignedIn.settle or
 * await lets asynchronous loads finish before asserting. Some tests replace the server with one
 * seeded through SignedIn.serverWith; teardown restores AppGlobals.BASE_URL, clears
 * PersonalCenterManager and logs out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.AddCarActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ImportCarDetailActivity;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.CarManageContactActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2Test;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendStandIn;

/** The "卖车" tab of the main screen on a phone: the seller's cars by status, and putting one up or taking it down. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ManageVehiclesFragmentTest {
    private BackendStandIn server;
    /**
     * Saved when the test object is built, so that teardown can undo the one test that points the
     * static BASE_URL at the local server.
     */
    private final String baseUrl = AppGlobals.BASE_URL;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // Cleared along with the session so that the next test does not see this seller's
        // personal-center state.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
        AppGlobals.BASE_URL = baseUrl;
    }

    private static ManageVehiclesFragment openSellTab(MainActivity main) {
        ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(2).performClick();
        SignedIn.settle();
        // Settling first lets the click's fragment switch run, so getCurrentFragment returns the
        // sell tab; the cast fails if another fragment is current.
        return (ManageVehiclesFragment) main.getCurrentFragment();
    }

    /** The titles the rows of the tab at this position show, top to bottom. */
    private static List<String> rows(ManageVehiclesFragment sell, int position) {
        RecyclerView list = sell.tabFragments.get(position).recyclerView;
        List<String> titles = new ArrayList<>();
        // A hidden list counts as no rows, so a caller waiting for a tab to empty stops once the
        // empty view has replaced the list.
        if (!list.isShown()) {
            // an empty list gives way to the empty view
            return titles;
        }
        // Each row is reached through row(), which scrolls it into view first, because a
        // RecyclerView only binds holders for positions it has laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = row(sell, position, i).findViewById(R.id.item_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static void showTab(ManageVehiclesFragment sell, int position) {
        ((ViewPager) sell.getView().findViewById(R.id.vp)).setCurrentItem(position);
        // Settling lets the page switch, and any load it starts, run before the caller reads that
        // page's rows.
        SignedIn.settle();
    }

    /** The row at this index, scrolled into view and laid out. */
    private static View row(ManageVehiclesFragment sell, int position, int index) {
        RecyclerView list = sell.tabFragments.get(position).recyclerView;
        // findViewHolderForAdapterPosition gives null for a position not laid out, so the list is
        // scrolled and the looper idled 20 ms for a layout pass first.
        list.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.right_btn).performClick();
        // Settling lets the request started by the confirm click, and the list update it leads to,
        // finish before the caller goes on.
        SignedIn.settle();
    }

    @Test
    public void theSellTabListsTheSellersCarsByStatus() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ManageVehiclesFragment sell = openSellTab(main);
        // The sell tab opens on position 2, the 已上架 page, whose list loads asynchronously, so the
        // test waits for its first row.
        SignedIn.await(() -> !rows(sell, 2).isEmpty());

        assertEquals("已上架", ((ViewPager) sell.getView().findViewById(R.id.vp)).getAdapter().getPageTitle(2));
        assertEquals(2, ((ViewPager) sell.getView().findViewById(R.id.vp)).getCurrentItem());
        assertTrue(rows(sell, 2).get(0).contains("奥迪 A4L"));
        assertEquals(1, rows(sell, 2).size());

        // Position 1 holds the seller's other car, 福特 福克斯, which later tests put up for sale.
        showTab(sell, 1);
        SignedIn.await(() -> !rows(sell, 1).isEmpty());
        assertTrue(rows(sell, 1).get(0).contains("福特 福克斯"));
        assertEquals(1, rows(sell, 1).size());
    }

    @Test
    public void aSellTabClosedWhileItsListReloadsTakesNoLateAnswer() {
        // Built through an ActivityController instead of SignedIn.mainScreen, so that this test
        // can pause, stop and destroy the screen while a request is still open.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, SignedIn.login("13800000001", "abc123")).setup();
        SignedIn.settle();
        ManageVehiclesFragment sell = openSellTab(screen.get());
        SignedIn.await(() -> !rows(sell, 2).isEmpty());
        ManageVehiclesListFragment listed = sell.tabFragments.get(2);
        // A one-element array lets the anonymous observer count changes, since a local captured by
        // an inner class must be effectively final.
        int[] changes = {0};
        listed.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        // the stand-in holds its answer until the screen is closed
        synchronized (server) {
            listed.refreshData();
            screen.pause().stop().destroy();
        }
        // Once the lock is released the late answer can arrive; settling lets it run, and a count
        // of zero means the adapter of the closed tab was never notified.
        SignedIn.settle();

        assertEquals(0, changes[0]);
    }

    /** 卖车 by finger: the listed car's row shows the picture its relative defaultImg answers on the stand-in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theListedCarsRowShowsItsPicture() {
        AppGlobals.BASE_URL = server.url(); // the launcher's API host, as it sets it
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ScreenViews.tapGuidesAway(main);
        ScreenViews.fingerTap(main, ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(2));
        SignedIn.settle();
        ManageVehiclesFragment sell = (ManageVehiclesFragment) main.getCurrentFragment();
        SignedIn.await(() -> !rows(sell, 2).isEmpty());
        // The picture loads after the row is bound, so this second wait polls the row's image view
        // until it shows the picture the server served.
        SignedIn.await(() -> CarDetailActivityNew2Test.showsServedPicture(row(sell, 2, 0).findViewById(R.id.item_image)));
    }

    @Test
    public void publishingMovesTheCarToTheListedTabAndTakingItDownMovesItBack() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ManageVehiclesFragment sell = openSellTab(main);
        // Tab 1 lists the car that is not yet for sale, which is the one this test publishes.
        showTab(sell, 1);
        SignedIn.await(() -> !rows(sell, 1).isEmpty());

        View unlisted = row(sell, 1, 0);
        assertEquals(List.of("删除", "修改价格", "上架"), ScreenViews.texts(unlisted.findViewById(R.id.ll_manager_publish)));
        unlisted.findViewById(R.id.tv_publish).performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.msg);
        assertEquals("您确认将该车辆以46000元出售？确认后，可在“已上架”列表查看。", question.getText().toString());
        confirm();
        // After confirming, the car leaves tab 1; the wait ends when that tab's list is hidden
        // behind its empty view.
        SignedIn.await(() -> rows(sell, 1).isEmpty());

        // the listed tab shows it after a pull to refresh
        showTab(sell, 2);
        sell.tabFragments.get(2).refreshData();
        // The listed tab should then hold two rows: the 奥迪 A4L that was already there and the car
        // just published.
        SignedIn.await(() -> rows(sell, 2).size() == 2);
        assertTrue(rows(sell, 2).toString().contains("福特 福克斯"));

        // taking it down from the listed tab
        View listed = row(sell, 2, rows(sell, 2).get(0).contains("福特") ? 0 : 1);
        listed.findViewById(R.id.tv_un_publish).performClick();
        confirm();
        SignedIn.await(() -> rows(sell, 2).size() == 1);
        assertTrue(rows(sell, 2).get(0).contains("奥迪 A4L"));
    }

    @Test
    public void aListedCarsPriceIsChangedWithTheRecommendedPriceAsTheLimit() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ManageVehiclesFragment sell = openSellTab(main);
        SignedIn.await(() -> !rows(sell, 2).isEmpty());

        // tv_modify opens the price dialog asynchronously, so the test waits for its tip view
        // instead of taking the latest dialog at once.
        row(sell, 2, 0).findViewById(R.id.tv_modify).performClick();
        SignedIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_modify_price_tip) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 95% of the car's 168000
        assertEquals("为便于更快出售，请合理调整。建议不高于159600。",
                ((TextView) dialog.findViewById(R.id.tv_modify_price_tip)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_modify_price)).setText("159000");
        // 159000 is below the suggested 159600; confirming sends it, and a toast reports success
        // before the row shows the new price.
        confirm();
        SignedIn.await(() -> "修改成功。".equals(ShadowToast.getTextOfLatestToast()));
        // The row is fetched again on each poll, since the list may rebind it after the price
        // change.
        SignedIn.await(() -> ScreenViews.texts(row(sell, 2, 0)).contains("159000"));
    }

    @Test
    public void theVinOfABoughtCarTypedOnAddingACarOpensThatDealsResale() throws Exception {
        // deal 9001's car, ended on the platform
        server.stop();
        // The replacement server is seeded with a copy of the first seeded car under new ids and
        // this VIN; apiHost must then be pointed at its new port.
        server = SignedIn.serverWith(seed -> {
            // deepCopy leaves the original car in the seed unchanged while the copy's fields are
            // overwritten.
            JsonObject bought = seed.getAsJsonArray("cars").get(0).getAsJsonObject().deepCopy();
            bought.addProperty("carId", "7101");
            bought.addProperty("auctionCarId", "5101");
            bought.addProperty("vin", "LN1BN1AB8GC000101");
            bought.addProperty("endTime", "2024-01-01 18:00:00");
            seed.getAsJsonArray("cars").add(bought);
        });
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        openSellTab(main);
        // Clearing earlier started activities makes the next one taken the one that the add button
        // starts.
        shadowOf(main).clearNextStartedActivities();
        main.getCurrentFragment().getView().findViewById(R.id.tv_add_vehicle).performClick();
        // Robolectric records but does not launch started activities, so AddCarActivity is built
        // from the intent the click recorded.
        ActivityController<AddCarActivity> add = Robolectric.buildActivity(AddCarActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        ((EditText) add.get().findViewById(R.id.et_frame_num)).setText("LN1BN1AB8GC000101");
        // Typing the VIN is enough to start the check; the test waits for the dialog asking
        // whether to import the car.
        SignedIn.await(() -> StandInSession.dialogTexts().contains("是否立即导入"));
        StandInSession.tapInLatestDialog("确认");
        // Confirming the import starts ImportCarDetailActivity from AddCarActivity, which the test
        // builds from that recorded intent.
        ActivityController<ImportCarDetailActivity> resell = Robolectric.buildActivity(ImportCarDetailActivity.class,
                shadowOf(add.get()).getNextStartedActivity()).setup();
        TextView oldCity = resell.get().findViewById(R.id.tv_car_location_old);
        // The old location is filled in asynchronously from the bought car's data, so the test
        // waits for the city text.
        SignedIn.await(() -> "北京市".equals(oldCity.getText().toString()));
        // Both screens built in this test are destroyed so that they do not outlive it.
        resell.pause().stop().destroy();
        add.pause().stop().destroy();
    }

    @Test
    public void aSellerWhoHasNotAcceptedTheConsignmentAgreementIsAskedToFirst() throws Exception {
        server.stop();
        // The seeded seller gets carManageConfirmed set to "0", so opening the sell tab should
        // send them to CarManageContactActivity.
        server = SignedIn.serverWith(seed -> SignedIn.seedUser(seed, "13800000001").addProperty("carManageConfirmed", "0"));
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        shadowOf(main).clearNextStartedActivities();

        openSellTab(main);
        CarManageContactActivity contact = SignedIn.open(main, CarManageContactActivity.class);
        WebView page = contact.findViewById(R.id.manage_car_webview);
        // the page is served as the other agreements are, under its own contract name
        HttpURLConnection http = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h3>委托寄卖协议</h3>"));
        }
        TextView agree = contact.findViewById(R.id.tv_agree_contact);
        // The (3S) suffix shows a countdown that runs before the agree button can be used.
        assertEquals("我已阅读并同意(3S)", agree.getText().toString());

        // the agree button unlocks 3 s after the page has loaded
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(agree.isEnabled());
        ScreenViews.fingerTap(contact, agree);
        // Accepting finishes the contact screen; the wait ends once it is finishing.
        SignedIn.await(contact::isFinishing);

        // accepted: the tab no longer sends the seller there
        shadowOf(main).clearNextStartedActivities();
        ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(0).performClick();
        // Switching to the first tab and back opens the sell tab again; no newly started activity
        // shows that the acceptance was kept.
        openSellTab(main);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
