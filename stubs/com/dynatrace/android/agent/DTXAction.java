// Stand-in for Dynatrace's agent API (not served by any registry here). Monitoring only: records nothing.
package com.dynatrace.android.agent;

public class DTXAction {
    public void reportEvent(String event) {}
    public void reportValue(String name, String value) {}
    public void leaveAction() {}
}
