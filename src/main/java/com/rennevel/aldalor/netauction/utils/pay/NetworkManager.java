/*
 * Constructing an instance replaces the process-wide default hostname verifier of
 * HttpsURLConnection with a PayHostnameVerifier bound to this instance. This affects every later
 * HTTPS connection in the app that does not set its own verifier.
 */
package com.rennevel.aldalor.netauction.utils.pay;

import android.content.Context;

import java.net.Proxy;

import javax.net.ssl.HttpsURLConnection;

import unnamed.PayHostnameVerifier;

public class NetworkManager {
    Context context;
    Proxy proxy = null;
    private int connectTimeout = 30000;
    private int readTimeout = 30000;
    
    public NetworkManager(Context context) {
        super();
        this.context = context;
        configureHostnameVerifier();
    }
    
    private void configureHostnameVerifier() {
        HttpsURLConnection.setDefaultHostnameVerifier(new PayHostnameVerifier(this));
    }
}
