/*
 * Helpers for runtime permissions: an API-level check and a pass-through to PermissionChecker.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * 运行时权限（Android 6.0 起需要动态申请）。
 */
public class PermissionUtils {

    public static boolean isAtLeastMarshmallow() {
        // True from API 23 (Android 6.0), where runtime permission requests apply.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionChecker.hasPermission(context, permission);
    }
}
