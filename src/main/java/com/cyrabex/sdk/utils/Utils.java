/*
 * Static helpers for checking the network, copying an object's fields into a parameter map by
 * reflection, and encoding a bitmap as PNG bytes.
 */
package com.cyrabex.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class Utils {

	public static boolean isCanConnectionNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service, the device counts as offline.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Puts every non-null instance field of the object into the request parameters, under its
	 * field name.
	 */
	public static void setParamsFromObject(Object object, Map<String, Object> params) {
		if (object == null) {
			return;
		}
		// Walks from the concrete class up through each superclass, stopping before Object.
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Static fields are skipped, and so are synthetic ones such as an inner class's
				// reference to its outer object.
				if (Modifier.isStatic(modifiers) || field.isSynthetic()) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(object);
					// Existing keys are never overwritten. Values the caller put first win, and a
					// subclass field hides a superclass field of the same name because subclasses
					// are visited first.
					if (value != null && !params.containsKey(field.getName())) {
						params.put(field.getName(), value);
					}
				} catch (IllegalAccessException e) {
					// A field that can't be read is logged and left out, and the loop goes on.
					T.e(e);
				}
			}
		}
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling comes after compress, so the bytes are complete, but the bitmap can't be
			// drawn afterwards.
			bmp.recycle();
		}
		return output.toByteArray();
	}

}
