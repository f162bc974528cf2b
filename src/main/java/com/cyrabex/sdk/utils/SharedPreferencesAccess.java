/*
 * Wraps one private preferences file in a process-wide singleton for string reads and writes.
 */
package com.cyrabex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences file "qt_sdk".
 */
public class SharedPreferencesAccess {

	private static SharedPreferencesAccess mInstance;
	private final SharedPreferences preferences;

	private SharedPreferencesAccess(Context context) {
		preferences = context.getSharedPreferences("qt_sdk", Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesAccess getInstance(Context context) {
		if (mInstance == null) {
			// Only the first caller's context opens the file; later contexts are ignored.
			mInstance = new SharedPreferencesAccess(context);
		}
		return mInstance;
	}

	public void putString(String key, String value) {
		// apply changes the in-memory values at once and writes to disk in the background.
		preferences.edit().putString(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

}
