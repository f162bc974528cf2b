package com.cyrabex.sdk.common;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * App keys and the payment parameters of the current order (filled by createOrder / recharge),
 * and the request signature.
 */
public class CommonValue {

	public static final String LoaclCaller = "android";
	public static final String paySource = "android";

	public static String qtAappId = "";
	public static String qtApikey = "";

	public static String wxPayAppId = "";
	public static String wxPayPartnerId;
	public static String wxPayPrepayId;
	public static String wxPayNoncestr;
	public static String wxPayTimeStamp;
	public static String wxPayPackage;
	public static String wxPaySign;

	public static String alipayTradeInfo;

	/**
	 * MD5 (upper-case hex) of the parameters sorted by name as "k1=v1&k2=v2" followed by the api
	 * key. Empty values and "sign" itself are left out.
	 */
	public static String getSignValue(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			if ("sign".equals(entry.getKey()) || entry.getValue() == null
					|| entry.getValue().toString().length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		sb.append(qtApikey);
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
