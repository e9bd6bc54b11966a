package app.account.store;

import android.content.Context;
import android.text.TextUtils;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.crypto.cipher.CipherHelper;
import e.e.a.c.a_2;
import e.otp.sdk.core.model.TokenMessage;
import e.otp.sdk.core.result.ParseResult;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;

/**
 * The activation in progress, shared by the screens of one enrolment (first and second QR, key
 * exchange, PIN). The slot it fills is the next free one; credentialIndex counts the tokens already
 * there, so a PIN exists when it is above zero. An online activation QR reads "OL|user|password".
 */
public class RegistrationManager {
    private static RegistrationManager instance;

    public static final String ONLINE_PREFIX = "OL|";

    public final OtpRepository store;
    // The key exchange (EnrollmentStep1) leaves the client's public key in encryptedKey, its evidence
    // in challenge and the session key in seed; accountToken is the device code of the registered
    // token, activationCode the same code for the licence screen and then the new PIN;
    // activationMessage is activation message 2, pushToken the new token's first OTP.
    public String username;
    public String secret;
    public String challenge;
    public String seed;
    public String encryptedKey;
    public String accountToken;
    public String activationMessage;
    public String activationMessage2;
    public String activationCode;
    public String pushToken;
    public String deviceIdentifier;
    public String sessionId;
    public byte platform;
    public int instanceIndex;
    public int credentialIndex;
    public boolean keysReady;
    public boolean hasOlPrefix;

    private RegistrationManager(Context context) {
        this.store = OtpRepository.getInstance(context);
        this.instanceIndex = store.getInstanceCount().intValue();
        this.credentialIndex = this.instanceIndex;
        // The slot's device fingerprint, which binds the token registered in it to this device
        // (UserRegistrar, KeyExchangeOnSubscribe and the OTP computations read it).
        if (TextUtils.isEmpty(store.getFingerprint(instanceIndex))) {
            store.setFingerprint(instanceIndex, a_2.buildDeviceId(null, context), true);
        }
    }

    public static synchronized RegistrationManager getInstance(Context context) {
        if (instance == null) {
            instance = new RegistrationManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts the next enrolment from scratch. */
    public static synchronized void clearInstance() {
        instance = null;
    }

    /**
     * True for an online activation QR, whose user and licence password are kept for the key
     * exchange; false for a token message that is registered on the device.
     */
    public boolean checkRegistration(String data) {
        hasOlPrefix = data != null && data.startsWith(ONLINE_PREFIX);
        if (hasOlPrefix) {
            String[] parts = data.substring(ONLINE_PREFIX.length()).split("\\|", -1);
            if (parts.length != 2 || TextUtils.isEmpty(parts[0]) || TextUtils.isEmpty(parts[1])) {
                hasOlPrefix = false;
                return false;
            }
            username = parts[0];
            secret = parts[1];
        }
        return hasOlPrefix;
    }

    /** A token message (the QRs, activation message 1), parsed by the engine; one it rejects is a QR error. */
    public TokenMessage parseMessage(String message) throws AccountException {
        ParseResult result = a_2.parseMessage(message);
        if (result.code != 0) {
            AccountException error = new AccountException(ErrorCode.QRCODE_ERROR);
            error.oneSpanCode = result.code;
            throw error;
        }
        return result.message;
    }

    /**
     * Activation message 2: the second (verification) QR of a local registration, or the server's
     * answer online. A message of type 1 for the token registered in this enrolment (same serial)
     * whose payload starts with the SHA-256 of the device code the bank was given (accountToken).
     * It is kept in activationMessage, which the signature confirmation sends back.
     */
    public void parseActivationMessage(String message) throws AccountException {
        TokenMessage parsed = parseMessage(message);
        String serial = a_2.decodeRecord(store.getSecretValue(instanceIndex), store.getDataValue(instanceIndex)).serial;
        String deviceCodeHash = CipherHelper.toHex(CipherHelper.digest((byte) 3, accountToken.getBytes(StandardCharsets.UTF_8)).data);
        if (parsed.type != 1 || !parsed.serial.equals(serial) || !parsed.payload.startsWith(deviceCodeHash)) {
            throw new AccountException(ErrorCode.QRCODE_ERROR);
        }
        activationMessage = message;
    }

    /** The server's activation message 2 of an online activation (ActivationMessage2Consumer). */
    public void applyActivationMessage2(String message) throws AccountException {
        parseActivationMessage(message);
    }

    /**
     * Checks the new PIN (at least 5 characters, not one repeated character or a run such as
     * "12345") and, when the app has a PIN, that it is that one (PinVerifier), completes the slot
     * with it (ActivationFinalizer), then computes the new token's first OTP under the PIN, which
     * the token takes as its own: the instance signature the server confirms online, the code the
     * OTP screen shows after a local registration (pushToken).
     * Emits that OTP.
     */
    public Observable<Object> activateAsync(String pin, Context context) {
        if (pin == null || pin.length() < 5) {
            return Observable.error(new AccountException(ErrorCode.PIN_SHORT));
        }
        if (isWeak(pin)) {
            return Observable.error(new AccountException(ErrorCode.WEAK_PIN));
        }
        activationCode = pin;
        Observable<Object> finalized = Single.create(new PinVerifier(context, pin))
                .flatMapObservable(valid -> Observable.create(new ActivationFinalizer(this, null, context)));
        return finalized.flatMapSingle(done -> new OtpGenerator(context, instanceIndex).emitOtp(pin, null, null))
                .map(otp -> (Object) (pushToken = otp))
                .subscribeOn(Schedulers.io());
    }

    private static boolean isWeak(String pin) {
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pin.length(); i++) {
            int step = pin.charAt(i) - pin.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }

    /** The registration id of the activated slot (the session id is the caller's, not checked). */
    public Observable<String> fetchTokenAsync(Context context, String sessionId) {
        return Observable.fromCallable(() -> {
            String id = getRegistrationId();
            if (TextUtils.isEmpty(id)) {
                throw new AccountException(ErrorCode.TOKEN_NOT_FOUND);
            }
            return id;
        }).subscribeOn(Schedulers.io());
    }

    /** The token instance id the server knows this activation by. */
    public String getRegistrationId() {
        return getDeviceIdentifier();
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }
}
