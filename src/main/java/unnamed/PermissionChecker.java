package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

    /**
     * True only when DrawableLoader.checkPermission returns PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        int result = DrawableLoader.checkPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
