package it.rensarex.networklayer.model3ds;

/** Answer of the 3DS server's device registration (POST device); the app reads no field of it. */
public class LorvoDexInitDeviceResponse {
}
