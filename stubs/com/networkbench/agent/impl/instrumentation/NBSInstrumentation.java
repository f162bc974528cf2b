// Stand-in for the Tingyun APM agent (com.networkbench.agent.impl): not served by Maven Central.
package com.networkbench.agent.impl.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

/**
 * Timing wrapper around HttpClient: sends the request exactly as the client does.
 */
public final class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
