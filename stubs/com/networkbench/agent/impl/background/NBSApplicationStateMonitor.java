// Stand-in for the Tingyun APM agent (com.networkbench.agent.impl): not served by Maven Central.
package com.networkbench.agent.impl.background;

/**
 * Foreground/background monitoring pass-through: starts and stops of screens record nothing.
 */
public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    private NBSApplicationStateMonitor() {
    }

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
