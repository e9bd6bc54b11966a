package app.crypt.store;

/**
 * An exception that identifies that the current version of Android is prior to
 * the one required by the calling code
 */
public class UnsupportedPlatformException extends Exception {
    /**
     * CryptStore throws this with a fixed message when its SDK check fails.
     */
    public UnsupportedPlatformException(String message) {
        super(message);
    }

    public UnsupportedPlatformException(Throwable throwable) {
        super(throwable);
    }
}
