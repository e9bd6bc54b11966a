/*
 * Bundles a risk_it value, a device id and an AntiFraudParams object for starting device
 * enrollment, plus the constant channel "ANDROID". All fields are final and there are no setters,
 * so the references are fixed at construction.
 */
package it.rensarex.networklayer.model3ds;

public class InitDeviceEnrollmentRequest {
    private final AntiFraudParams anti_fraud_params;
    private final String channel = "ANDROID";
    private final String device_id;
    private final String risk_it;

    /**
     * Params
     *
     * @param risk_it risk_it value
     * @param device_id device id
     * @param anti_fraud_params anti fraud params
     */
    public InitDeviceEnrollmentRequest(String risk_it, String device_id, AntiFraudParams anti_fraud_params) {
        this.risk_it = risk_it;
        this.device_id = device_id;
        // Keeps the caller's AntiFraudParams object itself, so setter calls made on it afterwards
        // still change what this request exposes.
        this.anti_fraud_params = anti_fraud_params;
    }

    public AntiFraudParams getAnti_fraud_params() {
        return this.anti_fraud_params;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public String getRisk_it() {
        return this.risk_it;
    }
}
