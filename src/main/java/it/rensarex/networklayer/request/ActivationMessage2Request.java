/*
 * Pairs the user credentials with a device code for the second activation message. Both fields are
 * set once and have no accessors.
 */
package it.rensarex.networklayer.request;

import it.rensarex.networklayer.model.CredenzialiUtente;

public class ActivationMessage2Request {
    private CredenzialiUtente credenzialiUtente;

    private String codiceDispositivo;

    public ActivationMessage2Request(CredenzialiUtente credenzialiUtente, String codiceDispositivo) {
        this.credenzialiUtente = credenzialiUtente;
        this.codiceDispositivo = codiceDispositivo;
    }
}
