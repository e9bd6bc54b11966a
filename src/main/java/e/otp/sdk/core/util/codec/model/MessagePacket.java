package e.otp.sdk.core.util.codec.model;

/** The fields of an encoded message as the codec reads and writes them. */
public class MessagePacket {
    public byte version;
    public byte type;
    public byte cipherMode;
    public boolean encrypted;
    public String serial;
    public String nonce;
    public String payload;
    public String mac;
    public String encoded;
}
