/*
 * Public holder for chiavePubblica, salt and a nullable Long timestamp.
 */
package it.rensarex.networklayer.model;

public class ServerKey {

	public String chiavePubblica;
	public String salt;
	public Long timestamp;

}
