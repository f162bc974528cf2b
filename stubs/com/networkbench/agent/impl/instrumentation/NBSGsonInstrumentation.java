// Stand-in for the Tingyun APM agent (com.networkbench.agent.impl): not served by Maven Central.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Timing wrapper around Gson: parses exactly as Gson does.
 */
public final class NBSGsonInstrumentation {

    private NBSGsonInstrumentation() {
    }

    public static Object fromJson(Gson gson, String json, Type type) {
        return gson.fromJson(json, type);
    }
}
