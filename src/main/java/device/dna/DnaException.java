package device.dna;

/**
 * Checked exception raised by collectors, carrying the underlying failure as its cause.
 */
public class DnaException extends Exception {
    public DnaException(Throwable cause, int typeCode, String debugString) {
        super(cause);
    }
}
