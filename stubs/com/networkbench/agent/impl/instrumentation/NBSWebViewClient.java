// Stand-in for the Tingyun APM agent (com.networkbench.agent.impl): not served by Maven Central.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

/**
 * The agent's WebViewClient base: behaves as a plain WebViewClient.
 */
public class NBSWebViewClient extends WebViewClient {
}
