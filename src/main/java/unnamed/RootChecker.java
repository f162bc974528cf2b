/*
 * Reports a rooted device from two signals, checked in order, and returns at the first hit.
 */
package unnamed;

import android.os.Build;

import java.io.File;

/**
 * 判断设备是否已 root：系统用测试密钥签名，或常见位置有 su。
 */
public class RootChecker {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    public static boolean isRooted() {
        // Build.TAGS can be null, hence the null check before contains.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // Existence of any listed path is enough; none of them is executed or read.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
