/*
 * Abstract base for the configuration entries that ActivityConfigRegistry stores by key; its
 * fields start empty rather than null.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册的配置项
 */
public abstract class ConfigItem {

    protected String key = "";

    protected Map<String, String> params = new HashMap<>();

    protected Bundle bundle = new Bundle();

    public String getKey() {
        return key;
    }
}
