/*
 * Wraps URL encoding and MD5 hashing: text is turned into UTF-8 or caller-chosen bytes, digested
 * with MessageDigest, and passed to StringUtility.toHexString to produce a hex string.
 */
package com.rennevel.chezhibao.authcall.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestUtility {
	
	
	public static String urlEncode(String prepareSourceString) {
		String encodeString;
		try {
			// UTF-8 form encoding turns spaces into '+' and escapes most characters that are not
			// letters or digits as %XX; the catch falls back to the platform charset.
			encodeString = URLEncoder.encode(prepareSourceString, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			encodeString = URLEncoder.encode(prepareSourceString);
		}
		return encodeString;
	}
	
	/**
	 * 按指定编码计算md5
	 */
	public static byte[] toMD5(String text, String encoding) throws UnsupportedEncodingException {
		return toMD5(text.getBytes(encoding));
	}

	/**
	 * Fixes the charset at UTF-8, so the hex for a given text does not depend on the platform's
	 * default charset.
	 */
	public static String toMD5Hex(String text) {
		String md5Hex = null;
		try {
			md5Hex =  toMD5Hex(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return md5Hex;
	}
	public static String toMD5Hex(String text, String encoding) throws UnsupportedEncodingException {
		return toMD5Hex(text.getBytes(encoding));
	}

	public static byte[] toMD5(byte[] bytesOfMessage) {
		byte[] md5sum = null;
		try {
			// MD5 produces a 16-byte digest, and the algorithm name is matched without regard to
			// case.
			MessageDigest md = MessageDigest.getInstance("md5");
			md5sum = md.digest(bytesOfMessage);
		}
		catch (NoSuchAlgorithmException e) {
		}
		return md5sum;
	}

	public static String toMD5Hex(byte[] bytesOfMessage) {
		return StringUtility.toHexString(toMD5(bytesOfMessage));
	}

}
