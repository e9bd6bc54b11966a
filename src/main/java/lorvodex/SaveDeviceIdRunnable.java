/*
 * Completion action of device enrollment: it passes the application and the FCM token received by
 * ActivateDeviceFunction to g.
 */
package lorvodex;

import io.reactivex.functions.Action;

public final class SaveDeviceIdRunnable implements Action {

    public final EnrollmentState state;

    public final String keyValue;

    public SaveDeviceIdRunnable(final EnrollmentState state, final String keyValue) {
        this.state = state;
        this.keyValue = keyValue;
    }

    @Override
    public void run() {
        c.q.e_2.a_2.g(state.application, keyValue);
    }

}
