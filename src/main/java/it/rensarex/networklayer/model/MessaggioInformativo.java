/*
 * Pair of public strings, codice and messaggio, with no behavior.
 */
package it.rensarex.networklayer.model;

public class MessaggioInformativo {

	public String codice;
	public String messaggio;

}
