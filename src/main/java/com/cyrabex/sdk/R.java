package com.cyrabex.sdk;

import android.content.Context;

public class R {
	public static int id(Context c, String type, String key) {
		String packageName = c.getPackageName();
		int id = 0;
		try {
			Class<?> cls = Class.forName(packageName + ".R");
			Class<?>[] chice = cls.getClasses();
			Class<?> clss = null;
			for (int i = 0; i < chice.length; i++) {
				if (chice[i].getName().split("\\$")[1].equals(type)) {
					clss = chice[i];
					break;
				}
			}
			if (clss != null)
				id = clss.getField(key).getInt(clss);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public static int[] ids(Context c, String type, String key) {
		String packageName = c.getPackageName();
		int[] id = null;
		try {
			Class<?> cls = Class.forName(packageName + ".R");
			Class<?>[] chice = cls.getClasses();
			Class<?> clss = null;
			for (int i = 0; i < chice.length; i++) {
				if (chice[i].getName().split("\\$")[1].equals(type)) {
					clss = chice[i];
				}
			}
			if (clss != null && clss.getField(key).get(clss)!=null && clss.getField(key).get(clss).getClass().isArray())
				id=(int[])clss.getField(key).get(clss);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
}
