package it.rensarex.networklayer.model3ds;

/**
 * Reply to the device registration (POST device); its body is not read.
 */
public class LorvoDexInitDeviceResponse {
}
