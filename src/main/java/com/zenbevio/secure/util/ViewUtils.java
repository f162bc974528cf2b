package com.zenbevio.secure.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zenbevio.secure.widget.dialog.BaseDialog;

/**
 * Resource lookups by name (the kit ships without an R class of its own) and small view helpers.
 */
public class ViewUtils {

	public static void dismissDialog(BaseDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Colour named in the host app's resources; black when the host has no such colour.
	 */
	public static int getColor(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
		if (id == 0) {
			return Color.BLACK;
		}
		return context.getResources().getColor(id);
	}

	/**
	 * Drawable named in the host app's resources; null when the host has no such drawable.
	 */
	public static Drawable getDrawable(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id == 0) {
			return null;
		}
		return context.getResources().getDrawable(id);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

}
