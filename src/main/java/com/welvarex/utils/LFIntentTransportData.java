package com.welvarex.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands scan results (card objects, image bytes) from the scanner to the screen that started it;
 * too large for an Intent. The reader removes what it took.
 */
public class LFIntentTransportData {

    private static final LFIntentTransportData INSTANCE = new LFIntentTransportData();

    private final Map<String, Object> data = new HashMap<String, Object>();

    public static LFIntentTransportData getInstance() {
        return INSTANCE;
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object getData(String key) {
        return data.get(key);
    }

    public synchronized void removeData(String key) {
        data.remove(key);
    }

}
