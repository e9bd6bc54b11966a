/*
 * Plain holder of a token's header fields with no logic of its own; only seed and codeBits start
 * with values other than the defaults.
 */
package e.otp.sdk.core.engine;

/** The header fields of a token: version, serial, seed and the PIN policy. */
public class TokenSpec {
    public byte version;
    public String serial;
    public byte[] seed = new byte[16];
    public boolean pinRequired;
    public boolean bindingSupported;
    public boolean rejectWeakPin;
    public boolean seedWrapped;
    public boolean suffixEnabled;
    public boolean tag12Flag;
    public boolean tag13Flag;
    public boolean tag14Flag;
    public boolean tag15Flag;
    public boolean tag16Flag;
    /**
     * PinManager.checkPin returns -4026 for a PIN shorter than this.
     */
    public int minPinLength;
    /**
     * Zero or less means checkPin applies no upper bound.
     */
    public int maxPinLength;
    public int lockLevel;
    public byte maxPinTries;
    public byte pinChangeMode;
    public byte pinType;
    public byte tag56Value;
    public byte lockDuration;
    /**
     * Stays 32 until a header sets it.
     */
    public byte codeBits = 32;
    public byte decimalDigits;
}
