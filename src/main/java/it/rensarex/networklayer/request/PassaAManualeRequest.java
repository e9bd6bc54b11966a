/*
 * Builds a request to switch to manual authentication. It holds the instance token id, the
 * channel, and the OTP type converted to a string.
 */
package it.rensarex.networklayer.request;

public class PassaAManualeRequest {
    private String idTokenIstanza;

    private String canaleAutenticazione;

    private String tipoAutenticazione;

    public enum TipoAutenticazione {
        OTP_PLUS,
        OTP_FIRMA,
        OTP_STANDARD
    }

    /**
     * Passa a manuale request
     *
     * @param idTokenIstanza id istanza
     * @param canaleAutenticazione canale di autenticazione
     * @param tipoAutenticazione tipo di autenticazione otp
     */
    public PassaAManualeRequest(String idTokenIstanza, String canaleAutenticazione, TipoAutenticazione tipoAutenticazione) {
        this.idTokenIstanza = idTokenIstanza;
        this.canaleAutenticazione = canaleAutenticazione;
        // Each enum constant maps to a string equal to its own name; for example, OTP_FIRMA gives
        // "OTP_FIRMA". A null tipoAutenticazione makes the switch throw NullPointerException. A
        // constant added without a matching case leaves the field null.
        switch (tipoAutenticazione) {
            case OTP_PLUS:
                this.tipoAutenticazione = "OTP_PLUS";
                break;
            case OTP_FIRMA:
                this.tipoAutenticazione = "OTP_FIRMA";
                break;
            case OTP_STANDARD:
                this.tipoAutenticazione = "OTP_STANDARD";
                break;
        }
    }

    public String getCanaleAutenticazione() {
        return canaleAutenticazione;
    }

    public String getIdTokenIstanza() {
        return idTokenIstanza;
    }

    public String getTipoAutenticazione() {
        return tipoAutenticazione;
    }
}
