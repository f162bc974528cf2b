/*
 * Wraps one private SharedPreferences file with a single editor kept for the object's life. Each
 * put writes through that editor and saves at once, and getters fall back to -1 or an empty
 * string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PreferenceHelper {
    private Context context;
    protected SharedPreferences prefs = null;
    protected SharedPreferences.Editor editor;

    public PreferenceHelper(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("detectionCacheName", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    protected void commitEditor() {
        // apply saves in the background from API 9 on; older devices fall back to the blocking
        // commit.
        if (SdkVersion.getSdkInt() >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /************************** 存取数据 ************************************/
    public void putInt(String key, int value){
        editor.putInt(key, value);
        commitEditor();
    }

    /**
     * -1 also comes back for a missing key, so a stored -1 cannot be told apart from no value.
     */
    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }

    public void putString(String key, String value){
        editor.putString(key, value);
        commitEditor();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

}
