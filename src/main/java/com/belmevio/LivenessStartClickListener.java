/*
 * Starts liveness when tapped, first checking storage-write and camera permissions from API 23 on.
 * If either is missing, both are requested with request code 0, and the activity's permission
 * handling takes over.
 */
package com.belmevio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LivenessStartClickListener implements View.OnClickListener {
    final LivenessNoteActivity activity;

    LivenessStartClickListener(LivenessNoteActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Before API 23, permissions are granted at install time, so start runs directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                activity.start();
            } else {
                activity.requestPermissions(new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
            }
        } else {
            activity.start();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
