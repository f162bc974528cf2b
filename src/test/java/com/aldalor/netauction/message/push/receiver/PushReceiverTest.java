package com.aldalor.netauction.message.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.aldalor.netauction.message.push.service.PushMonitorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConfig;

/** The push keep-alive: a system broadcast restarts the push monitor service when it is not running. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @After
    public void resetFlag() {
        AppConfig.c = false;
    }

    @Test
    public void aBroadcastRestartsTheStoppedPushServiceOnlyWhenKeepAliveIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        new PushReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(shadowOf(app).getNextStartedService());

        AppConfig.c = true;
        new PushReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushMonitorService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("pushMonitorServiceState", false));
    }
}
