/*
 * Keeps a token, status code and message in private fields.
 */
package com.aldalor.netauction.core.model;

public class LoginStateModel {

	private String token;
	private int status;
	private String message;

}
