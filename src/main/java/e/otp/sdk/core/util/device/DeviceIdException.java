package e.otp.sdk.core.util.device;

/** A device id failure with its code (-4400..-4405). */
public class DeviceIdException extends Exception {
    public final int code;

    public DeviceIdException(int code) {
        this(code, null);
    }

    public DeviceIdException(int code, Exception cause) {
        super("code " + code, cause);
        this.code = code;
    }
}
