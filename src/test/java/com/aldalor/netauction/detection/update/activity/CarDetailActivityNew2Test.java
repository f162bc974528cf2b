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
import android.widget.TextView;

import com.aldalor.netauction.auctionhall.HallRoute;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        final CarDetailActivityNew2 page = Robolectric.buildActivity(CarDetailActivityNew2.class,
                tapInHall(LANGYI)).setup().get();
        await(() -> "王工".equals(text(page, R.id.tv_testing_engineer_name)));

        assertEquals("王工", text(page, R.id.tv_testing_engineer_name));
        assertEquals("车况良好，左前门有轻微划痕。", text(page, R.id.tv_testing_engineer_comment));
        assertEquals("B", text(page, R.id.car_rating));
        assertEquals("86.5", text(page, R.id.tv_score));
        assertEquals("LSVAA2BR0GN000001", text(page, R.id.tv_car_model_num));
        View report = page.findViewById(R.id.rl_check_report);
        assertEquals(View.VISIBLE, report.getVisibility());
        View detectList = page.findViewById(R.id.rv_Detect);
        detectList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        detectList.layout(0, 0, 1080, detectList.getMeasuredHeight());
        assertTrue("defect row of the body part", shows(detectList, "左前门,后保险杠"));
        assertTrue("defect row of the interior", shows(detectList, "主驾座椅"));
    }
}
