/*
 * An Action that, when run, passes the service's Application and the stored token to g; it does
 * nothing else and keeps no state between runs.
 */
package app.push.rx;

import it.rensarex.identitel.services.RensarexFirebaseMessagingService;
import io.reactivex.functions.Action;

public final class ClearSessionAction implements Action {

    public final RensarexFirebaseMessagingService service;
    public final String token;

    public ClearSessionAction(RensarexFirebaseMessagingService service, String token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public final void run() {
        c.q.e_2.a_2.g(service.getApplication(), token);
    }
}
