/*
 * Returns the running device's API level from Build.VERSION.SDK_INT.
 */
package unnamed;

import android.os.Build;

public class SdkUtil {

    /** 系统 API 级别 */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
