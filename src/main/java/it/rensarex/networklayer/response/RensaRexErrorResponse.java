/*
 * Carries an error code and message, readable as public fields or through getters.
 */
package it.rensarex.networklayer.response;

public class RensaRexErrorResponse {

	public Long codiceErrore;
	public String messaggioErrore;

	public Long getCodiceErrore() {
		return codiceErrore;
	}

	public String getMessaggioErrore() {
		return messaggioErrore;
	}
}
