package e.otp.sdk.core.model;

/** One tag-length-value element of a token frame. */
public class Tlv {
    public byte tag;
    public int length;
    public byte[] value;

    public Tlv(byte tag) {
        this.tag = tag;
    }
}
