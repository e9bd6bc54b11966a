/*
 * Maps an incoming user id string to the enrollment config's pushNotification call for the stored
 * notification id with status RICEVUTA. The value that call returns is passed on.
 */
package app.auth.pin;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model.StatoNotifica;
import io.reactivex.functions.Function;

public final class NotificationReceiptMapper implements Function {
    public final String notificationId;

    public NotificationReceiptMapper(final String notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public Object apply(Object o) {
        String uid = (String) o;
        return MyApplication.getInstance().getEnrollmentConfig().pushNotification(notificationId, StatoNotifica.RICEVUTA, uid);
    }
}
