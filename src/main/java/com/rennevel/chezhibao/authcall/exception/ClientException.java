/*
 * Checked exception for request errors found on the client side; RequestChecker throws it when a
 * field breaks a rule.
 */
package com.rennevel.chezhibao.authcall.exception;

public class ClientException extends Exception {

	private static final long serialVersionUID = 5772095525312073234L;

	public ClientException(String message) {
		super(message);
	}

	public ClientException(String message, Throwable cause) {
		super(message, cause);
	}

}
