package com.rennevel.chezhibao.authcall.util;

import com.alibaba.fastjson.JSON;

public class StringUtility {

	/**
	 * null, "" and blank text count as null.
	 */
	public static boolean isNull(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * Lower-case hex, two digits per byte.
	 */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static String toJson(Object value) {
		return JSON.toJSONString(value);
	}
}
