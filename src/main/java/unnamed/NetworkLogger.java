/*
 * Passes network events with a non-empty URL to Analytics.report once Analytics.isInitialized
 * returns true; all others are dropped.
 */
package unnamed;

import android.text.TextUtils;

public class NetworkLogger {

    public static void logRequest(NetworkEvent event) {
        if (event == null || TextUtils.isEmpty(event.url)) {
            return;
        }
        if (Analytics.isInitialized()) {
            // 上报数据
            Analytics.report(event);
        }
    }
}
