package com.aldalor.logupload.upload;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.aldalor.logupload.utils.Statio;

import unnamed.NetworkUtils;
import unnamed.OssUploader2;

/**
 * Uploads the collected log directory (Statio's app key) on a worker thread and tells the server
 * the name of the uploaded archive. Started directly or by UploadScheduler's alarm ("CMD" UPLOAD).
 */
public class UploadLogService extends IntentService {

    private static final String TAG = "UploadLogService";

    public UploadLogService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        upload(this);
    }

    /**
     * @return the uploaded archive's name, or null when there was nothing to upload or it failed
     */
    static String upload(Context context) {
        String directory = Statio.getInstance().getAppKey();
        if (TextUtils.isEmpty(directory)) {
            Log.w(TAG, "Statio not initialised, nothing uploaded");
            return null;
        }
        String uploaded;
        try {
            uploaded = OssUploader2.getInstance(context).uploadDirectory(directory);
        } catch (RuntimeException e) {
            Log.e(TAG, "upload failed: " + e.getMessage());
            return null;
        }
        if (!TextUtils.isEmpty(uploaded)) {
            NetworkUtils.upload(uploaded);
        }
        return uploaded;
    }
}
