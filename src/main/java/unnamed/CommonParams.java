/*
 * Collects string key/value pairs for a log record and renders them as one JSON object from
 * toString. The put methods and the setters fill one shared map and return this, so calls can be
 * chained in any order. A later value for the same key replaces the earlier one.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计日志的公共字段（平台、应用、设备、用户），toString 为 JSON 对象文本。
 */
public class CommonParams {

    /**
     * A LinkedHashMap keeps keys in the order they were first put; re-putting a key keeps its
     * position.
     */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public CommonParams put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public CommonParams putAll(Map<String, String> values) {
        fields.putAll(values);
        return this;
    }

    /**
     * 应用包名和版本。
     */
    public CommonParams setContext(Context context) {
        fields.put("PackageName", context.getPackageName());
        try {
            // Flag 0 asks for no extra package data; only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            fields.put("AppVersion", info.versionName);
        } catch (Exception e) {
            // Any failure to read package info still leaves the key present, with an empty
            // version.
            fields.put("AppVersion", "");
        }
        return this;
    }

    /**
     * 设备型号和系统版本。
     */
    public CommonParams setDeviceInfo(Context context) {
        fields.put("DeviceModel", Build.MODEL);
        fields.put("OsVersion", Build.VERSION.RELEASE);
        // The id comes from PhoneUtils with the given context; this method adds no fallback of its
        // own.
        fields.put("DeviceId", PhoneUtils.getDeviceId(context));
        return this;
    }

    @Override
    public String toString() {
        return new JSONObject(fields).toString();
    }
}
