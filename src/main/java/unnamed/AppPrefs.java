/*
 * Stores the signed-in user, the push token, per-camera resolutions and upload bucket names in the
 * SharedPreferences file opened by PreferenceHelper. One instance is built lazily from the
 * application context. Getters return a new object or value on each call, using empty strings or a
 * fixed bucket name for keys never written.
 */
package unnamed;

import android.content.Context;

import com.rennevel.aldalor.core.model.UserBean;
import com.rennevel.aldalor.thridlib.oss.model.BucketModel;

/**
 * 用户的数据存储
 */
public class AppPrefs  extends PreferenceHelper {
    /**
     * volatile lets the unsynchronized first check see a fully constructed instance.
     */
    private static volatile AppPrefs instance;

    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(AppGlobals.getContext());
                }
            }
        }
        return instance;
    }

    private AppPrefs(Context context) {
        super(context);
    }

    public void setCameraResolution(int index, String resolution) {
        // The key is the prefix followed by the index, e.g. index 2 gives "camera_resolution_12".
        // getCameraResolution must build it the same way to read the value back.
        String key = "camera_resolution_1" + index;
        putString(key, resolution);
    }

    public String getCameraResolution(int index) {
        String key = "camera_resolution_1" + index;
        return getString(key, "");
    }

    /**
     * A fresh bean is built on each call, and missing keys come back as empty strings, so a
     * never-saved user yields empty fields rather than null.
     */
    public UserBean getUser() {
        UserBean userBean = new UserBean();

        userBean.setBuyerId(prefs.getString("buyerId", ""));
        userBean.setName(prefs.getString("buyerName", ""));
        userBean.setToken(prefs.getString("token", ""));
        userBean.setEnv(prefs.getString("env", ""));

        return userBean;
    }

    public void saveUser(UserBean userBean) {
        if (userBean == null) {
            return;
        }

        // All four values go into the shared editor first and are saved by one commitEditor call.
        // A null field removes that key.
        editor.putString("buyerId", userBean.getBuyerId());
        editor.putString("buyerName", userBean.getName());
        editor.putString("token", userBean.getToken());
        editor.putString("env", userBean.getEnv());

        commitEditor();
    }

    public void setPushToken(String token) {
        putString("pushToken", token);
    }

    public String getPushToken(){
        return getString("pushToken", "");
    }



    public BucketModel getBucket() {
        BucketModel bucketModel = new BucketModel();

        // Each of the three keys falls back to the same fixed bucket name when it was never saved.
        bucketModel.setSecret(prefs.getString("bucket_secret", "bucket-sample-vis-dev"));
        bucketModel.setDev(prefs.getString("bucket_dev", "bucket-sample-vis-dev"));
        bucketModel.setZip(prefs.getString("bucket_zip", "bucket-sample-vis-dev"));
        return bucketModel;
    }

    public void saveBucket(BucketModel valueBean) {
        if (valueBean == null) {
            return;
        }

        editor.putString("bucket_secret", valueBean.getSecret());
        editor.putString("bucket_dev", valueBean.getDev());
        editor.putString("bucket_zip", valueBean.getZip());

        commitEditor();
    }
}
