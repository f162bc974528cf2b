/*
 * Handles a broadcast by logging it and then starting a new background thread that calls
 * UploadRecoveryManager.getInstance().checkInterruptedUploads(), so onReceive returns without
 * waiting for the scan.
 */
package com.rennevel.aldalor.module.detect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;
import unnamed.UploadRecoveryManager;

/**
 * 网络恢复后由闹钟触发：检查上传中断的检测单并续传（见{@link UploadRecoveryManager}）
 */
public class CheckBreakTaskReceiver extends BroadcastReceiver {
    private static final String TAG = CheckBreakTaskReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e(TAG + " 检查上传中断的检测单");
        // 扫描要查数据库，放到子线程，onReceive尽快返回
        new Thread() {
            @Override
            public void run() {
                try {
                    UploadRecoveryManager.getInstance().checkInterruptedUploads();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }.start();
    }
}
