// Stand-in for Dynatrace's agent API (not served by any registry here). Monitoring only: records nothing.
package com.dynatrace.android.lifecycle;

import com.dynatrace.android.lifecycle.event.ActivityEventType;

public class LifecycleController {
    public void closeAction(String name) {}
    public void createEvent(String name, ActivityEventType type, long time) {}
    public void extendDuration(String name, long time) {}
}
