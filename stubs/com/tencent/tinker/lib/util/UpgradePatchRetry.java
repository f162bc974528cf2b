// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.util;

import android.content.Context;

/**
 * Retries a patch whose run was cut off. No patch run happens on this runtime, so there is never
 * one to retry.
 */
public class UpgradePatchRetry {

    private static UpgradePatchRetry instance;

    private boolean retryEnable = true;

    private UpgradePatchRetry() {
    }

    public static synchronized UpgradePatchRetry getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradePatchRetry();
        }
        return instance;
    }

    public void setRetryEnable(boolean enable) {
        retryEnable = enable;
    }

    /**
     * @return true when a cut-off patch was started again
     */
    public boolean onPatchRetryLoad() {
        return false;
    }
}
