/*
 * Sends ACTION_USER_PRESENT to the app and expects its receiver to start PushMonitorService with
 * "pushMonitorServiceState" set to true. No login and no server are needed, since nothing starts
 * the service beforehand.
 */
package com.aldalor.netauction.message.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.aldalor.netauction.message.push.service.PushMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push keep-alive: a system broadcast restarts the push monitor service when it is not running. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void aSystemBroadcastRestartsTheStoppedPushService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Robolectric queues the broadcast on the main looper; idle delivers it to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushMonitorService.class.getName(), started.getComponent().getClassName());
        // The default is false, so a missing extra fails the check.
        assertTrue(started.getBooleanExtra("pushMonitorServiceState", false));
    }
}
