package e.otp.sdk.core.model;

/** An activation (type 0) or payload (type 36) message, with its hex fields. */
public class TokenMessage {
    public byte version;
    public byte type;
    public byte cipherMode;
    public String serial;
    public String nonce;
    public String payload;
    public String mac;
    public String encoded;
    public boolean encrypted;
}
