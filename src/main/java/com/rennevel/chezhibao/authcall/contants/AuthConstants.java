/*
 * Holds the base address for REST calls as a shared constant.
 */
package com.rennevel.chezhibao.authcall.contants;

public class AuthConstants {
	public static final String CHANNEL_REST_URL = "http://rest.example";
}
