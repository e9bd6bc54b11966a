package app.error;

/**
 * An engine status code with the bytes the operation produced (the new data value of a PIN change).
 */
public class BinaryException extends Exception {
    public final int code;
    private final byte[] data;

    public BinaryException(int code) {
        this(code, null);
    }

    public BinaryException(int code, byte[] data) {
        super("code " + code);
        this.code = code;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
