package com.aldalor.logupload.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Settings of the log upload: the app key given to init (the directory whose logs are uploaded), and the OSS endpoint, the STS
 * server (hands out upload credentials) and the DES key of its answers, read from the manifest
 * meta-data "com.aldalor.logupload.ENDPOINT", "...STS_SERVER" and "...KEY". Without them the
 * upload has nowhere to go and fails.
 */
public class Statio {

    private static final String TAG = "Statio";
    private static final String META_ENDPOINT = "com.aldalor.logupload.ENDPOINT";
    private static final String META_STS_SERVER = "com.aldalor.logupload.STS_SERVER";
    private static final String META_KEY = "com.aldalor.logupload.KEY";

    private static final Statio INSTANCE = new Statio();

    private Context context;
    private String appKey;
    private String endPoint = "";
    private String stsServerAddress = "";
    private String key = "";
    private boolean debug;

    public static Statio getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appKey, String appSecret) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        Bundle meta = null;
        try {
            ApplicationInfo info = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no application info: " + e.getMessage());
        }
        endPoint = meta == null ? "" : meta.getString(META_ENDPOINT, "");
        stsServerAddress = meta == null ? "" : meta.getString(META_STS_SERVER, "");
        key = meta == null ? "" : meta.getString(META_KEY, "");
        if (debug) {
            Log.d(TAG, "init appKey=" + appKey + " endPoint=" + endPoint + " sts=" + stsServerAddress);
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getStsServerAddress() {
        return stsServerAddress;
    }

    public String getKey() {
        return key;
    }

    public void enableDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Forgets the settings; init must run again before the next upload.
     */
    public synchronized void destroy() {
        context = null;
        appKey = null;
        endPoint = "";
        stsServerAddress = "";
        key = "";
    }
}
