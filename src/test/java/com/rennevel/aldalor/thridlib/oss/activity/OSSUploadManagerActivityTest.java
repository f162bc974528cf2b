/*
 * Drives OSSUploadManagerActivity the way a user reaches it. packedReport writes an order record,
 * a 2048-byte zip and a DFS upload row with range progress 40 and a chosen status.
 * openFromNotification then hands DfsJumpBroadcastReceiver the notification's extras and builds
 * the activity from the intent the receiver starts. With status 2, a tap on the status line must
 * reset the row to 0 and start OSSUploadService with the DID and the progress. With status 9, a
 * tap must end in a toast while the row stays at 9. ViewUtils' last click time is set to 0 before
 * and after each test, so no test starts with another test's click time.
 */
package com.rennevel.aldalor.thridlib.oss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.DFSBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.thridlib.oss.service.OSSUploadService;
import com.rennevel.aldalor.utils.network.dfs.DfsJumpBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import stubs.server.BackendStandIn;
import unnamed.AppGlobals;
import unnamed.AppPrefs;
import unnamed.DbManager;
import unnamed.DetectOrderRepository;
import unnamed.DfsBeanManager;
import unnamed.ViewUtils;

/** 上传管理: opened from the upload notification, it shows one report's upload and acts on a tap. */
@RunWith(RobolectricTestRunner.class)
public class OSSUploadManagerActivityTest {
    /**
     * The order id shared by the order record, the DFS row and the notification extras. KEY is its
     * zip name, 52117.zip, used both as the file name and as the object key.
     */
    private static final int DID = 52117;
    private static final String KEY = DID + ".zip";
    private BackendStandIn server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        AppGlobals.BASE_URL = server.url();
        app = RuntimeEnvironment.getApplication();
        fastClickClock(0);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        fastClickClock(0);
        for (Class<?> singleton : new Class<?>[]{DbManager.class, AppPrefs.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Writes ViewUtils' private static lastClickTime by reflection.
     */
    private static void fastClickClock(long time) throws Exception {
        Field last = ViewUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, time);
    }

    /** The packed report of an order, its upload row left in the status. */
    private static void packedReport(int status) throws Exception {
        DetectOrderBean order = new DetectOrderBean();
        order.setDid(DID);
        order.setCarBrand("大众");
        order.setCarModel("朗逸");
        order.setCarType("2016款 1.6L 自动舒适版");
        new DetectOrderRepository().insert(order);
        // The zip is placed in AppGlobals.INSPECTION_DIR under the object key. mkdirs creates the
        // directory if it is not there yet.
        File zip = new File(AppGlobals.INSPECTION_DIR + KEY);
        zip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(new byte[2048]);
        }
        DFSBean row = new DFSBean();
        row.setDid(DID);
        row.setFileName(KEY);
        row.setObjectKey(KEY);
        row.setBucketName("aldalor-vis-zip");
        // This 40 is what the tap must pass on as upload_progress, where it arrives as the double
        // 40.0.
        row.setRangeProgress(40);
        row.setStatus(status);
        new DfsBeanManager().insert(row);
    }

    /** A tap on the upload notification: its receiver opens the manager screen. */
    private OSSUploadManagerActivity openFromNotification() {
        // The same extras the upload notification carries: DID, OBJECT_KEY and type 1.
        Intent tap = new Intent(app, DfsJumpBroadcastReceiver.class)
                .putExtra("DID", DID).putExtra("OBJECT_KEY", KEY).putExtra("type", 1);
        new DfsJumpBroadcastReceiver().onReceive(app, tap);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OSSUploadManagerActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start, resume and makes the view visible, so findViewById and
        // performClick work on a laid-out screen.
        return Robolectric.buildActivity(OSSUploadManagerActivity.class, next).setup().get();
    }

    private static String status(OSSUploadManagerActivity page) {
        return ((TextView) page.findViewById(R.id.tv_oss_upload_stauts)).getText().toString();
    }

    @Test
    public void anInterruptedUploadStartsAgainOnATap() throws Exception {
        packedReport(2);
        OSSUploadManagerActivity page = openFromNotification();

        assertEquals("上传中断，点击重新上传", status(page));
        // The order line must show both the order number and the brand stored in packedReport.
        String order = ((TextView) page.findViewById(R.id.tv_oss_upload_did)).getText().toString();
        assertTrue(order, order.contains("检测单号：" + DID) && order.contains("品牌：大众"));

        // Tapping the status line is what restarts the interrupted upload.
        page.findViewById(R.id.tv_oss_upload_stauts).performClick();

        assertEquals(0, new DfsBeanManager().findByDid(DID).getStatus());
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(OSSUploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals(DID, upload.getIntExtra("DID", -1));
        // Compared with a delta of 0, so the integer progress must reach the service unchanged as
        // a double.
        assertEquals(40.0, upload.getDoubleExtra("upload_progress", -1), 0);
    }

    @Test
    public void aNoticeTheServerRefusesIsReportedOnRetry() throws Exception {
        // uploaded, but the storage holds no such object: VIS refuses the notice
        packedReport(9);
        OSSUploadManagerActivity page = openFromNotification();
        assertEquals("上传完成，通知服务器失败", status(page));

        page.findViewById(R.id.tv_oss_upload_stauts).performClick();

        // The refusal comes back from the server asynchronously, so the test waits for the toast
        // instead of reading it at once.
        StandInSession.await(() -> "上传完成,通知服务器失败，请检查网络状态！".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused notice, the row's status is still 9.
        assertEquals(9, new DfsBeanManager().findByDid(DID).getStatus());
    }
}
