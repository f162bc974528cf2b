/*
 * Generates credentials: getAppKey returns a random UUID with its hyphens removed, 32 hex
 * characters, and getAppSecret MD5-hashes that key, the current milliseconds and another UUID.
 */
package com.rennevel.chezhibao.authcall.util;

import java.util.Date;
import java.util.UUID;

public class SignatureUtil {
	
	public static String getAppKey() {
		return UUID.randomUUID().toString().replaceAll("-", "");
	}
	
	// 加入随机部分，避免密钥可由appKey和时间推算
	public static String getAppSecret(String appKey) {
		return MessageDigestUtility.toMD5Hex(appKey + "|"
				+ String.valueOf(new Date().getTime()) + "|" + UUID.randomUUID().toString());
	}
}
