/*
 * Carries the one-time code, device id, transaction id and SCA channel for authorizing a 3DS
 * payment, together with a constant channel of "ANDROID". Values go in through the constructor and
 * can be replaced by setters, and none of them is checked.
 */
package it.rensarex.networklayer.model3ds;

public class Authorize3DSPaymentRequest {
    /**
     * Final and set inline, so every instance holds "ANDROID". It has no getter and no setter.
     */
    private final String channel = "ANDROID";
    private String device_id;
    private String otp;
    private String sca_channel;
    private String transaction_id;

    /**
     * Params
     *
     * @param otp otp value
     * @param device_id device id
     * @param transaction_id transaction id
     * @param sca_channel sca channel
     */
    public Authorize3DSPaymentRequest(String otp, String device_id, String transaction_id, String sca_channel) {
        // The four String parameters are positional, so swapping any two of them still compiles.
        this.otp = otp;
        this.device_id = device_id;
        this.transaction_id = transaction_id;
        this.sca_channel = sca_channel;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public String getOtp() {
        return this.otp;
    }

    public String getSca_channel() {
        return this.sca_channel;
    }

    public String getTransaction_id() {
        return this.transaction_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setSca_channel(String sca_channel) {
        this.sca_channel = sca_channel;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
