package it.rensarex.networklayer.request;

/**
 * Carries only the OTP and has no getter, so only reflection reads it.
 */
public class VerifyOtpRequest {
    private String otp;

    /**
     * Params
     *
     * @param otp otp value
     */
    public VerifyOtpRequest(String otp) {
        this.otp = otp;
    }
}
