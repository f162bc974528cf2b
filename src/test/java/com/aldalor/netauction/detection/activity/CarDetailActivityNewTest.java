/*
 * Opens the older car detail page directly from an intent carrying the extras it reads, under a
 * signed-in session. The tests check the report fields and defect counts it binds, the follow
 * button, the tap from a detection row into the report tabs, and the toast for a car with no
 * report. Every page a test opens is kept in a static list and destroyed in teardown before the
 * session closes.
 */
package com.aldalor.netauction.detection.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The older car detail page (nothing opens it: its manifest intent with the extras it reads). */
@RunWith(RobolectricTestRunner.class)
public class CarDetailActivityNewTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
    }

    /** The pages a test opened; destroyed after it, so their receivers hear no later test. */
    private static final List<ActivityController<CarDetailActivityNew>> opened = new ArrayList<>();

    @After
    public void close() {
        // Destroying each page before the session closes keeps its receivers from reacting in
        // later tests. The list is static and outlives each test instance, so it must also be
        // cleared.
        for (ActivityController<CarDetailActivityNew> page : opened) {
            page.destroy();
        }
        opened.clear();
        session.close();
    }

    /**
     * Builds the intent with the car under the Car class's simple name, the auction flag, auction
     * type 1 and from_path "1". setup then takes the page through create, start and resume.
     */
    private static CarDetailActivityNew open(Car car, boolean auction) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivityNew.class)
                .putExtra(Car.class.getSimpleName(), car)
                .putExtra("isAuctionData", auction)
                .putExtra("auctionType", 1)
                .putExtra("from_path", "1");
        ActivityController<CarDetailActivityNew> page = Robolectric.buildActivity(CarDetailActivityNew.class, intent).setup();
        // Recorded before returning, so teardown destroys the page even if the test fails.
        opened.add(page);
        return page.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens auction car 5001 with detection 9001. It returns only once the car type text is
     * filled, the sign that the report answer has been bound, and settle lets any remaining queued
     * work run.
     */
    private static CarDetailActivityNew langyi() {
        Auction car = new Auction();
        car.setAuctionCarId("5001");
        car.setDetectionId("9001");
        final CarDetailActivityNew page = open(car, true);
        StandInSession.await(() -> text(page, R.id.cartype_tmp).length() > 0);
        StandInSession.settle();
        return page;
    }

    @Test
    public void showsTheCarsReportAndItsAuction() {
        CarDetailActivityNew page = langyi();

        assertEquals("大众 朗逸 2016款 1.6L 自动舒适版", text(page, R.id.cartype_tmp));
        // The plate in brackets followed by the region, as the page formats them.
        assertEquals("(京A·D1234)北京市", text(page, R.id.region));
        assertEquals("B", text(page, R.id.car_rating));
        assertEquals("86.5", text(page, R.id.score));
        assertEquals("车况良好，左前门有轻微划痕。", text(page, R.id.otherbak));
        // 车身外观 has two light defects, 内饰 one
        assertEquals("2项", text(page, R.id.tv_outward));
        assertEquals("1项", text(page, R.id.tv_interior));
        // the bid information of the running auction: the follow button shows
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgBtn_car_detail_follow_1).getVisibility());
    }

    @Test
    public void aDetectionRowOpensTheReportTabsOnThatPart() {
        CarDetailActivityNew page = langyi();

        ((View) page.findViewById(R.id.tv_interior).getParent()).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        // The interior row asks ReportActivity for tab index 2. The -1 default makes a missing
        // extra fail this check.
        assertEquals(2, next.getIntExtra("index", -1));
        // The started intent is built into a real ReportActivity to check that index 2 selects
        // both the pager page and the 内饰 tab.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        StandInSession.settle();
        ViewPager pager = report.findViewById(R.id.check_details_vp);
        assertEquals(2, pager.getCurrentItem());
        // The tab layout's id comes from the library's R class, not the app's.
        TabLayout tabs = report.findViewById(com.rennevel.aldalor.R.id.tabs);
        assertEquals("内饰", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    @Test
    public void aCarWithoutReportShowsTheServersMessage() {
        Car car = new Car();
        // every auction car of the seed has a report: a car that has none
        car.setAuctionCarId("5009");
        // Opened with the auction flag false, as a plain car.
        open(car, false);
        // The report request answers asynchronously, so the test waits for any toast before
        // reading it.
        StandInSession.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该车辆暂无检测报告", ShadowToast.getTextOfLatestToast());
    }
}
