/*
 * Exposes the running device's API level through one static method.
 */
package unnamed;

import android.os.Build;

public class SdkVersion {
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
