/*
 * Builds an MD5 signature from request parameters and a client secret: the name=value pairs are
 * joined, the secret is appended, and the whole string is URL-encoded and hashed to hex.
 */
package com.rennevel.chezhibao.authcall.signature;

import com.rennevel.chezhibao.authcall.util.MessageDigestUtility;

import java.util.List;

import org.apache.http.NameValuePair;

public class SignatureDigest {

	public static final String URL_KEY = "url";
	public static final String HTTP_METHOD_KEY = "http_method";
	public static final String CLIENT_SECRET_KEY = "client_secret";
	
    public String digest(String clientSecret, List<NameValuePair> params) {
        StringBuilder sb=new StringBuilder();
        for (NameValuePair nameValuePair : params) {
        	String name = nameValuePair.getName();
			// The url and http_method entries are left out; the other pairs are joined in list
			// order with no separator, so a=1, b=2 and secret s give "a=1b=2s".
			if (!URL_KEY.equals(name) && !HTTP_METHOD_KEY.equals(name)) {
        		sb.append(name).append('=').append(nameValuePair.getValue());
        	}
        }
        String prepareSourceString = sb.append(clientSecret).toString();
        prepareSourceString = MessageDigestUtility.urlEncode(prepareSourceString);
        if (prepareSourceString != null) {
        	// URLEncoder leaves '*' unescaped, so it is turned into %2A here; spaces have already
        	// become '+'.
        	prepareSourceString = prepareSourceString.replaceAll("\\*", "%2A");
        }
        return MessageDigestUtility.toMD5Hex(prepareSourceString);
    }

}
