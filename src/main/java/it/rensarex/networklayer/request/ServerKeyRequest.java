/*
 * Wraps only the user credentials, in a field that has no getter.
 */
package it.rensarex.networklayer.request;

import it.rensarex.networklayer.model.CredenzialiUtente;

public class ServerKeyRequest {
    private CredenzialiUtente credenzialiUtente;

    public ServerKeyRequest(CredenzialiUtente credenzialiUtente) {
        this.credenzialiUtente = credenzialiUtente;
    }
}
