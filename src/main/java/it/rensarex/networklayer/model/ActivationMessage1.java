/*
 * Seven public strings: activationMessage1 and staticVector values with their Counter and MAC,
 * plus serverEvidenceMessage.
 */
package it.rensarex.networklayer.model;

public class ActivationMessage1 {

	public String activationMessage1Cifrato;
	public String activationMessage1CifratoCounter;
	public String activationMessage1MAC;
	public String serverEvidenceMessage;
	public String staticVectorCifrato;
	public String staticVectorCifratoCounter;
	public String staticVectorMAC;

}
