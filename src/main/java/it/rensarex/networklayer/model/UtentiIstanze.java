package it.rensarex.networklayer.model;

/**
 * Usage in VerifyApplication object
 */
public class UtentiIstanze {

	/**
	 * Shape of each entry in VerifyApplication.utentiIstanzeAliasAttivi.
	 */
	public String codiceUtenteCifrato;

	public String idTokenIstanza;

	public String aliasCifrato;

}
