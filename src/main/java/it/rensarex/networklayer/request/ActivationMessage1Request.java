/*
 * Groups the user credentials, a client public key and a client evidence message into one request
 * for the first activation message. The fields have no getters, so only code that reads them
 * through reflection can see their values.
 */
package it.rensarex.networklayer.request;

import it.rensarex.networklayer.model.CredenzialiUtente;

public class ActivationMessage1Request {
    private CredenzialiUtente credenzialiUtente;

    private String chiavePubblicaClient;

    private String clientEvidenceMessage;

    public ActivationMessage1Request(CredenzialiUtente credenzialiUtente, String chiavePubblicaClient, String clientEvidenceMessage) {
        this.credenzialiUtente = credenzialiUtente;
        this.chiavePubblicaClient = chiavePubblicaClient;
        this.clientEvidenceMessage = clientEvidenceMessage;
    }
}
