package e.otp.sdk.core.engine;

/** The key and counter state of a token; serialize writes every key, so each starts as 16 zero bytes. */
public class TokenState {
    public byte version;
    public byte status;
    public byte legacyCounter;
    public byte tag49Value;
    public byte pinPolicy;
    public byte suffix;
    public byte activationCounter;
    public byte reserveCounter;
    public byte keyVersion;
    public byte[] secretKey = new byte[16];
    public byte[] checksum = new byte[4];
    public byte[] pinHash = new byte[16];
    public byte[] workKey = new byte[16];
    public byte[] tempKey = new byte[16];
    public byte[] activationKey = new byte[16];
    public byte[] activationSecret = new byte[16];
    public byte[] reserveKey = new byte[16];
    public byte[] reserveSecret = new byte[16];
    public boolean pinSet;
    public boolean bindingRequired;
    public boolean deviceBound;
    public boolean payloadEnabled;
}
