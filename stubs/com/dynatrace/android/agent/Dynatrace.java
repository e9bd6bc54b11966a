// Stand-in for Dynatrace's agent API (not served by any registry here). Monitoring only: records nothing.
package com.dynatrace.android.agent;

public final class Dynatrace {
    private Dynatrace() {}

    public static DTXAction enterAction(String name) {
        return new DTXAction();
    }

    public static void reportError(String name, Throwable error) {}
}
