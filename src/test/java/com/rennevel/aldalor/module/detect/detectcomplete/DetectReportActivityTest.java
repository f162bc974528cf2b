/*
 * Robolectric tests for DetectReportActivity, each run against one order whose DID also keys its
 * report row, the packed file and the upload request. The @Before method stores the order at
 * status 303 with its report. The @After method nulls the static singletons and the activity stack
 * so no state carries into the next test. open() launches the screen from that stored order with
 * zero defect counts. The tests click the terms checkbox and the finish button in various orders,
 * then check for a zip, a status change to 304 and a started upload, or a toast and no file row.
 */
package com.rennevel.aldalor.module.detect.detectcomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.DFSBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.thridlib.oss.service.OSSUploadService;
import com.rennevel.aldalor.widget.SignatureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.zip.ZipFile;

import unnamed.ActivityStackManager;
import unnamed.AppGlobals;
import unnamed.AppPrefs;
import unnamed.DbManager;
import unnamed.DetectOrderRepository;
import unnamed.DfsBeanManager;
import unnamed.ResultDetectReportDao;
import unnamed.ViewUtils;

/** 检测报告审核: the report of the order is packed into a zip and its upload started, once the terms are accepted. */
@RunWith(RobolectricTestRunner.class)
public class DetectReportActivityTest {
    /**
     * One id links the order row, the report row, the file row, the zip entry names and the DID
     * extra of the upload intent.
     */
    private static final int DID = 90517;

    @Before
    public void order() throws Exception {
        // lastClickTime is cleared so the clicks below are not compared against a time left by an
        // earlier test.
        fastClickClock();
        DetectOrderBean order = new DetectOrderBean();
        order.setDid(DID);
        order.setCarBrand("大众");
        order.setCarModel("朗逸");
        // The signed test expects this 303 to have become 304 after the report is packed.
        order.setStatus(303);
        new DetectOrderRepository().insert(order);
        ResultDetectReportDataBean report = new ResultDetectReportDataBean();
        report.setDid(DID);
        report.setMileage("5.2");
        new ResultDetectReportDao().save(report);
    }

    @After
    public void dropDatabase() throws Exception {
        fastClickClock();
        // Each singleton's static instance field is set to null so the next test cannot reuse the
        // object this one left behind.
        for (Class<?> singleton : new Class<?>[]{DbManager.class, AppPrefs.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // the screens this test opened stay on the module's stack
        Field stack = ActivityStackManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        // The whole stack field is nulled rather than emptied.
        stack.set(null, null);
    }

    private static void fastClickClock() throws Exception {
        Field last = ViewUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** The summary tab's 生成报告: the order and the defect counts per part. */
    private static DetectReportActivity open() {
        // One zero-filled three-element array is reused for all five defect-count extras.
        int[] none = {0, 0, 0};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectReportActivity.class)
                .putExtra("TASK", new DetectOrderRepository().findByDid(DID))
                .putExtra("SURFACE_QX", none).putExtra("ENGINE_QX", none).putExtra("INTERIOR_QX", none)
                .putExtra("CHASSIC_QX", none).putExtra("PERFORMANCE_QX", none);
        // setup() runs the activity through create, start, resume and visible, so views are laid
        // out before the test looks at them.
        return Robolectric.buildActivity(DetectReportActivity.class, intent).setup().get();
    }

    @Test
    public void signedAndAcceptedReportIsZippedWithTheSignatureAndItsUploadStarted() throws Exception {
        DetectReportActivity report = open();

        // the customer scrolls down to the panel and signs on it
        SignatureView pad = HallRoute.find(report.getWindow().getDecorView(), SignatureView.class);
        // Scrolling the pad into view first keeps the swipe on a shown view.
        pad.requestRectangleOnScreen(new Rect(0, 0, pad.getWidth(), pad.getHeight()), true);
        ScreenViews.fingerSwipeLeft(report, pad);
        // The terms box is ticked before finishing, because the finish button checks the terms
        // before it checks the signature.
        report.findViewById(R.id.tv_check).performClick();
        report.findViewById(R.id.report_finish_btn).performClick();
        // Blocks until the activity is finishing, so packing has ended before the assertions read
        // its results.
        StandInSession.await(report::isFinishing);

        DFSBean row = new DfsBeanManager().findByDid(DID);
        // The file name is also the failure message, so a wrong name shows in the test output.
        assertTrue(row.getFileName(), row.getFileName().startsWith(DID + "_") && row.getFileName().endsWith(".zip"));
        // Try-with-resources closes the zip even when the entry assertion fails.
        try (ZipFile zip = new ZipFile(AppGlobals.INSPECTION_DIR + row.getFileName())) {
            assertTrue(zip.getEntry(DID + "_sign.jpg").getSize() > 0);
        }
        assertEquals(304, new DetectOrderRepository().findByDid(DID).getStatus());
        // Takes the first service start recorded on the application.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OSSUploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals(DID, upload.getIntExtra("DID", -1));
    }

    @Test
    public void withoutAcceptingTheTermsOrTheCustomersSignatureNothingIsPacked() throws Exception {
        DetectReportActivity report = open();

        report.findViewById(R.id.report_finish_btn).performClick();

        // With the terms unticked, the terms check is the first to fail.
        assertEquals("请您查看《用户协议》并勾选\"阅读并接受\"，谢谢！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, new DfsBeanManager().findByDid(DID));

        // Cleared again so this second pair of clicks is not compared with the first pair's click
        // time.
        fastClickClock();
        report.findViewById(R.id.tv_check).performClick();
        report.findViewById(R.id.report_finish_btn).performClick();

        // With the terms ticked but no stroke on the pad, the signature check now fails.
        assertEquals("请客户签名后再上传", ShadowToast.getTextOfLatestToast());
        assertEquals(null, new DfsBeanManager().findByDid(DID));
    }

    /** Without a saved signature the report shows 重签 and the customer's signing panel. */
    @Test
    public void theReportOffersTheCustomerAPanelToSign() {
        DetectReportActivity report = open();

        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(report.findViewById(R.id.clean_sign).isShown());
        SignatureView pad = HallRoute.find(report.getWindow().getDecorView(), SignatureView.class);
        // A height above zero shows the pad went through layout, not just that it is visible.
        assertTrue(pad != null && pad.isShown() && pad.getHeight() > 0);
    }
}
