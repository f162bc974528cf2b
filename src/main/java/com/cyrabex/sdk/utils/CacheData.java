package com.cyrabex.sdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory hand-over of objects between SDK screens, by key.
 */
public class CacheData {

	private static CacheData mInstance;
	private final Map<String, Object> data = new HashMap<String, Object>();

	public static synchronized CacheData getInstance() {
		if (mInstance == null) {
			mInstance = new CacheData();
		}
		return mInstance;
	}

	public synchronized void setData(String key, Object value) {
		data.put(key, value);
	}

	/**
	 * @param remove true to take the entry out of the cache
	 */
	public synchronized Object getData(String key, boolean remove) {
		return remove ? data.remove(key) : data.get(key);
	}

}
