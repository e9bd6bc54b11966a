/*
 * Holds one public string field, codiceConferma, with no behavior.
 */
package it.rensarex.networklayer.model;

public class VerifySignature {

	public String codiceConferma;

}
