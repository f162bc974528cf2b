/*
 * Checks the 车云宝 auction list screen: its sessions arrive from the server as tabs, the first
 * session lists three cars, picking a city through the city picker rebuilds the list with two, and
 * on a phone-sized screen the filter bar fits in one row. Touch is simulated with real finger
 * events for the sort bar and its popup, and the tests measure and lay out lists by hand so their
 * rows exist as child views before titles are read.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivityNew;
import com.aldalor.netauction.core.model.Region;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 车云宝 (opened by its manifest intent: its only entry, a row of the older hub, is forced GONE). */
@RunWith(RobolectricTestRunner.class)
public class CheYunBaoActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // Resets the click debouncer so this test's first click is not dropped because of an
        // earlier one.
        Debouncer.reset();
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

    /** 车运宝 once its sessions have come and the first session's list stands (the sessions arrive from the server). */
    private static CheYunBaoActivity open() {
        // setup() alone is not enough, because the session list's view is added only after the
        // sessions have arrived.
        CheYunBaoActivity cheYunBao = Robolectric.buildActivity(CheYunBaoActivity.class).setup().get();
        SignedIn.await(() -> cheYunBao.findViewById(R.id.recycle_view) != null);
        return cheYunBao;
    }

    private static List<String> titles(RecyclerView list) {
        // The list is given an exact 1080 px width and at most 6000 px of height, then laid out,
        // so rows are created as children without a real window; without this, getChildCount can
        // stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.item_title);
            // Children with no item_title view are skipped, so only car rows count towards the
            // sizes polled below.
            if (title != null) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void theSessionsListTheirCarsAndAChosenCityNarrowsThem() {
        CheYunBaoActivity cheYunBao = Robolectric.buildActivity(CheYunBaoActivity.class).setup().get();
        TabLayout sessions = cheYunBao.findViewById(R.id.tabs);
        // The tabs are filled from the server, so the test polls until both sessions are present.
        SignedIn.await(() -> sessions.getTabCount() == 2);
        List<String> first = ScreenViews.texts(sessions.getTabAt(0).view);
        assertEquals(first.toString(), "今日场", first.get(0));
        RecyclerView list = ScreenViews.list(cheYunBao);
        SignedIn.await(() -> titles(list).size() == 3);

        TextView city = cheYunBao.findViewById(R.id.leftButton1);
        assertEquals("全国", city.getText().toString());
        city.performClick();
        // The picker must be started for a result, with from set to cheyunbao and request code
        // 100, for the reply to be routed back to this screen.
        ShadowActivity.IntentForResult picker = shadowOf(cheYunBao).getNextStartedActivityForResult();
        assertEquals(ChooseCityListActivityNew.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("cheyunbao", picker.intent.getStringExtra("from"));
        assertEquals(100, picker.requestCode);

        Region beijing = new Region();
        beijing.setCityId("110100");
        beijing.setCityName("北京市");
        // The reply carries one Region in an ArrayList under currentCitys, the extra the screen
        // reads back.
        shadowOf(cheYunBao).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("currentCitys", new ArrayList<>(Collections.singletonList(beijing))));
        // The label shows 北京 although the region's name is 北京市.
        assertEquals("北京", city.getText().toString());
        // the session's list is built anew for the chosen city
        SignedIn.await(() -> titles(ScreenViews.list(cheYunBao)).size() == 2);
        assertEquals("[大众 朗逸 2016款 1.6L 自动舒适版, 本田 思域 2018款 220TURBO CVT]", titles(ScreenViews.list(cheYunBao)).toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onThePhoneTheFilterBarIsOneRowAndTheFirstCarShowsWhole() {
        CheYunBaoActivity cheYunBao = open();
        RecyclerView list = ScreenViews.list(cheYunBao);
        SignedIn.await(() -> list.getChildCount() > 0);

        HallRoute.assertChoicesInOneRow(cheYunBao.findViewById(R.id.fragment_condition));
        assertEquals("大众 朗逸 2016款 1.6L 自动舒适版", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        assertTrue(ScreenViews.shownWhole(list.getChildAt(0)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnTheSortOffersItsChoicesAndTheShortestAgeOrdersTheCars() {
        CheYunBaoActivity cheYunBao = open();
        SignedIn.await(() -> titles(ScreenViews.list(cheYunBao)).size() == 3);

        // A real touch sequence through the window callback, unlike performClick, also exercises
        // the touch handling that opens the sort popup.
        ScreenViews.fingerTap(cheYunBao.getWindow().getCallback(), cheYunBao.findViewById(R.id.radio_time));
        RecyclerView choices = shadowOf(cheYunBao.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.auction_recycle);
        assertEquals("[智能排序, 车龄最短, 车龄最长, 里程最少, 里程最多, 最近发布]", ScreenViews.texts(choices).toString());
        View shortest = ScreenViews.withText(choices, "车龄最短");
        // The choice is tapped at its centre, found from its position in the window plus half its
        // size, and the event goes to the popup's root view.
        int[] at = new int[2];
        shortest.getLocationInWindow(at);
        ScreenViews.fingerTap(shortest.getRootView()::dispatchTouchEvent, at[0] + shortest.getWidth() / 2f, at[1] + shortest.getHeight() / 2f);
        // One second of main-looper time covers the 300 ms delay before the list refreshes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's refresh starts 300 ms on

        SignedIn.await(() -> titles(ScreenViews.list(cheYunBao)).get(0).startsWith("本田"));
        // Shortest age first means newest model year first: 2018, then 2017, then 2016.
        assertEquals("[本田 思域 2018款 220TURBO CVT, 丰田 卡罗拉 2017款 1.2T CVT GL, 大众 朗逸 2016款 1.6L 自动舒适版]",
                titles(ScreenViews.list(cheYunBao)).toString());
    }
}
