package unnamed;

import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one request, sent as a JSON object.
 */
public class RequestParams4 {
    protected final Map<String, Object> params = new LinkedHashMap<>();

    public RequestParams4 put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String toJsonStr() {
        return new Gson().toJson(params);
    }

    /**
     * A file sent as one part of a multipart upload under the name key.
     */
    public static class FileParam implements Serializable {
        public String key;
        public File file;

        public FileParam(String key, File file) {
            this.key = key;
            this.file = file;
        }
    }
}
