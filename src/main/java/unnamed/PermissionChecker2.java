/*
 * Static wrappers over the AndroidX compat permission calls. Each operation has two names, and the
 * second name simply calls the first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限：查询结果为 PackageManager.PERMISSION_GRANTED / PERMISSION_DENIED，
 * 申请结果回到 Activity 的 onRequestPermissionsResult。
 */
public class PermissionChecker2 {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Same as checkSelfPermission; it returns the PackageManager grant constant.
     */
    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Same as requestPermissions; the permissions array is passed through unchanged.
     */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
