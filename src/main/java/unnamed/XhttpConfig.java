/*
 * A single process-wide instance holds the key read by RequestEncryptor. loadKey decrypts a
 * constant string with AppUtils.getDeviceKey on a background task and publishes the result through
 * the volatile field. Until that task finishes, or if it throws, getKey returns null and requests
 * pass through unencrypted.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class XhttpConfig {
    private static XhttpConfig instance = new XhttpConfig();
    private Map<String, Object> cache = new HashMap<>();
    private volatile String key;

    private XhttpConfig() {
    }

    public static XhttpConfig getInstance() {
        return instance;
    }

    public void loadKey(final Context context) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    key = TripleDesCipher.decrypt("F6JXy0nBcH/ZUdLNecltHbfYqyaxf8z+/gD0MWa6hpn2OxD2TVvSWA==", AppUtils.getDeviceKey(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isXhttpUrl(String requestUrl) {
        return requestUrl != null && requestUrl.startsWith("/xhttp");
    }

    public String getKey() {
        return key;
    }
}
