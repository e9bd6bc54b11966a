package e.otp.sdk.core.engine;

/** The key and counter state of a token. */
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
    public byte[] pinHash;
    public byte[] workKey;
    public byte[] tempKey;
    public byte[] activationKey;
    public byte[] activationSecret;
    public byte[] reserveKey;
    public byte[] reserveSecret;
    public boolean pinSet;
    public boolean bindingRequired;
    public boolean deviceBound;
    public boolean payloadEnabled;
}
