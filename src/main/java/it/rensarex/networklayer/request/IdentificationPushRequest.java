/*
 * Sends a list of user instances together with the device's notification identifier and operating
 * system type. The list reference is stored as passed, without a copy, and no field has a getter.
 */
package it.rensarex.networklayer.request;

import it.rensarex.networklayer.model.UtentiIstanze;

import java.util.List;

public class IdentificationPushRequest {
    private List<UtentiIstanze> utentiIstanze;

    private String identificativoDeviceNotifica;

    private String tipoSistemaOperativo;

    public IdentificationPushRequest(List<UtentiIstanze> utentiIstanze, String identificativoDeviceNotifica, String tipoSistemaOperativo) {
        this.utentiIstanze = utentiIstanze;
        this.identificativoDeviceNotifica = identificativoDeviceNotifica;
        this.tipoSistemaOperativo = tipoSistemaOperativo;
    }
}
