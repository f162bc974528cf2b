/*
 * Turns any object into JSON text using a fresh Gson per call.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * 把认证配置转成 JSON 文本，以便放进 Intent。
 */
public class ConfigSerializer {

    public static String serialize(Object config) {
        return new Gson().toJson(config);
    }
}
