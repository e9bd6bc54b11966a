/*
 * Wraps one StatoNotifica; the constructor sets it and setStatoNotifica can replace it before the
 * request is used.
 */
package it.rensarex.networklayer.model;

public class TrackingPushRequest {

	private StatoNotifica statoNotifica;

	public TrackingPushRequest(StatoNotifica statoNotifica) {
		this.statoNotifica = statoNotifica;
	}

	public StatoNotifica getStatoNotifica() {
		return statoNotifica;
	}

	public void setStatoNotifica(StatoNotifica statoNotifica) {
		this.statoNotifica = statoNotifica;
	}

}
