package unnamed;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The patch server's address and the device facts the hot-fix requests carry (PatchApi,
 * RequestParams, HotFixManager).
 */
public class HotFixUtils {

    /**
     * The patch server (scheme and host, no trailing "/"); PatchApi appends /api/patch/... to it.
     * No server is built in: the check is made only once the app has set it.
     */
    public static String baseUrl;

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** The ABI whose native libraries Tinker loads: the device's preferred one. */
    public static String getCpuAbi(Context context) {
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return Build.CPU_ABI;
    }

    /** The device as JSON: brand, model, Android version and API level, package. */
    public static String getDeviceInfo(Context context) {
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        if (context != null) {
            info.put("package", context.getPackageName());
        }
        return new Gson().toJson(info);
    }
}
