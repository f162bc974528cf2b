/*
 * Collects string fields in insertion order and renders them as one JSON object. putDeviceParams
 * and putAppParams fill device and app fields from the Context. Each put returns this so calls
 * chain, and a repeated key replaces its value but keeps its first position.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计上报的公共字段（平台、设备、应用、用户），toString 为 JSON 对象文本。
 */
public class RequestParams3 {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public RequestParams3 put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public RequestParams3 putAll(Map<String, String> values) {
        fields.putAll(values);
        return this;
    }

    public RequestParams3 putDeviceParams(Context context) {
        fields.put("DeviceModel", Build.MODEL);
        fields.put("OsVersion", Build.VERSION.RELEASE);
        fields.put("DeviceId", PhoneUtils.getDeviceId(context));
        return this;
    }

    public RequestParams3 putAppParams(Context context) {
        fields.put("PackageName", context.getPackageName());
        // If the package lookup throws, AppVersion is written as an empty string, so the key is
        // still present.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            fields.put("AppVersion", info.versionName);
        } catch (Exception e) {
            fields.put("AppVersion", "");
        }
        return this;
    }

    @Override
    public String toString() {
        return new JSONObject(fields).toString();
    }
}
