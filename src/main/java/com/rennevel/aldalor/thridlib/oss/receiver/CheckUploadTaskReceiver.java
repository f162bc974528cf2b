/*
 * On a broadcast whose action equals this class's fully qualified name, runs
 * UploadRecoveryManager's checkInterruptedUploads on a new thread, keeping that work off the main
 * thread that onReceive is called on. Other actions are ignored, and any Throwable from the check
 * is printed and swallowed inside that thread.
 */
package com.rennevel.aldalor.thridlib.oss.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;
import unnamed.UploadRecoveryManager;

/**
 * 检查上传失败的广播
 */

public class CheckUploadTaskReceiver extends BroadcastReceiver {
    private static final String TAG = CheckUploadTaskReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (CheckUploadTaskReceiver.class.getName().equals(intent.getAction())) {
            Logger.e(TAG + " 接收处理上传失败广播");
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        UploadRecoveryManager.getInstance().checkInterruptedUploads();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    }
}
