package app.crypto2;

import app.error.NonceException;
import e.e.a.c.a_2;
import e.otp.sdk.core.engine.PinManager;
import e.otp.sdk.core.model.Token;

/** The key that opens a token's stored secrets, as OtpEngine asks for it. */
public final class KeyDerivation {

    /** a_2.processData's key from the PIN (or the token's default PIN) and the binding label. */
    public static NonceException deriveNonce(byte[] pin, int pinLength, Token token, String password) {
        PinManager.KeyResult key = a_2.processData(token, pin, pinLength, null, false, password);
        return new NonceException(key.code, 0, key.key);
    }
}
