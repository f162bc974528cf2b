// Stand-in for the Tingyun APM agent (com.networkbench.agent.impl): not served by Maven Central.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Click tracing pass-through: the click goes on to the handler that follows the call.
 */
public final class NBSEventTrace {

    private NBSEventTrace() {
    }

    public static void onClickEvent(View view) {
    }
}
