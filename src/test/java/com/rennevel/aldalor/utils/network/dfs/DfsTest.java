/*
 * Follows an upload notification from OSSUploadService.buildNotification to the screen it opens.
 * The notification's content intent targets DfsJumpBroadcastReceiver. Delivering that intent to
 * the receiver must start OSSUploadManagerActivity as a new task, carrying the DID, the object key
 * and type 1. The second test starts DfsService twice with a DID and a file name, first with an
 * active Wi-Fi network and then with none, and expects a toast only for the second start.
 */
package com.rennevel.aldalor.utils.network.dfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rennevel.aldalor.thridlib.oss.activity.OSSUploadManagerActivity;
import com.rennevel.aldalor.thridlib.oss.service.OSSUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The upload notification's tap and the placeholder upload service. */
@RunWith(RobolectricTestRunner.class)
public class DfsTest {

    @Test
    public void tappingAnUploadNotificationOpensTheUploadManagerForThatOrder() {
        OSSUploadService uploads = Robolectric.buildService(OSSUploadService.class).create().get();
        // DID 7 and object key report/7.zip go in here, and the same values must come out as
        // extras of the opened activity.
        Notification notification = uploads.buildNotification(7, "report/7.zip");
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DfsJumpBroadcastReceiver.class.getName(), tap.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        new DfsJumpBroadcastReceiver().onReceive(app, tap);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OSSUploadManagerActivity.class.getName(), opened.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver's
        // context rather than from an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(7, opened.getIntExtra("DID", -1));
        assertEquals("report/7.zip", opened.getStringExtra("OBJECT_KEY"));
        assertEquals(1, opened.getIntExtra("type", -1));
    }

    @Test
    public void theUploadServiceOnlyWarnsWhenThereIsNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent start = new Intent().putExtra("DID", 7).putExtra("fileName", "7.zip");
        Robolectric.buildService(DfsService.class, start).create().startCommand(0, 1);
        // With a network, the service shows no toast at all.
        assertNull(ShadowToast.getLatestToast());

        shadowOf(cm).setActiveNetworkInfo(null);
        // A new service instance with start id 2, now with no active network.
        Robolectric.buildService(DfsService.class, start).create().startCommand(0, 2);
        assertEquals("当前无网络", ShadowToast.getTextOfLatestToast());
    }
}
