/*
 * Wraps a password; FirstScannerFragment passes helper.secret through it.
 */
package it.rensarex.networklayer.model;

public class CredenzialiUtente {

	private String password;

	public CredenzialiUtente(String password) {
		this.password = password;
	}

}
