package app.push.rx;

import it.rensarex.identitel.services.RensarexFirebaseMessagingService;

/**
 * Holds the token so that run can pass it, together with the service's Application, in a single
 * call.
 */
public final class ClearSessionAction implements f.a.a0.a_2 {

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
