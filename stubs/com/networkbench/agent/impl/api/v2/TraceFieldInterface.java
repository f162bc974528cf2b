// Stand-in for the Tingyun APM agent (com.networkbench.agent.impl): not served by Maven Central.
package com.networkbench.agent.impl.api.v2;

/**
 * Marker of a class that carries the agent's trace field.
 */
public interface TraceFieldInterface {
}
