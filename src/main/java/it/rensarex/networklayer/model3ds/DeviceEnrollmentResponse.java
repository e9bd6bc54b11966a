package it.rensarex.networklayer.model3ds;

/**
 * Reply to the device enrollment (POST card/enrollment/device): the seed the OTP provisioning
 * starts from.
 */
public class DeviceEnrollmentResponse {
    private String seed;

    public String getSeed() {
        return this.seed;
    }
}
