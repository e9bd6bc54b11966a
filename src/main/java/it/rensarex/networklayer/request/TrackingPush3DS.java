/*
 * Reports the state of one 3DS notification as a message id and a StatoNotifica value. Both are
 * set by the constructor and can be read or replaced through getters and setters, with no checks.
 */
package it.rensarex.networklayer.request;

import it.rensarex.networklayer.model.StatoNotifica;

public class TrackingPush3DS {
    private String idMessaggio;

    private StatoNotifica stato;

    public TrackingPush3DS(String idMessaggio, StatoNotifica stato) {
        this.idMessaggio = idMessaggio;
        this.stato = stato;
    }

    public String getIdMessaggio() {
        return idMessaggio;
    }

    public StatoNotifica getStato() {
        return stato;
    }

    public void setIdMessaggio(String idMessaggio) {
        this.idMessaggio = idMessaggio;
    }

    public void setStato(StatoNotifica stato) {
        this.stato = stato;
    }
}
