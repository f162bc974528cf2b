/*
 * On each connectivity broadcast, reads the current Wi-Fi and mobile NetworkInfo states and logs
 * them. When both states are known and exactly one of the two is connected, it schedules a
 * one-shot wakeup alarm that sends a broadcast to CheckBreakTaskReceiver about two seconds later.
 * The two state fields keep the last value read between calls on the same instance, so a missing
 * NetworkInfo leaves the earlier state in place.
 */
package com.rennevel.aldalor.utils.network;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.rennevel.aldalor.module.detect.receiver.CheckBreakTaskReceiver;

import unnamed.Logger;

/**
 * description:网络状态改变广播接收者
 */
public class NetWorkChangeBroadCast extends BroadcastReceiver {
    /**
     * Stays null until a non-null Wi-Fi NetworkInfo is seen; both states must be non-null for
     * either alarm branch to run.
     */
    NetworkInfo.State wifiState = null;
    NetworkInfo.State mobileState = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo dataInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (null != wifiInfo){
            wifiState = wifiInfo.getState();
        }
        if (null != dataInfo){
            mobileState = dataInfo.getState();
        }

        Logger.e(" 网络状态变化广播-->wifiState:"+wifiState+" mobileState:"+mobileState);
        // First case: Wi-Fi is not connected while mobile data is, e.g. wifiState DISCONNECTED and
        // mobileState CONNECTED.
        if(null != wifiState && null != mobileState&& NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState){
            //开始后台的Alarm
            AlarmManager aAlarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent3 = new Intent(context, CheckBreakTaskReceiver.class);
            // The same component intent with request code 0 and flags 0 gives an equal
            // PendingIntent on every call, so AlarmManager.set replaces a pending alarm instead of
            // adding a second one.
            PendingIntent pIntent = PendingIntent.getBroadcast(context,0,intent3,0);
            // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
            // device; the alarm fires 2000 ms from now.
            aAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+2000, pIntent);
        }else if(null != wifiState && null != mobileState && NetworkInfo.State.CONNECTED == wifiState && NetworkInfo.State.CONNECTED != mobileState){
            //开始后台的Alarm
            AlarmManager aAlarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // Second case: Wi-Fi is connected while mobile data is not; it schedules the same
            // alarm as the first case.
            Intent intent3 = new Intent(context, CheckBreakTaskReceiver.class);
            PendingIntent pIntent = PendingIntent.getBroadcast(context,0,intent3,0);
            aAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+2000, pIntent);
        }else if(null != wifiState && null != mobileState && NetworkInfo.State.CONNECTED != wifiState){
        }
    }
}
