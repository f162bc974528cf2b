/*
 * Started service that logs whether it was relaunched, calls PushAgent.onAppStart on every start
 * command, and returns START_STICKY so the system recreates it after it is killed; onBind returns
 * null, so it cannot be bound.
 */
package com.aldalor.netauction.message.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.message.PushAgent;

import unnamed.Logger;

/**
 * 常驻的推送守护服务：每次启动（包括被系统杀死后由PushReceiver重启，extra
 * "pushMonitorServiceState"为true）都让推送SDK重新接上，被杀后由系统按START_STICKY拉起。
 */
public class PushMonitorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart can arrive with a null intent, and that case counts as not
        // restarted here.
        boolean restarted = intent != null && intent.getBooleanExtra("pushMonitorServiceState", false);
        Logger.i(PushMonitorService.class.getSimpleName(), restarted ? "推送服务已重新启动" : "推送服务启动");
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        return START_STICKY;
    }
}
