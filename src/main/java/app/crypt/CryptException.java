package app.crypt;

/**
 * Base exception of the crypt package.
 */
public class CryptException extends Exception {
    /**
     * Checked exception, since it extends Exception, so callers must catch or declare it.
     */
    public CryptException(String message) {
        super(message);
    }

    public CryptException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public CryptException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Dedicated subclass for the case where an account is not found.
     */
    public static class AccountNotFoundException extends CryptException {
        public AccountNotFoundException() {
            // The fixed message is used when there is no cause; the two-argument constructor keeps
            // one.
            super("ACCOUNT NOT FOUND");
        }

        public AccountNotFoundException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }
}
