/*
 * Collects string fields in insertion order and renders them as JSON through org.json.
 */
package unnamed;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条统计事件的字段，toString 为 JSON 对象文本。
 */
public class EventParams {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public EventParams put(String key, String value) {
        // A repeated key replaces the value but keeps its first position.
        fields.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return new JSONObject(fields).toString();
    }
}
