/*
 * Handles a tap on a status-bar notification. It copies the OBJECT_KEY, DID and type extras from
 * the incoming intent into a new intent and starts OSSUploadManagerActivity in a new task.
 * isAppInForeground checks whether the top activity of the most recent task belongs to this
 * package. Its result only chooses which log line is written, because both branches target the
 * same activity.
 */
package com.rennevel.aldalor.utils.network.dfs;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevel.aldalor.thridlib.oss.activity.OSSUploadManagerActivity;

import java.util.List;

import unnamed.Logger;

/**
 * description:状态栏点击跳转广播接收器
 */

public class DfsJumpBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        Logger.e("状态消息  正在点击状态栏>>>");
        String objKey = intent.getStringExtra("OBJECT_KEY");
        // Missing DID or type extras default to -1 and are passed on as -1.
        int did = intent.getIntExtra("DID", -1);
        int type = intent.getIntExtra("type",-1);
        Boolean isAppInforeground = isAppInForeground(context);
        Intent intent_ = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver's
        // Context rather than from an Activity.
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isAppInforeground){
            Logger.e("应用已开启>>>");
            intent_.setClass(context, OSSUploadManagerActivity.class);
        }else {
            Logger.e("应用已关闭>>>");
            intent_.setClass(context, OSSUploadManagerActivity.class);
        }
        intent_.putExtra("OBJECT_KEY",objKey);
        intent_.putExtra("DID",did);
        intent_.putExtra("type",type);
        context.startActivity(intent_);

    }
    /**
     * 判断app是否在前台
     */
    public static Boolean isAppInForeground(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, so only the top of the task stack is
        // compared with this package.
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            // 应用程序位于堆栈的顶层
            if (packageName.equals(
                    tasksInfo.get(0).topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }


}
