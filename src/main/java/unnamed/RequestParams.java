/*
 * Holds form parameters for server calls. Common fields are filled from `HotFixManager`'s static
 * state when the object is created, with user info sent twice and `user_type` fixed at "1". `put`
 * adds or overwrites fields, and `getParams` returns the live map.
 */
package unnamed;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private Map<String, String> params = new HashMap();

    public RequestParams() {
        this.params.put("app_key", HotFixManager.appKey);
        this.params.put("user_info", HotFixManager.userInfo);
        this.params.put("user_id", HotFixManager.userInfo);
        this.params.put("user_type", "1");
        this.params.put("channel", HotFixManager.channel);
        this.params.put("device_info", HotFixUtils.getDeviceInfo(HotFixManager.context));
    }

    public void put(String key, String value) {
        this.params.put(key, value);
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public String toJson() {
        return (new Gson()).toJson(this.params);
    }
}
