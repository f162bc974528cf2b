/*
 * Starts AppService under Robolectric with a faked active network and reads back what the service
 * set up. On Wi-Fi it must leave an alarm for CheckBreakTaskReceiver and no signal listener. On
 * mobile it must register a PhoneStateListener with the telephony service and schedule no alarm.
 * activeNetwork has to run before start(), because the service reads the network while it starts.
 * The mobile test sends a second start command to check that the same listener is still in place
 * afterwards.
 */
package com.rennevel.aldalor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.rennevel.aldalor.module.detect.receiver.CheckBreakTaskReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The network watch: on Wi-Fi the broken-task check runs in 5 minutes, on mobile the signal is watched. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

    /**
     * Installs a connected NetworkInfo of the given type as the active network of the shared
     * application's ConnectivityManager. TYPE_WIFI gets the type name WIFI, and every other type
     * is named MOBILE.
     */
    private static void activeNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // the type name the system gives the network ("WIFI" / "MOBILE"), which AppService reads
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /**
     * Builds the service with an empty intent, then runs onCreate and one onStartCommand with
     * start id 1. It returns the instance so the tests can read its signalListener field.
     */
    private static AppService start() {
        return Robolectric.buildService(AppService.class, new Intent()).create().startCommand(0, 1).get();
    }

    @Test
    public void onWifiTheBrokenTaskCheckIsScheduledFiveMinutesLater() {
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        // Read before the service starts, because the assertion expects the alarm exactly 300000
        // ms (5 × 60 × 1000) after this value.
        long now = SystemClock.elapsedRealtime();

        AppService service = start();

        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(now + 5 * 60 * 1000, alarm.getTriggerAtMs());
        // The alarm's PendingIntent must name CheckBreakTaskReceiver as its component.
        assertEquals(CheckBreakTaskReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertNull(service.signalListener);
    }

    @Test
    public void onMobileTheSignalIsWatchedOnceAndNoCheckIsScheduled() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE);

        AppService service = start();
        PhoneStateListener listener = service.signalListener;
        assertNotNull(listener);
        // A second start command, with start id 2. The asserts below expect the very same listener
        // object afterwards, so a repeated start must not replace it.
        service.onStartCommand(new Intent(), 0, 2);

        Application app = RuntimeEnvironment.getApplication();
        // On mobile no alarm may be pending at all.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertEquals(listener, shadowOf(phone).getListener());
        assertEquals(listener, service.signalListener);
    }
}
