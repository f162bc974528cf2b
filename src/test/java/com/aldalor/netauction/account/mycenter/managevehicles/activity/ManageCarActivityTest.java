package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import static com.aldalor.netauction.logistics.StandInSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.widget.pathmenu.FloatingActionButton;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 我要卖车: the seller's cars by status, the recycle bin, the add-car entrance and an inspection appointment. */
@RunWith(RobolectricTestRunner.class)
public class ManageCarActivityTest {
    /**
     * Replaced by signInAsTheDealer in the dealer tests; the teardown closes whichever session is
     * current.
     */
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        // The static click debouncer is reset so a test's first click is not dropped.
        Debouncer.reset();
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    private static ManageCarActivity openManageCars() {
        // Built with an explicit intent on the application context and then settled, so the tabs'
        // first loads have answered before a test reads them.
        ManageCarActivity screen = Robolectric.buildActivity(ManageCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageCarActivity.class)).setup().get();
        SignedIn.settle();
        return screen;
    }

    /** The texts of the tab's list at this position. */
    private static String tab(ManageCarActivity screen, int position) {
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(position, false);
        SignedIn.settle();
        // The fragment is taken from the screen's fragments list at the same position as the
        // pager.
        android.view.View page = screen.fragments.get(position).getView();
        RecyclerView list = find(page);
        // An empty or hidden list falls back to the page's whole text, which is how an empty tab's
        // message is read.
        if (list == null || !list.isShown()) {
            return texts(page);
        }
        // every row the list holds, bound as the list binds it (not only those laid out on screen)
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.append(texts(holder.itemView));
        }
        return rows.toString();
    }

    /**
     * A depth-first search that returns the first RecyclerView met in child order, or null when
     * the tree has none.
     */
    static RecyclerView find(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTabsListTheSellersCarsByStatus() {
        ManageCarActivity screen = openManageCars();
        ViewPager pager = screen.findViewById(R.id.vp);
        assertEquals("待检测", pager.getAdapter().getPageTitle(0));
        assertEquals("未上架", pager.getAdapter().getPageTitle(1));
        assertEquals("已上架", pager.getAdapter().getPageTitle(2));
        assertEquals("成交中", pager.getAdapter().getPageTitle(3));

        // The titles and rows come from the backend's seed, with one car for each of the first
        // three statuses. 成交中 has none and shows its empty message.
        assertTrue(tab(screen, 0), tab(screen, 0).contains("现代 朗动 2016款 1.6L 自动领先型|预约看车：2099-12-30 10:00 北京旧机动车交易市场|"));
        assertTrue(tab(screen, 1), tab(screen, 1).contains("福特 福克斯 2015款 1.6L 自动舒适型| |售价：46000元|同款车近期成交价约4.8万|"));
        assertTrue(tab(screen, 2), tab(screen, 2).contains("奥迪 A4L 2017款 40 TFSI 时尚型| |售价：168000元|"));
        assertTrue(tab(screen, 3), tab(screen, 3).contains("您还没有添加车辆~"));
    }

    @Test
    public void aDeletedCarIsInTheRecycleBin() throws Exception {
        JsonObject car = new JsonObject();
        car.addProperty("carId", "8002");
        // The delete goes straight through the backend, with resultCode 0 asserted, so the bin is
        // checked without the list's delete action.
        assertEquals(0, session.call("deleteVehicle", car).get("resultCode").getAsInt());

        RecycleBinCarActivity bin = Robolectric.buildActivity(RecycleBinCarActivity.class).setup().get();
        // The bin loads on its own, so await polls until the deleted car's row arrives.
        SignedIn.await(() -> texts(bin).contains("福特 福克斯 2015款 1.6L 自动舒适型|"));
        assertTrue(texts(bin), texts(bin).startsWith("车辆回收站|"));
        // a detected car: its price and the restore action, no inspection appointment
        assertTrue(texts(bin), texts(bin).endsWith("|出售价格|46000|价格说明|同款车近期成交价约4.8万|还原|"));
    }

    @Test
    public void theEntranceOpensAddingByHandOrImportingABoughtCar() {
        AddCarEntranceActivity entrance = Robolectric.buildActivity(AddCarEntranceActivity.class,
                new Intent().putExtra("fromWhichPage", "MainActivity")).setup().get();
        assertTrue(texts(entrance), texts(entrance).endsWith("|添加车辆|一键转卖|"));
        entrance.findViewById(R.id.ll_add_vehicles).performClick();
        AddCarActivity add = SignedIn.open(entrance, AddCarActivity.class);
        // The add screen names its photo slots, from the first angles down to the fourth
        // registration page.
        assertTrue(texts(add), texts(add).contains("|左前45°|右前45°|车头正面照|"));
        assertTrue(texts(add), texts(add).contains("|登记证第四页|"));

        // 导入 lists the finished deals the user bought, to sell again
        entrance.findViewById(R.id.ll_import_vehicles).performClick();
        ImportCarActivity importing = SignedIn.open(entrance, ImportCarActivity.class);
        SignedIn.await(() -> texts(importing).contains("日产 轩逸 2016款 1.6XE CVT舒适版|"));
        assertTrue(texts(importing), texts(importing).startsWith("一键转卖|"));
        // A bought car that is not yet resold offers both actions.
        assertTrue(texts(importing), texts(importing).contains("|一键转卖|车辆已售|"));
        assertTrue(texts(importing), texts(importing).contains("|提车日期：2024-01-03|"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneTheBoughtCarsListFillsTheScreenAndItsResaleIsInReachWhenEverTheListArrives() throws Exception {
        // The test runs with the list answering both before and after the screen's first layout,
        // because the row must fit either way.
        for (boolean answersFirst : new boolean[]{true, false}) {
            AddCarEntranceActivity entrance = Robolectric.buildActivity(AddCarEntranceActivity.class).setup().get();
            ScreenViews.fingerTap(entrance, entrance.findViewById(R.id.ll_import_vehicles));
            ImportCarActivity importing = SignedIn.show(Robolectric.buildActivity(ImportCarActivity.class,
                    ScreenViews.next(entrance)), session.server, answersFirst);
            View list = importing.findViewById(R.id.recycle_view);
            SignedIn.await(() -> texts(list).contains("日产 轩逸 2016款 1.6XE CVT舒适版|"));
            // the list takes the height left under 车辆未入库时可一键转卖; the car's row shows whole, with no empty lines
            int[] at = new int[2];
            list.getLocationInWindow(at);
            // The list's bottom edge must meet the window's bottom: its top in the window plus its
            // height equals the decor height.
            assertEquals(importing.getWindow().getDecorView().getHeight(), at[1] + list.getHeight());
            View resell = ScreenViews.withText(list, "一键转卖");
            // The resale row's texts in screen order, compared whole so no extra or blank line
            // gets through.
            assertEquals(List.of("一键转卖", "车辆已售", "日产 轩逸 2016款 1.6XE CVT舒适版", "2016-08/6.3万公里/北京市/国五",
                    "提车日期：2024-01-03", "成交价格：56000元"), ScreenViews.texts(ScreenViews.rowOf(resell)));
            assertTrue(ScreenViews.shownWhole(ScreenViews.rowOf(resell)));
            ScreenViews.fingerTap(importing, resell);
            assertEquals(ImportCarDetailActivity.class.getName(), ScreenViews.next(importing).getComponent().getClassName());
            Thread.sleep(800); // a second tap within 800 ms counts as a double tap
        }
    }

    @Test
    public void anInspectionAppointmentPutsTheCarUnderWaitingForDetection() throws Exception {
        ApplyDetectionActivity apply = Robolectric.buildActivity(ApplyDetectionActivity.class).setup().get();
        // The form opens with the signed-in phone and city already filled.
        assertTrue(texts(apply), texts(apply).contains("13800000001|北京市|"));
        apply.findViewById(R.id.tv_submit).performClick();
        // Without a time, submit stops at a toast.
        assertEquals("请选择检测时间", ShadowToast.getTextOfLatestToast());
        SignedIn.settle();

        apply.findViewById(R.id.tv_select_time).performClick();
        SignedIn.settle();
        // Confirming the time picker unchanged keeps the time it opens on. That time is read back
        // from the field so it can be matched on the tab later.
        StandInSession.withText(apply.getWindow().getDecorView(), "确定").performClick();
        String time = ((TextView) apply.findViewById(R.id.tv_select_time)).getText().toString();
        ((EditText) apply.findViewById(R.id.et_detailed_address)).setText("朝阳区望京街1号");
        SignedIn.settle();
        apply.findViewById(R.id.tv_submit).performClick();
        SignedIn.await(apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        ManageCarActivity screen = openManageCars();
        // The new appointment shows the chosen time and joins the city to the typed address on the
        // 待检测 tab.
        assertTrue(tab(screen, 0), tab(screen, 0).contains("预约看车：" + time + " 北京市朝阳区望京街1号|"));
    }

    @Test
    public void anInspectionByThePlatformCarriesTheChosenBrandAndSeries() {
        ActivityController<WaitDetectByCZBActivity> controller = Robolectric.buildActivity(WaitDetectByCZBActivity.class).setup();
        WaitDetectByCZBActivity detect = controller.get();
        detect.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择品牌车系车型", ShadowToast.getTextOfLatestToast());
        SignedIn.settle();

        // 品牌车系 goes through the brand list; the series screen brings this screen back with them
        detect.findViewById(R.id.tv_select_brand).performClick();
        Intent toBrands = shadowOf(detect).getNextStartedActivity();
        assertEquals(AuctionBrandListActivity.class.getName(), toBrands.getComponent().getClassName());
        // Here the brand list is launched with from 5, unlike the add screen's 7. The test then
        // delivers the brand and series itself.
        assertEquals(5, toBrands.getIntExtra("from", 0));
        Brand brand = new Brand();
        brand.setId("12");
        brand.setName("大众");
        NewCarModel series = new NewCarModel();
        series.setModelId("1201");
        series.setModelName("速腾");
        // CLEAR_TOP together with SINGLE_TOP delivers the choice to the existing screen as a new
        // intent, which the controller's newIntent reproduces.
        controller.newIntent(new Intent(detect, WaitDetectByCZBActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("brand", brand).putExtra("carSeries", series));
        SignedIn.settle();

        detect.findViewById(R.id.tv_select_time).performClick();
        SignedIn.settle();
        StandInSession.tapInLatestDialog("确定");
        ((EditText) detect.findViewById(R.id.et_detailed_address)).setText("海淀区中关村大街2号");
        SignedIn.settle();
        detect.findViewById(R.id.tv_submit).performClick();
        SignedIn.await(detect::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detect).getResultCode());

        ManageCarActivity screen = openManageCars();
        // A platform inspection carries no price yet, so its row ends with a zero price.
        assertTrue(tab(screen, 0), tab(screen, 0).contains("大众 速腾|预约看车：") && tab(screen, 0).endsWith(" 北京市海淀区中关村大街2号|售价：0元|"));
    }

    /** The seed's dealer signs in in place of the buyer. */
    private void signInAsTheDealer() throws Exception {
        // The buyer's session is closed before the dealer's opens, so only one is live and the
        // teardown closes the dealer's.
        session.close();
        session = StandInSession.signIn("13800000002", "qwe456");
    }

    /** The visible button with this word in the row of the list showing the title. */
    private static View inRow(View list, String title, String word) {
        // Finds the title's text, moves up to its row and returns the view in that row showing the
        // word.
        return ScreenViews.withText(ScreenViews.rowOf(ScreenViews.withText(list, title)), word);
    }

    /** 车商车源's add button → 从我的订单发布, by finger: the dealer's bought cars, once they are in. */
    private static View fromMyOrders(MainActivity main) {
        // Opens the float menu, taps the order entry and waits for the import list's seed car,
        // because the list loads after the screen opens.
        ScreenViews.fingerTap(main, HallRoute.find(main.getWindow().getDecorView(), FloatingActionButton.class));
        ScreenViews.fingerTap(main, ScreenViews.withText(main.getWindow().getDecorView(), "从我的订单发布"));
        View list = SignedIn.open(main, ImportCarActivity.class).findViewById(R.id.recycle_view);
        SignedIn.await(() -> texts(list).contains("荣威 i6 2017款 1.5L 自动豪华版|"));
        return list;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theDealerAddsACarWaitingForPickUpToStockFromItsOrder() throws Exception {
        signInAsTheDealer();
        MainActivity main = HallRoute.hall("13800000002", "qwe456");
        TabLayout sessions = main.getCurrentFragment().getView().findViewById(R.id.tabs);
        // The dealer tab is the last of the hall's session tabs.
        View dealerTab = sessions.getTabAt(sessions.getTabCount() - 1).view;
        // the hall's first-visit guide lies over the tabs, one picture a finger, until tapped away
        assertFalse(ScreenViews.shownWhole(dealerTab));
        ScreenViews.tapGuidesAway(main);
        assertTrue(ScreenViews.shownWhole(dealerTab));
        ScreenViews.fingerTap(main, dealerTab);
        assertEquals("车商车源", sessions.getTabAt(sessions.getSelectedTabPosition()).getText().toString());
        View list = fromMyOrders(main);

        ScreenViews.fingerTap((Activity) list.getContext(), inRow(list, "荣威 i6 2017款 1.5L 自动豪华版", "添加到库存"));
        // The toast confirms the add. The manage screen's 未上架 tab and a reopened order list must
        // then both show the car in stock.
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // the car is in stock: 我要卖车's 未上架 holds it, and the order shows it so
        assertTrue(tab(openManageCars(), 1).contains("荣威 i6 2017款 1.5L 自动豪华版|"));
        assertTrue(inRow(fromMyOrders(main), "荣威 i6 2017款 1.5L 自动豪华版", "已在库存中") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnTheMiddleOfEachFloatMenuWordOpensItsOwnScreen() throws Exception {
        signInAsTheDealer();
        MainActivity main = HallRoute.hall("13800000002", "qwe456");
        TabLayout sessions = main.getCurrentFragment().getView().findViewById(R.id.tabs);
        ScreenViews.tapGuidesAway(main);
        ScreenViews.fingerTap(main, sessions.getTabAt(sessions.getTabCount() - 1).view);
        String[][] items = {{"从未上架发布", ManageCarActivity.class.getName()},
                {"从我的订单发布", ImportCarActivity.class.getName()}};
        for (String[] item : items) {
            // Each item is tried on a freshly opened menu, with earlier launches cleared so that
            // next reads this item's screen.
            shadowOf(main).clearNextStartedActivities();
            ScreenViews.fingerTap(main, HallRoute.find(main.getWindow().getDecorView(), FloatingActionButton.class));
            TextView word = ScreenViews.withText(main.getWindow().getDecorView(), item[0]);
            // the word lies on one line as wide as its text, as the menu measured it when it stacked the items
            // (laid out narrower, on a phone it wraps over the item above; Robolectric measures a character 1 px, so only the width shows it)
            assertEquals(item[0], (int) Math.ceil(word.getPaint().measureText(item[0])) + word.getTotalPaddingLeft()
                    + word.getTotalPaddingRight(), word.getWidth());
            // One line, so the item does not wrap over the item above it.
            assertEquals(1, word.getLineCount());
            ScreenViews.fingerTap(main, word);
            // The item's word is the failure message, naming the entry that opened the wrong
            // screen.
            assertEquals(item[0], item[1], ScreenViews.next(main).getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theDealerMarksABoughtCarSoldAndItLeavesTheImportList() throws Exception {
        signInAsTheDealer();
        AddCarEntranceActivity entrance = Robolectric.buildActivity(AddCarEntranceActivity.class).setup().get();
        ScreenViews.fingerTap(entrance, entrance.findViewById(R.id.ll_import_vehicles));
        ImportCarActivity importing = SignedIn.open(entrance, ImportCarActivity.class);
        View list = importing.findViewById(R.id.recycle_view);
        SignedIn.await(() -> texts(list).contains("哈弗 H6 2017款 1.5T 自动两驱都市型|"));

        ScreenViews.fingerTap(importing, inRow(list, "哈弗 H6 2017款 1.5T 自动两驱都市型", "车辆已售"));
        // Marking a car sold asks for confirmation. After 确认, the row leaves the list once the
        // list reloads.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ScreenViews.fingerTap(confirm, ScreenViews.withText(confirm.getWindow().getDecorView(), "确认"));
        SignedIn.await(() -> !texts(list).contains("哈弗 H6 2017款 1.5T 自动两驱都市型|"));
    }
}
