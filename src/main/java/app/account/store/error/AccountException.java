package app.account.store.error;

/**
 * The one account error. The enum is read as code, errorCode or type; data carries an extra value
 * (the attempts left for PIN_ATTEMPTS_LEFT); oneSpanCode keeps the engine's status code.
 */
public class AccountException extends Exception {
    public final ErrorCode code;
    public final ErrorCode errorCode;
    public final ErrorCode type;
    public final Object data;
    public int oneSpanCode;

    public AccountException(ErrorCode code) {
        this(code, null);
    }

    public AccountException(ErrorCode code, Object data) {
        super(code.name());
        this.code = code;
        this.errorCode = code;
        this.type = code;
        this.data = data;
    }

    private static AccountException withEngineCode(ErrorCode code, int engineCode) {
        AccountException exception = new AccountException(code);
        exception.oneSpanCode = engineCode;
        return exception;
    }

    /** A failed OTP computation, from the engine result's status code (-4030: the PIN is wrong). */
    public static AccountException fromResult(int engineCode) {
        return withEngineCode(engineCode == -4030 ? ErrorCode.WRONG_PIN : ErrorCode.GENERIC_ERRROR, engineCode);
    }

    /** A failed activation, from the engine result's status code. */
    public static AccountException fromRegistrationResult(int engineCode) {
        return withEngineCode(ErrorCode.REGISTRATION_ERROR, engineCode);
    }

    /** A failed PIN change: the engine's -4026 (new PIN length), -4028 (weak or unchanged) and -4030 (wrong current PIN). */
    public static AccountException fromBinaryException(app.error.BinaryException result) {
        ErrorCode code = result.code == -4026 ? ErrorCode.PIN_SHORT : result.code == -4028 ? ErrorCode.WEAK_PIN
                : result.code == -4030 ? ErrorCode.WRONG_PIN : ErrorCode.PIN_CHANGE_ERROR;
        return withEngineCode(code, result.code);
    }
}
