/*
 * Fixed notification states that TrackingPushRequest carries as statoNotifica.
 */
package it.rensarex.networklayer.model;

public enum StatoNotifica {

	CONSEGNATA,
	
	RICEVUTA,
	
	SCARTATA,
	
	LETTA,
	
	ERRORE_CLIENT,
	
}
