package com.auth;

/**
 * Outcome of AuthCenter.startAuth: return code "0" passed, "1" failed, "2" cancelled, "100"
 * network error.
 */
public interface AuthListener {

    void onResult(AuthResult result);
}
