/*
 * Pair of public strings, codiceUtenteCifrato and aliasCifrato, without any behavior.
 */
package it.rensarex.networklayer.model;

public class UserAlias {

	public String codiceUtenteCifrato;
	public String aliasCifrato;

}
