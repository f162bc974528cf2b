/*
 * Sends broadcasts to CheckUploadTaskReceiver over DFS rows written by row(). Each row has a
 * 1024-byte zip on disk, the object key did.zip, the zip bucket name and the video-upload flag set
 * to 1. When the action is the receiver's own class name, a row at status 2 must go back to 0 with
 * OSSUploadService started for its DID. In the same run, a row at status 1 must end at 9 once the
 * server refuses the notice. Any other action must leave the rows as they were. The DbManager,
 * AppPrefs and UploadRecoveryManager singletons are nulled after each test.
 */
package com.rennevel.aldalor.thridlib.oss.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.core.model.DFSBean;
import com.rennevel.aldalor.thridlib.oss.service.OSSUploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import stubs.server.BackendStandIn;
import unnamed.AppGlobals;
import unnamed.AppPrefs;
import unnamed.DbManager;
import unnamed.DfsBeanManager;
import unnamed.UploadRecoveryManager;

/** The recovery broadcast restarts interrupted uploads and resends the VIS notice of finished ones. */
@RunWith(RobolectricTestRunner.class)
public class CheckUploadTaskReceiverTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        AppGlobals.BASE_URL = server.url();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // UploadRecoveryManager is reset as well, so whatever it holds from one test does not
        // carry into the next.
        for (Class<?> singleton : new Class<?>[]{DbManager.class, AppPrefs.class, UploadRecoveryManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static void row(int did, int status) throws Exception {
        File zip = new File(AppGlobals.INSPECTION_DIR + did + ".zip");
        zip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(new byte[1024]);
        }
        DFSBean row = new DFSBean();
        row.setDid(did);
        row.setFileName(did + ".zip");
        row.setObjectKey(did + ".zip");
        row.setBucketName("aldalor-vis-zip");
        row.setIsVideoUpload(1);
        row.setStatus(status);
        new DfsBeanManager().insert(row);
    }

    /**
     * Reads the row back from the database on every call, so polling sees changes made on other
     * threads.
     */
    private static int status(int did) {
        return new DfsBeanManager().findByDid(did).getStatus();
    }

    @Test
    public void restartsInterruptedUploadsAndResendsFinishedOnesNotices() throws Exception {
        row(61001, 2);
        // uploaded, VIS not told yet; the storage holds no such object, so VIS refuses it
        row(61002, 1);
        Application app = RuntimeEnvironment.getApplication();

        // The action is the receiver's fully qualified class name. otherActionsAreIgnored sends a
        // different action to show that only this one triggers recovery.
        new CheckUploadTaskReceiver().onReceive(app, new Intent(CheckUploadTaskReceiver.class.getName()));

        // Both rows change off the calling thread, so the test polls until each one reaches its
        // end state.
        StandInSession.await(() -> status(61001) == 0 && status(61002) == 9);
        // The first service started must be the restarted upload of 61001.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(OSSUploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals(61001, upload.getIntExtra("DID", -1));
    }

    @Test
    public void otherActionsAreIgnored() throws Exception {
        row(61003, 2);

        new CheckUploadTaskReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        // Waits for any work the broadcast may have queued before the status is read, so an
        // unchanged value is not read too early.
        StandInSession.settle();

        assertEquals(2, status(61003));
    }
}
