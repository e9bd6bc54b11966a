/*
 * Carries a device token provider, a device id and an istanzaFDM value for initialising a device,
 * plus the constant channel "ANDROID". All four fields are final and only getters are provided, so
 * an instance cannot change after the constructor runs. Nulls are stored as given.
 */
package it.rensarex.networklayer.model3ds;

public class LorvoDexInitDeviceRequest {
    private final String channel = "ANDROID";
    private final String deviceTokenProvider;
    private final String device_id;
    private final String istanzaFDM;

    /**
     * Params
     *
     * @param deviceTokenProvider device token provider
     * @param device_id device id
     * @param istanzaFDM istanzaFDM
     */
    public LorvoDexInitDeviceRequest(String deviceTokenProvider, String device_id, String istanzaFDM) {
        this.deviceTokenProvider = deviceTokenProvider;
        this.device_id = device_id;
        this.istanzaFDM = istanzaFDM;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getDeviceTokenProvider() {
        return this.deviceTokenProvider;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public String getIstanzaFDM() {
        return this.istanzaFDM;
    }
}
