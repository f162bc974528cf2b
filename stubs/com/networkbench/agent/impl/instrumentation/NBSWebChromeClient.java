// Stand-in for the Tingyun APM agent (com.networkbench.agent.impl): not served by Maven Central.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

/**
 * Page monitoring pass-through: no monitoring script is put into the page.
 */
public final class NBSWebChromeClient {

    private NBSWebChromeClient() {
    }

    public static void initJSMonitor(WebView view, int newProgress) {
    }
}
