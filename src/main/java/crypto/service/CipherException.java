package crypto.service;

/**
 * Cipher service exception. The numeric code passed in is kept and exposed via getCode().
 */
public class CipherException extends Exception {

    private final int code;

    public CipherException(int code) {
        super("Cipher error code " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Always reports no cause, so underlying exceptions stay hidden.
     */
    @Override
    public Throwable getCause() {
        return null;
    }
}
