package crypto.service;

/**
 * Cipher service exception. The numeric code passed in is not kept.
 */
public class CipherException extends Exception {

    public CipherException(int code) {
    }

    /**
     * Always reports no cause, so underlying exceptions stay hidden.
     */
    @Override
    public Throwable getCause() {
        return null;
    }
}
