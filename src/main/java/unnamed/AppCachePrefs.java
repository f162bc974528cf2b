/*
 * Singleton wrapper over the private SharedPreferences file auction_app_cache_txt that persists
 * each value as soon as it is put. A single Editor is reused for every write and flushed by commit
 * after each put. Reads go straight to the SharedPreferences object.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppCachePrefs {

    private static AppCachePrefs instance;

    private Context context;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor;

    private AppCachePrefs(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("auction_app_cache_txt", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    /**
     * Only the first context passed is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static AppCachePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppCachePrefs(context);
        }
        return instance;
    }

    private void commit() {
        // apply writes to disk asynchronously and exists from API 9, while commit blocks until the
        // write completes, so only older devices take the blocking path.
        if (SdkVersion.getSdkInt() >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        commit();
    }

    public String getString(String key) {
        // Keys that were never written yield the empty string.
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        commit();
    }

    public boolean getBooleanOrDefault(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean isCameraSizeEnabled() {
        // Defaults to true when the flag has never been written.
        return prefs.getBoolean("camera_size", true);
    }

    public void setCameraSizeEnabled(boolean value) {
        editor.putBoolean("camera_size", value);
        commit();
    }

    /**
     * Returns the empty string when no resolution is stored for this camera.
     */
    public String getCameraResolution(int cameraId){
        return prefs.getString(cameraResolutionKey(cameraId), "");
    }

    public String cameraResolutionKey(int cameraId){
        // The id is appended after the literal 1, so camera 0 maps to camera_resolution_10 and
        // camera 1 maps to camera_resolution_11.
        return "camera_resolution_1" + cameraId;
    }
}
