/*
 * Bundles the user credentials, the second activation message and the instance signature for
 * signature verification. The fields are set once in the constructor and have no getters.
 */
package it.rensarex.networklayer.request;

import it.rensarex.networklayer.model.CredenzialiUtente;

public class VerifySignatureRequest {
    private CredenzialiUtente credenzialiUtente;

    private String activationMessage2;

    private String signatureIstanza;

    public VerifySignatureRequest(CredenzialiUtente credenzialiUtente, String activationMessage2, String signatureIstanza) {
        this.credenzialiUtente = credenzialiUtente;
        this.activationMessage2 = activationMessage2;
        this.signatureIstanza = signatureIstanza;
    }
}
