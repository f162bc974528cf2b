/*
 * Seeds every request with the service path and with client, version, device, OS, app and push
 * fields before callers add their own. ApiClient later reads service back to build the URL.
 */
package unnamed;

import android.os.Build;

public class RequestParams2 extends RequestParams4 {
    public RequestParams2(String service) {
        put("service", service);
        put("client", 3);
        put("version", AppGlobals.getVersionName());
        put("deviceId", AppGlobals.getProcessName());
        put("mobileModel", Build.MODEL);
        put("osVersion", Build.VERSION.RELEASE);
        put("appId", 1);
        put("pushToken", AppGlobals.getUserId());
    }
}
