/*
 * Public idTokenIstanza and activationMessage2 strings, with no behavior.
 */
package it.rensarex.networklayer.model;

public class ActivationMessage2 {

	public String idTokenIstanza;
	public String activationMessage2;

}
