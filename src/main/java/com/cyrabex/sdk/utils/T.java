/*
 * Static helpers that log every message under one fixed tag.
 */
package com.cyrabex.sdk.utils;

import android.util.Log;

/**
 * Log of the QT SDK.
 */
public class T {

	private static final String TAG = "QTSDK";

	public static void d(String msg) {
		// String.valueOf turns a null message into the text null before it reaches Log.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

}
