/*
 * Turns a permission request into a callback. subscribe first checks every permission; if all are
 * granted it answers at once on the calling thread. Otherwise it finds or adds a headless
 * RequestFragment under a fixed tag, stores the callback there and asks the system through that
 * fragment. The fragment's result handler then builds one PermissionResult and hands it to the
 * stored callback.
 */
package unnamed;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 动态申请权限：requestPermissions(...).subscribe(result -> ...)。已有全部权限时立即回调 granted；
 * 否则经一个不显示的 Fragment 向系统申请，结果里 granted 为全部授予，shouldShowRationale 为被拒后
 * 还可以再解释（没有勾选“不再提醒”）。
 */
public class PermissionRequester {

    /**
     * The fixed tag lets later requests reuse the same fragment instead of adding another.
     */
    private static final String FRAGMENT_TAG = "PermissionRequester";

    public static class PermissionResult {
        public final boolean granted;
        public final boolean shouldShowRationale;

        PermissionResult(boolean granted, boolean shouldShowRationale) {
            this.granted = granted;
            this.shouldShowRationale = shouldShowRationale;
        }
    }

    public interface ResultCallback {
        void accept(PermissionResult result);
    }

    public class Request {
        private final String[] permissions;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        public void subscribe(ResultCallback callback) {
            // Every permission is checked and none skipped, but only the combined outcome is used.
            boolean allGranted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                callback.accept(new PermissionResult(true, false));
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            // If a fragment already exists, its callback is overwritten below, so a still-pending
            // earlier subscriber is never answered.
            RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                // commitNow attaches the fragment before requestPermissions is called on it below.
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
            }
            fragment.callback = callback;
            // The request code is fixed at 1 and onRequestPermissionsResult never reads it.
            fragment.requestPermissions(permissions, 1);
        }
    }

    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public Request requestPermissions(String[] permissions) {
        return new Request(permissions);
    }

    public static class RequestFragment extends Fragment {
        ResultCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty grantResults array, as after an interrupted request, counts as not granted.
            boolean granted = grantResults.length > 0;
            boolean rationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // True if at least one denied permission can still be explained to the user.
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (callback != null) {
                // The callback is cleared before it is invoked, so each subscribe gets at most one
                // result.
                ResultCallback pending = callback;
                callback = null;
                pending.accept(new PermissionResult(granted, rationale));
            }
        }
    }
}
