/*
 * Forwards Android activity lifecycle callbacks to a LifecycleController, using the activity's
 * local class name as the key. Each Pre callback for create, start and resume opens an event
 * stamped with the current system time. The matching Post callback extends that event to its end
 * time. Post-resume then closes the action, and pause, stop and destroy close it as well. The
 * created, started, resumed and save-state callbacks do nothing.
 */
package com.dynatrace.android.lifecycle.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dynatrace.android.agent.TimeLineProvider;
import com.dynatrace.android.lifecycle.LifecycleController;
import com.dynatrace.android.lifecycle.event.ActivityEventType;

public class DynatraceActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Receives every forwarded call, always keyed by the activity's local class name.
     */
    private final LifecycleController lifecycleController;

    public DynatraceActivityLifecycleListener(final LifecycleController lifecycleController) {
        this.lifecycleController = lifecycleController;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //not implemented
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //not implemented
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //not implemented
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause, stop and destroy each request a close under the same name, so one activity can
        // produce several closes in a row.
        lifecycleController.closeAction(activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        lifecycleController.closeAction(activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //not implemented
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        lifecycleController.closeAction(activity.getLocalClassName());
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        // The framework calls Pre and Post callbacks only on platforms that define them, so on
        // older platforms no events are created here.
        lifecycleController.createEvent(activity.getLocalClassName(), ActivityEventType.ON_CREATE, TimeLineProvider.getSystemTime());
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        lifecycleController.extendDuration(activity.getLocalClassName(), TimeLineProvider.getSystemTime());
    }

    @Override
    public void onActivityPreStarted(Activity activity) {
        lifecycleController.createEvent(activity.getLocalClassName(), ActivityEventType.ON_START, TimeLineProvider.getSystemTime());
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        lifecycleController.extendDuration(activity.getLocalClassName(), TimeLineProvider.getSystemTime());
    }

    @Override
    public void onActivityPreResumed(Activity activity) {
        lifecycleController.createEvent(activity.getLocalClassName(), ActivityEventType.ON_RESUME, TimeLineProvider.getSystemTime());
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        lifecycleController.extendDuration(activity.getLocalClassName(), TimeLineProvider.getSystemTime());
        // Extending first records the resume end time before the action is closed, since resume is
        // the last step of bringing an activity up.
        lifecycleController.closeAction(activity.getLocalClassName());
    }
}
