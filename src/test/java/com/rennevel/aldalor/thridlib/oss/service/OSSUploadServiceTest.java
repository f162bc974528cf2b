/*
 * Takes a packed report through UploadStarter.startUpload, the OSSUploadService intent it asks the
 * system for, and the upload to the server at AppGlobals.BASE_URL, checking the DFS row's status
 * at the end of each path. Setup first fetches the bucket names and waits until AppPrefs holds the
 * zip bucket. A 20 KiB report and a 300 KiB report must both end at status 6, with the zip bucket,
 * the object key did.zip and progress 100. An unreachable server must leave status 2 and an empty
 * uploadTasks. A missing zip gives status 8, and having no network gives status 2, each with a
 * toast and no service started.
 */
package com.rennevel.aldalor.thridlib.oss.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.core.model.DFSBean;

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
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Random;

import stubs.server.BackendStandIn;
import unnamed.AppGlobals;
import unnamed.AppPrefs;
import unnamed.BucketFetcher;
import unnamed.DbManager;
import unnamed.DfsBeanManager;
import unnamed.OssUploadClient;
import unnamed.UploadStarter;

/**
 * The packed report goes to the storage server with the STS token of akOss, then VIS is told:
 * UploadStarter → OSSUploadService → OssUploader → OSS SDK, the DFS row following each step.
 */
@RunWith(RobolectricTestRunner.class)
public class OSSUploadServiceTest {
    private static final int DID = 40321;
    private static final String ZIP_BUCKET = "aldalor-vis-zip";
    private BackendStandIn server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        AppGlobals.BASE_URL = server.url();
        app = RuntimeEnvironment.getApplication();
        // the detection screen fetched the zip bucket when it opened
        new BucketFetcher().fetchBucket("DetectingTabActivity");
        // Blocks until AppPrefs holds the zip bucket, the value the tests later expect on the DFS
        // row.
        SignedIn.await(() -> ZIP_BUCKET.equals(AppPrefs.getInstance().getBucket().getZip()));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // uploadTasks is static, so whatever one test leaves in it is cleared before the next
        // test.
        OSSUploadService.uploadTasks.clear();
        // OssUploadClient's singleton is reset along with the database and preferences ones.
        for (Class<?> singleton : new Class<?>[]{DbManager.class, AppPrefs.class, OssUploadClient.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The packed report of the order as DetectReportActivity leaves it: zip on disk, DFS row. */
    private static String packedReport(int size) throws IOException {
        String name = DID + ".zip";
        File zip = new File(AppGlobals.INSPECTION_DIR + name);
        zip.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Seeded with the size, so a given size always produces the same bytes from run to run.
        new Random(size).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(bytes);
        }
        DFSBean row = new DFSBean();
        row.setDid(DID);
        row.setFileName(name);
        // A new row starts at status 0, before any upload.
        row.setStatus(0);
        new DfsBeanManager().insert(row);
        return name;
    }

    /** UploadStarter asks for the service; the system runs it with that intent. */
    private void upload(String name) {
        // After the context come the DID, 0, the zip name and 0. Robolectric only records the
        // started service, so the recorded intent is run by hand below.
        UploadStarter.startUpload(app, DID, 0, name, 0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OSSUploadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(OSSUploadService.class, started).create().startCommand(0, 1);
    }

    /** The SDK works on its own threads: waits up to 15 s for the row to reach the status. */
    private static void awaitStatus(int wanted) throws InterruptedException {
        // 750 rounds of 20 ms give the 15 s limit. Each round idles the main looper so callbacks
        // posted there can run.
        for (int i = 0; i < 750 && status() != wanted; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails with the last status that was read.
        assertEquals(wanted, status());
    }

    private static int status() {
        return new DfsBeanManager().findByDid(DID).getStatus();
    }

    @Test
    public void aSmallReportIsPutAndVisIsTold() throws Exception {
        // 20 × 1024 = 20480 bytes, the small case.
        upload(packedReport(20 * 1024));
        awaitStatus(6);

        DFSBean row = new DfsBeanManager().findByDid(DID);
        assertEquals(ZIP_BUCKET, row.getBucketName());
        assertEquals(DID + ".zip", row.getObjectKey());
        assertEquals(100, (int) row.getRangeProgress());
    }

    @Test
    public void aLargeReportGoesUpInPartsAndVisIsTold() throws Exception {
        // 300 × 1024 = 307200 bytes, the large case, expected to reach the same final row as the
        // small one.
        upload(packedReport(300 * 1024));
        awaitStatus(6);

        assertEquals(100, (int) new DfsBeanManager().findByDid(DID).getRangeProgress());
    }

    @Test
    public void storageThatCannotBeReachedLeavesTheUploadForRecovery() throws Exception {
        String name = packedReport(20 * 1024);
        // Stopped after the row is written, so only the upload itself finds no server.
        server.stop();

        upload(name);
        awaitStatus(2);

        // status 2 is written on the SDK's thread before onUploadError drops the task
        SignedIn.await(() -> OSSUploadService.uploadTasks.isEmpty());
    }

    @Test
    public void aMissingZipIsMarkedForRepackingAndNothingStarts() throws Exception {
        // Writes the report, then deletes its zip, so only the DFS row is left.
        new File(AppGlobals.INSPECTION_DIR + packedReport(1024)).delete();

        UploadStarter.startUpload(app, DID, 0, DID + ".zip", 0);

        // Checked straight after the call with no waiting, so the missing-file case must be
        // settled before startUpload returns.
        assertEquals(8, status());
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals("文件不存在，请在管理界面重新打包上传", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheReportStaysSavedForALaterUpload() throws Exception {
        String name = packedReport(1024);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how this test makes the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        UploadStarter.startUpload(app, DID, 0, name, 0);

        assertEquals(2, status());
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals("当前无网络，报告已保存，在网络恢复后在管理界面手动上传", ShadowToast.getTextOfLatestToast());
    }
}
