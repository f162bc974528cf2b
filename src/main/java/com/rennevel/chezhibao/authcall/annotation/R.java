package com.rennevel.chezhibao.authcall.annotation;

/**
 * Whether a request parameter must be set (checked by RequestChecker).
 */
public enum R {
	REQUIRE, OPTIONAL
}
