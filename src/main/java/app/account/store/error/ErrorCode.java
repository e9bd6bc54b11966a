package app.account.store.error;

/**
 * The app's account error. Callers switch on ordinal() (MessageDialog.getErrorMessage,
 * PinErrorHandler, QuickAccessErrorHandler, QuickAccessErrorConsumer), so the order is fixed:
 * 0 generic, 3 wrong PIN with attempts left (data = Integer), 4 no attempts left, 10 weak PIN,
 * 12 PIN format, 14 wrong PIN, 15/16 locks, 18 already registered, 19 QR code, 20 token limit,
 * 21 passed on by the PIN sheet.
 */
public enum ErrorCode {
    GENERIC_ERRROR,
    FINGERPRINT_ERROR,
    ACTIVATION_CODE_MISMATCH,
    PIN_ATTEMPTS_LEFT,
    PIN_NO_ATTEMPTS_LEFT,
    ACTIVATION_ERROR,
    REGISTRATION_ERROR,
    STORAGE_ERROR,
    NETWORK_ERROR,
    KEY_ERROR,
    WEAK_PIN,
    PIN_CHANGE_ERROR,
    PIN_SHORT,
    OTP_ERROR,
    PIN_INVALID,
    APP_LOCKED,
    TOKEN_LOCKED,
    SIGNATURE_ERROR,
    USER_ALREADY_REGISTERED,
    QRCODE_ERROR,
    MAX_INSTANCES,
    TOKEN_NOT_FOUND;

    /** The wrong PIN that RequestPinErrorConsumer shows on the field is PIN_INVALID. */
    public static final ErrorCode WRONG_PIN = PIN_INVALID;
}
