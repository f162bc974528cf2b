/*
 * Turns the ContextCompat self-permission check into a boolean for one permission name, comparing
 * its result with PackageManager.PERMISSION_GRANTED.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

    /**
     * True only when ContextCompat.checkSelfPermission returns PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
