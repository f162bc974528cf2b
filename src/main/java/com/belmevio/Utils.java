package com.belmevio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

class Utils {

    /**
     * The liveness plan JSON as flat strings; an array value (e.g. "action": ["BLINK","NOD"]) is
     * joined with spaces. A text that is no JSON object gives an empty map.
     */
    static HashMap<String, String> getPlanFromJson(String json) {
        HashMap<String, String> plan = new HashMap<String, String>();
        if (json == null) {
            return plan;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < array.length(); i++) {
                        if (i > 0) {
                            sb.append(' ');
                        }
                        sb.append(array.get(i));
                    }
                    plan.put(key, sb.toString());
                } else {
                    plan.put(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            plan.clear();
        }
        return plan;
    }
}
