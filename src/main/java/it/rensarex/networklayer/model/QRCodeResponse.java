/*
 * Mutable holder for a JWT, a listaRecapiti string list and codUtente, with getters and setters
 * named differently from the fields.
 */
package it.rensarex.networklayer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QRCodeResponse {

    /**
     * Gson reads the token from either jwt or enrollmentJwt and writes it as jwt; getEnrollmentJwt
     * and setEnrollmentJwt access this field.
     */
    @SerializedName(value = "jwt", alternate = "enrollmentJwt")
    private String jwt;
    private List<String> listaRecapiti;
    private String codUtente;

    public QRCodeResponse(String enrollmentJwt, List<String> listaRecapiti, String codUtente) {
        this.jwt = enrollmentJwt;
        this.listaRecapiti = listaRecapiti;
        this.codUtente = codUtente;
    }

    /**
     * Named getCodiceUtente but backed by codUtente, so by Gson's default field naming the JSON
     * key is codUtente.
     */
    public String getCodiceUtente() {
        return codUtente;
    }

    public String getEnrollmentJwt() {
        return jwt;
    }

    public List<String> getListaRecapiti() {
        return listaRecapiti;
    }

    public void setCodiceUtente(String codiceUtente) {
        this.codUtente = codiceUtente;
    }

    public void setEnrollmentJwt(String enrollmentJwt) {
        this.jwt = enrollmentJwt;
    }

    public void setListaRecapiti(List<String> listaRecapiti) {
        this.listaRecapiti = listaRecapiti;
    }
}
