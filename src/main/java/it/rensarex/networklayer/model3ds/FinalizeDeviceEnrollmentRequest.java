/*
 * Pairs a one-time code with a device id for the final enrollment step, with the channel fixed to
 * "ANDROID". The constructor takes otp before device_id, and both are Strings, so swapping them
 * still compiles.
 */
package it.rensarex.networklayer.model3ds;

public class FinalizeDeviceEnrollmentRequest {
    private final String channel = "ANDROID";
    private String device_id;
    private String otp;

    public FinalizeDeviceEnrollmentRequest(String otp, String device_id) {
        this.otp = otp;
        this.device_id = device_id;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public String getOtp() {
        return this.otp;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
