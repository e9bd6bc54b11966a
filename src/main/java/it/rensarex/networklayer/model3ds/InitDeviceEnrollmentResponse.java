/*
 * Receives the challenge, device id, did and transaction id returned when enrollment starts. The
 * class has only the implicit no-argument constructor, so every field stays null until a setter,
 * or whatever fills the object, assigns it.
 */
package it.rensarex.networklayer.model3ds;

public class InitDeviceEnrollmentResponse {
    private String challenge;
    private String device_id;
    private String did;
    private String transaction_id;

    public String getChallenge() {
        return this.challenge;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public String getDid() {
        return this.did;
    }

    public String getTransaction_id() {
        return this.transaction_id;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
