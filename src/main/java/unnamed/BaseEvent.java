package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A statistics event: its fields as name/value pairs. Subclasses put their own fields in build().
 */
public class BaseEvent {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public BaseEvent put(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Completes the event with the time it was reported. */
    public BaseEvent build() {
        put("EventTime", String.valueOf(System.currentTimeMillis()));
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
