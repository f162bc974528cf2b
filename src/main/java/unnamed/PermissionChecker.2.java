package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        // True only for PERMISSION_GRANTED; any other result counts as not granted.
        return DrawableLoader.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
