// Stand-in for Dynatrace's agent API (not served by any registry here): the agent's clock.
package com.dynatrace.android.agent;

public final class TimeLineProvider {
    private TimeLineProvider() {}

    public static long getSystemTime() {
        return System.currentTimeMillis();
    }
}
