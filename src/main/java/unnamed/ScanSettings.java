/*
 * Reads scan and liveness options from one private shared-preferences file and keeps no state of
 * its own. Each getter looks its key up through prefs on every call, so it sees whatever was last
 * written there. Unset booleans read as true, and the timeout, orientation and complexity getters
 * fall back to the default the caller passes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 证件扫描和活体检测的设置，存在应用的默认偏好设置里；没设过时自动识别、扫描线、自动对焦、语音提示都开。
 */
public class ScanSettings {

    /**
     * Keys in the preferences file. Renaming one leaves values stored under the old key unread, so
     * its getter returns the default.
     */
    private static final String KEY_AUTO_RECOGNIZE = "scan_auto_recognize";
    private static final String KEY_SCAN_LINE = "scan_line";
    private static final String KEY_AUTO_FOCUS = "scan_auto_focus";
    private static final String KEY_TIMEOUT = "scan_timeout";
    private static final String KEY_ORIENTATION = "scan_orientation";
    private static final String KEY_LIVENESS_MOTIONS = "liveness_motions";
    private static final String KEY_LIVENESS_COMPLEXITY = "liveness_complexity";
    private static final String KEY_MUSIC_TIP = "liveness_music_tip";

    private static SharedPreferences prefs(Context context) {
        // The file name is the package name plus "_preferences", which is the name Android gives
        // the default shared preferences, so values saved through PreferenceManager are the ones
        // read here.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean isAutoRecognize(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_RECOGNIZE, true);
    }

    public static boolean isAutoRecognizeEnabled(Context context) {
        return isAutoRecognize(context);
    }

    /** 未自动识别时是否显示闪动的扫描线 */
    public static boolean isScanLineEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SCAN_LINE, true);
    }

    public static boolean isScanLineDisabled(Context context) {
        // Inverse of isScanLineEnabled, so an unset key reads as not disabled.
        return !isScanLineEnabled(context);
    }

    public static boolean isAutoFocus(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_FOCUS, true);
    }

    public static boolean isAutoFocusEnabled(Context context) {
        return isAutoFocus(context);
    }

    /** 扫描超时（秒） */
    public static int getScanTimeout(Context context, int defValue) {
        return prefs(context).getInt(KEY_TIMEOUT, defValue);
    }

    /** 扫描方向的选项位置 */
    public static int getOrientation(Context context, int defValue) {
        return prefs(context).getInt(KEY_ORIENTATION, defValue);
    }

    /** 自定义的活体动作，以空格分隔；没设时为空串 */
    public static String getLivenessMotions(Context context) {
        return prefs(context).getString(KEY_LIVENESS_MOTIONS, "");
    }

    public static String getLivenessComplexity(Context context, String defValue) {
        return prefs(context).getString(KEY_LIVENESS_COMPLEXITY, defValue);
    }

    public static boolean isMusicTipEnabled(Context context) {
        return prefs(context).getBoolean(KEY_MUSIC_TIP, true);
    }
}
