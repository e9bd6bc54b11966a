/*
 * Carries a one-time code, an instance token id and an authentication channel for authorizing a
 * transaction, with an optional list of encrypted signature parameters.
 */
package it.rensarex.networklayer.request;

import java.util.List;

public class AuthorizeTransactionRequest {

    private String otp;

    private String idTokenIstanza;

    private String canaleAutenticazione;

    private List<String> parametriFirmaCifrati;

    /**
     * This constructor leaves parametriFirmaCifrati null, so getParametriFirmaCifrati() returns
     * null rather than an empty list.
     */
    public AuthorizeTransactionRequest(String otp, String idTokenIstanza, String canaleAutenticazione) {
        this.otp = otp;
        this.idTokenIstanza = idTokenIstanza;
        this.canaleAutenticazione = canaleAutenticazione;
    }

    public AuthorizeTransactionRequest(String otp, String idTokenIstanza, List<String> parametriFirmaCifrati, String canaleAutenticazione) {
        this.otp = otp;
        this.idTokenIstanza = idTokenIstanza;
        // Keeps the caller's list object, so later changes to that list are visible here. Note
        // that the list is the third parameter and the channel the last.
        this.parametriFirmaCifrati = parametriFirmaCifrati;
        this.canaleAutenticazione = canaleAutenticazione;
    }

    public String getCanaleAutenticazione() {
        return canaleAutenticazione;
    }

    public String getIdTokenIstanza() {
        return idTokenIstanza;
    }

    public String getOtp() {
        return otp;
    }

    public List<String> getParametriFirmaCifrati() {
        return parametriFirmaCifrati;
    }

}
