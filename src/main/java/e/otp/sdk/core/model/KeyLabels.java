package e.otp.sdk.core.model;

/** The labels that derive the payload encryption key and the MAC key from one password key. */
public class KeyLabels {
    public static final byte[] ENCRYPTION_LABEL = {'E', 'N', 'C'};
    public static final byte[] MAC_LABEL = {'M', 'A', 'C'};
}
