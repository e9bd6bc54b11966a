package it.rensarex.networklayer.model3ds;

/** Answer of the 3DS server's device registration (POST device): the device id the app keeps. */
public class LorvoDexInitDeviceResponse {
    private String device_id;

    public String getDevice_id() {
        return this.device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
