/*
 * Sets the Wi-Fi and mobile NetworkInfo entries of the shadow ConnectivityManager, delivers a
 * CONNECTIVITY_ACTION broadcast to NetWorkChangeBroadCast, and reads the next alarm scheduled with
 * AlarmManager. With Wi-Fi alone, the alarm must be an ELAPSED_REALTIME_WAKEUP broadcast to
 * CheckBreakTaskReceiver 2000 ms after the current elapsed time. Mobile alone also schedules an
 * alarm. Both networks up, or both down, must leave no alarm to read.
 */
package com.rennevel.aldalor.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.rennevel.aldalor.module.detect.receiver.CheckBreakTaskReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A connectivity change schedules the broken-task check 2 s later when exactly one network is up. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkChangeBroadCastTest {

    /**
     * Each call replaces both network entries before broadcasting, so one test can go through
     * several states in turn. It returns whatever alarm is next in the AlarmManager shadow, or
     * null.
     */
    private static ShadowAlarmManager.ScheduledAlarm changeTo(boolean wifi, boolean mobile) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        new NetWorkChangeBroadCast().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    private static NetworkInfo info(int type, boolean connected) {
        // Connected and disconnected differ in both the detailed state and the coarse state, so
        // code reading either one sees the same answer.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void wifiAloneSchedulesTheCheckTwoSecondsLater() {
        // Read before the broadcast, because the trigger must be exactly this value plus 2000.
        long now = SystemClock.elapsedRealtime();
        ShadowAlarmManager.ScheduledAlarm alarm = changeTo(true, false);

        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(now + 2000, alarm.getTriggerAtMs());
        Intent check = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CheckBreakTaskReceiver.class.getName(), check.getComponent().getClassName());
        // The PendingIntent must be a broadcast, not an activity or a service start.
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
    }

    @Test
    public void mobileAloneSchedulesItTooButBothOrNeitherDoNot() {
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, changeTo(false, true).getType());

        // Neither both networks up nor both down may leave an alarm to read.
        assertNull(changeTo(true, true));
        assertNull(changeTo(false, false));
    }
}
