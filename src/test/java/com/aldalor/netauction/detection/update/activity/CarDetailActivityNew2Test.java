package com.aldalor.netauction.detection.update.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.auctionhall.HallRoute;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The car detail page, opened as the auction hall opens it, shows the car's detection report. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailActivityNew2Test {
    private static final String LANGYI = "大众 朗逸 2016款 1.6L 自动舒适版";
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Logs in, opens the hall tab and taps the car's row: the intent the hall starts. */
    private static Intent tapInHall(String title) {
        Intent next = HallRoute.tapCar(HallRoute.hall("13800000001", "abc123"), title);
        assertEquals(CarDetailActivityNew2.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View find(View view, String wanted) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(wanted)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The detail page of 朗逸 with its report loaded and its category list laid out. */
    private static CarDetailActivityNew2 langyiReport() throws InterruptedException {
        final CarDetailActivityNew2 page = Robolectric.buildActivity(CarDetailActivityNew2.class,
                tapInHall(LANGYI)).setup().get();
        await(() -> "王工".equals(text(page, R.id.tv_testing_engineer_name)));
        View detectList = page.findViewById(R.id.rv_Detect);
        detectList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        detectList.layout(0, 0, 1080, detectList.getMeasuredHeight());
        return page;
    }

    /** The defect list of the report's page shows the text in one of its rows. */
    private static boolean listed(ReportActivity2 report, int page, String wanted) {
        ViewPager pager = report.findViewById(R.id.check_details_vp);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        ExpandableListView list = fragment.getView().findViewById(R.id.defect_item_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (find(adapter.getGroupView(g, true, null, list), wanted) != null) {
                return true;
            }
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (find(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list), wanted) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(View view, String wanted) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(wanted)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void openedFromTheHallShowsTheDetectionReportOfTheCar() throws Exception {
        CarDetailActivityNew2 page = langyiReport();

        assertEquals("车况良好，左前门有轻微划痕。", text(page, R.id.tv_testing_engineer_comment));
        assertEquals("B", text(page, R.id.car_rating));
        assertEquals("86.5", text(page, R.id.tv_score));
        assertEquals("LSVAA2BR0GN000001", text(page, R.id.tv_car_model_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_check_report).getVisibility());
        View detectList = page.findViewById(R.id.rv_Detect);
        assertTrue("defect row of the body part", shows(detectList, "左前门,后保险杠"));
        assertTrue("defect row of the interior", shows(detectList, "主驾座椅"));
    }

    @Test
    public void aCategoryTapOpensTheReportOnThatPart() throws Exception {
        CarDetailActivityNew2 page = langyiReport();

        View row = find(page.findViewById(R.id.rv_Detect), "内饰电器");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ReportActivity2.class.getName(), next.getComponent().getClassName());
        ReportActivity2 report = Robolectric.buildActivity(ReportActivity2.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = report.findViewById(R.id.check_details_vp);
        assertEquals(next.getIntExtra("index", -1), pager.getCurrentItem());
        assertTrue(listed(report, pager.getCurrentItem(), "磨损"));
    }

    @Test
    public void aCarWithoutReportShowsTheServersMessage() throws Exception {
        final CarDetailActivityNew2 page = Robolectric.buildActivity(CarDetailActivityNew2.class,
                tapInHall("本田 思域 2018款 220TURBO CVT")).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该车辆暂无检测报告", ShadowToast.getTextOfLatestToast());
    }
}
