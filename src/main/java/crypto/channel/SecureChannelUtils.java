/*
 * Static helpers for a secure channel: hex-string validators, a MAC check, a decryption routine,
 * key-pair and proof generation over SrpSession, RxJava request-counting and error-routing
 * helpers, nibble-table lookups over multidimensional byte tables, and navigation and intent
 * builders. Each validator throws ProtocolException with its own negative code, so the first bad
 * input decides the code. The public crypto entry points let ProtocolException pass unchanged,
 * turn any other exception into ProtocolException(-4501) with the cause attached, and rethrow
 * through sneakyThrow so no throws clause is needed. encryptData runs verifyPayload on the data
 * followed by the IV, so nothing is decrypted unless that MAC matches.
 */
package crypto.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.scrignosa.R;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

import app.quickaccess.listeners.ActionToEsitoFullScreenDirections;
import app.quickaccess.listeners.LorvodexToEsitoArgs;
import app.quickaccess.listeners.SecuritySettingsToEsitoArgs;
import lorvodex.SessionFunction;
import app.auth.pin.AppUtils;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.menu.SettingsEsitoBackAction;

import app.crypto.errors.ProtocolException;
import app.crypto.params2.DhParameters;
import sdk.security.api.protocol.results.KeyPairResult;
import sdk.security.api.protocol.results.SignatureResult;
import app.crypto.cipher.CipherException;
import app.crypto.cipher.CipherHelper;
import app.crypto.cipher.CryptoResult;
import app.protocol.srp.SrpSession;
import app.protocol.srp.SrpUtil;
import app.util.text.StringHelper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds no fields and shares no state, so every method can be called from any thread; only the
 * Completable helpers choose threads.
 */
public class SecureChannelUtils {
    /**
     * A null Throwable becomes a NullPointerException, and any type outside the listed six is
     * wrapped in UndeliverableException, so the uncaught handler always receives a non-null
     * Throwable.
     */
    public static void onError(Throwable th) {
        if (th == null) {
            th = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(th instanceof OnErrorNotImplementedException || th instanceof MissingBackpressureException
                || th instanceof IllegalStateException || th instanceof NullPointerException
                || th instanceof IllegalArgumentException || th instanceof CompositeException)) {
            // Errors that are not known bug types are reported as undeliverable
            th = new UndeliverableException(th);
        }
        th.printStackTrace();
        Thread currentThread = Thread.currentThread();
        // Thread.getUncaughtExceptionHandler falls back to the thread's ThreadGroup when no
        // handler is set, so this call always has a target.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, th);
    }

    /**
     * Parses the 256-bit key first, then rejects an all-zero payload (-5738) and checks macHex
     * before deriving a MAC key with label byte -78 and computing a type-3 MAC over the payload.
     */
    public static void verifyPayload(String keyHex, byte[] payload, String macHex) {
        try {
            try {
                byte[] key = parseKey256(keyHex);
                if (!CipherHelper.isAllZero(payload)) {
                    validateKeyHex(macHex);
                    CryptoResult wrapMessage = SrpUtil.wrapMessage(key, (byte) -78);
                    if (wrapMessage.status == 0) {
                        CryptoResult mac = CipherHelper.mac((byte) 3, payload, wrapMessage.data);
                        if (mac.status == 0) {
                            // The match is done on hex text, so macHex must use the same letter
                            // case that CipherHelper.toHex produces. MessageDigest.isEqual looks
                            // at every byte instead of stopping at the first mismatch.
                            if (!MessageDigest.isEqual(macHex.getBytes("UTF-8"), CipherHelper.toHex(mac.data).getBytes("UTF-8"))) {
                                throw new ProtocolException(-5737);
                            }
                            return;
                        }
                        throw new ProtocolException(-4501);
                    }
                    throw new ProtocolException(-4501);
                }
                throw new ProtocolException(-5738);
            } catch (ProtocolException e) {
                throw e;
            } catch (Exception ex) {
                throw new ProtocolException(-4501, ex);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Its result is the output of CipherHelper.decrypt. The checks run in this order: key
     * (-5719..-5721), data empty (-5734), data not hex (-5735), IV empty (-5731), IV length
     * (-5732), IV not hex (-5733), then the MAC hex.
     */
    public static byte[] encryptData(String keyHex, String dataHex, String ivHex, String macHex) {
        try {
            try {
                byte[] key = parseKey256(keyHex);
                if (!CipherHelper.isNullOrEmpty(dataHex)) {
                    if (CipherHelper.isHex(dataHex)) {
                        if (CipherHelper.isNullOrEmpty(ivHex)) {
                            throw new ProtocolException(-5731);
                        } else if (ivHex.length() != 16) {
                            throw new ProtocolException(-5732);
                        } else if (CipherHelper.isHex(ivHex)) {
                            validateKeyHex(macHex);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byteArrayOutputStream.write(CipherHelper.parseHex(dataHex));
                            byteArrayOutputStream.write(CipherHelper.parseHex(ivHex));
                            // The MAC input is the data bytes followed by the IV bytes. For
                            // example, 32 hex chars of data and 16 of IV give 24 bytes. A mismatch
                            // throws -5737 from verifyPayload, which the catch below passes
                            // through before any decryption.
                            verifyPayload(keyHex, byteArrayOutputStream.toByteArray(), macHex);
                            // Label byte -80 differs from the -78 that verifyPayload uses, so the
                            // cipher key comes from a separate wrapMessage call.
                            CryptoResult wrapMessage = SrpUtil.wrapMessage(key, (byte) -80);
                            if (wrapMessage.status == 0) {
                                byte cipherType = (byte) 3;
                                byte cipherMode = (byte) 4;
                                byte[] wrappedKey = wrapMessage.data;
                                // 8 bytes of the given value, zero padded to 16
                                byte[] iv = new byte[16];
                                byte[] ivBytes = CipherHelper.parseHex(ivHex);
                                System.arraycopy(ivBytes, 0, iv, 0, 8);
                                for (int i = 8; i < 16; i++) {
                                    iv[i] = (byte) 0;
                                }
                                // dataHex is parsed a second time here; the bytes written to the
                                // stream above are used only for the MAC.
                                CryptoResult decrypt = CipherHelper.decrypt(cipherType, cipherMode, wrappedKey, iv, CipherHelper.parseHex(dataHex));
                                if (decrypt.status == 0) {
                                    return decrypt.data;
                                }
                                throw new ProtocolException(-4501);
                            }
                            throw new ProtocolException(-4501);
                        } else {
                            throw new ProtocolException(-5733);
                        }
                    } else {
                        throw new ProtocolException(-5735);
                    }
                } else {
                    throw new ProtocolException(-5734);
                }
            } catch (ProtocolException e) {
                throw e;
            } catch (Exception ex) {
                throw new ProtocolException(-4501, ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the device-id secret from the database and hands it to SessionFunction.
     * subscribeOn(io) moves the read and the session work off the main thread, and observeOn
     * delivers completion or error on the Android main thread. Nothing runs until the returned
     * Completable is subscribed.
     */
    public static Completable fetchConfig(MyApplication myApplication) {
        return AppUtils.getDeviceIdSecret(myApplication.database).flatMapCompletable(new SessionFunction(myApplication)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Completable fetchSettings(MyApplication myApplication, String first, String second) {
        // deleteDevice receives second before first, so both must stay in this order.
        return StringHelper.wrapSource(myApplication.getEnrollmentConfig().api.deleteDevice(second, first, "ANDROID").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())).andThen(AppUtils.prepareCryptSetup(myApplication, myApplication.database));
    }

    /**
     * Returns the public value g^secret mod modulus and the secret itself, both as uppercase hex
     * without leading zeros, so their lengths vary. For example, g=2, secret=5, modulus=23 gives
     * 32 mod 23 = 9, printed as "9".
     */
    public static KeyPairResult generateKeyPair() {
        try {
            try {
                SrpSession srpSession = new SrpSession();
                srpSession.initialize(DhParameters.prime, DhParameters.generator, (byte) 3, DhParameters.secureRandom);
                BigInteger clientPublic;
                try {
                    // A session that failed to initialize gives -4259; any other failure while
                    // computing the secret or the power becomes -4299.
                    if (!srpSession.initialized) {
                        throw new CipherException(-4259);
                    }
                    BigInteger secret = srpSession.offset = srpSession.generateSecret();
                    clientPublic = srpSession.clientPublic = srpSession.generator.modPow(secret, srpSession.modulus);
                } catch (CipherException e) {
                    throw e;
                } catch (Exception unused) {
                    throw new CipherException(-4299);
                }
                BigInteger offset = srpSession.offset;
                return new KeyPairResult(clientPublic.toString(16).toUpperCase(), offset.toString(16).toUpperCase());
            } catch (Exception ex) {
                throw new ProtocolException(-4501, ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Validates all six inputs in turn (modulus, nonzero value, ciphertext, name, tag, secret),
     * builds the response from the session, then computes a client proof over that response. Both
     * are returned as hex. The tag is used only by buildResponse, not by the proof.
     */
    public static SignatureResult signMessage(String modulusHex, String nonZeroHex, String ciphertextHex, String name, String tag, String secretHex) {
        try {
            try {
                BigInteger modulus = parseModulus(modulusHex);
                BigInteger nonZero = parseNonZero(nonZeroHex);
                BigInteger ciphertext = parseCiphertext(ciphertextHex);
                validateName(name);
                validateTag(tag);
                validateSecret(secretHex);
                byte[] secret = CipherHelper.parseHex(secretHex);
                // Name and tag lengths are checked in chars, not bytes, so a 4-char name such as
                // "éééé" yields 8 UTF-8 bytes here.
                byte[] nameBytes = name.getBytes("UTF-8");
                byte[] tagBytes = tag.getBytes("UTF-8");
                SrpSession srpSession = new SrpSession();
                BigInteger prime = DhParameters.prime;
                BigInteger generator = DhParameters.generator;
                srpSession.initialize(prime, generator, (byte) 3, DhParameters.secureRandom);
                CryptoResult buildResponse = srpSession.buildResponse(ciphertext, modulus, nonZero, secret, nameBytes, tagBytes);
                if (buildResponse.status == 0) {
                    byte[] response = buildResponse.data;
                    CryptoResult computeClientProof = SrpUtil.computeClientProof((byte) 3, prime, generator, modulus, ciphertext, response, nameBytes, secret);
                    if (computeClientProof.status == 0) {
                        return new SignatureResult(CipherHelper.toHex(response), CipherHelper.toHex(computeClientProof.data));
                    }
                    throw new ProtocolException(-4501);
                }
                throw new ProtocolException(-4501);
            } catch (ProtocolException e) {
                throw e;
            } catch (Exception ex) {
                throw new ProtocolException(-4501, ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Accepts only exactly 64 hex characters, which parse to 32 bytes. Empty input gives -5719, a
     * wrong length -5720, and non-hex text -5721.
     */
    public static byte[] parseKey256(String hex) throws ProtocolException {
        if (CipherHelper.isNullOrEmpty(hex)) {
            throw new ProtocolException(-5719);
        } else if (hex.length() != 64) {
            throw new ProtocolException(-5720);
        } else if (CipherHelper.isHex(hex)) {
            return CipherHelper.parseHex(hex);
        } else {
            throw new ProtocolException(-5721);
        }
    }

    /**
     * The length is counted in UTF-16 chars and must be from 4 to 64 inclusive; 3 or 65 gives
     * -5705.
     */
    public static void validateName(String value) throws ProtocolException {
        if (CipherHelper.isNullOrEmpty(value)) {
            throw new ProtocolException(-5704);
        } else if (value.length() < 4 || value.length() > 64) {
            throw new ProtocolException(-5705);
        }
    }

    /**
     * Array.newInstance with several dimensions allocates every level at once, so the result is
     * rectangular, zero-filled and has no null sub-arrays. A negative dimension throws
     * NegativeArraySizeException.
     */
    public static byte[][][] newByteArray3D(int dim0, int dim1, int dim2) {
        return (byte[][][]) Array.newInstance(byte.class, dim0, dim1, dim2);
    }

    public static byte[][][][] newByteArray4D(int dim0, int dim1, int dim2, int dim3) {
        return (byte[][][][]) Array.newInstance(byte.class, dim0, dim1, dim2, dim3);
    }

    public static byte[][][][][] newByteArray5D(int dim0, int dim1, int dim2, int dim3, int dim4) {
        return (byte[][][][][]) Array.newInstance(byte.class, dim0, dim1, dim2, dim3, dim4);
    }

    public static byte[][][][][][] newByteArray6D(int dim0, int dim1, int dim2, int dim3, int dim4, int dim5) {
        return (byte[][][][][][]) Array.newInstance(byte.class, dim0, dim1, dim2, dim3, dim4, dim5);
    }

    public static byte[][][][] newKeyTableA() {
        // 4*4*2*16 = 512 bytes.
        return newByteArray4D(4, 4, 2, 16);
    }

    public static byte[][][][] newSboxTableA() {
        // 4*4*256*16 = 65536 bytes. Each [row][col] slice holds 256 entries of 16 bytes, the shape
        // that transposeStateBack reads as src.
        return newByteArray4D(4, 4, 256, 16);
    }

    public static byte[][][][] newKeyTableB() {
        return newByteArray4D(4, 4, 2, 16);
    }

    public static byte[][][][] newSboxTableB() {
        return newByteArray4D(4, 4, 256, 16);
    }

    public static byte[][][][][] newRoundTableA() {
        // 9*4*4*256*4 = 147456 bytes. Each [r] slice has the [4][4][256][4] shape that
        // transposeState reads.
        return newByteArray5D(9, 4, 4, 256, 4);
    }

    public static byte[][][][][] newRoundTableB() {
        // Same shape and size as newRoundTableA.
        return newByteArray5D(9, 4, 4, 256, 4);
    }

    public static byte[][][][][] newMixTableA() {
        // 4*4*15*2*128 = 61440 bytes. Each [row][col] slice is [15][2][128], the per-cell key that
        // decryptRounds reads for parts 0 to 14, with two 128-byte nibble tables per part.
        return newByteArray5D(4, 4, 15, 2, 128);
    }

    public static byte[][][][][] newMixTableB() {
        return newByteArray5D(4, 4, 15, 2, 128);
    }

    public static byte[][][][][][] newFinalTableA() {
        // 9*4*4*3*2*128 = 110592 bytes. Each [r] slice is [4][4][3][2][128], the key shape that
        // decryptBlockStep reads for parts 0 to 2.
        return newByteArray6D(9, 4, 4, 3, 2, 128);
    }

    public static byte[][][][][][] newFinalTableB() {
        return newByteArray6D(9, 4, 4, 3, 2, 128);
    }

    /**
     * Same 4 to 64 char rule as validateName, but it reports -5706 and -5707.
     */
    public static void validateTag(String value) throws ProtocolException {
        if (CipherHelper.isNullOrEmpty(value)) {
            throw new ProtocolException(-5706);
        } else if (value.length() < 4 || value.length() > 64) {
            throw new ProtocolException(-5707);
        }
    }

    /**
     * Exactly 32 hex characters, which signMessage parses into 16 bytes.
     */
    public static void validateSecret(String value) throws ProtocolException {
        if (CipherHelper.isNullOrEmpty(value)) {
            throw new ProtocolException(-5708);
        } else if (value.length() != 32) {
            throw new ProtocolException(-5709);
        } else if (!CipherHelper.isHex(value)) {
            throw new ProtocolException(-5710);
        }
    }

    /**
     * Same rules as parseKey256 but it only validates, and it reports its own codes, -5728 to
     * -5730.
     */
    public static void validateKeyHex(String value) throws ProtocolException {
        if (CipherHelper.isNullOrEmpty(value)) {
            throw new ProtocolException(-5728);
        } else if (value.length() != 64) {
            throw new ProtocolException(-5729);
        } else if (!CipherHelper.isHex(value)) {
            throw new ProtocolException(-5730);
        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        // The "package:" URI points the settings screen at this app's own entry.
        intent.setData(Uri.parse(StringHelper.newBuilder("package:").append(context.getPackageName()).toString()));
        // new task, no history, excluded from recents
        intent.addFlags(268435456);
        intent.addFlags(1073741824);
        intent.addFlags(268435456);
        intent.addFlags(8388608);
        // startActivity throws ActivityNotFoundException if no activity on the device handles this
        // action.
        context.startActivity(intent);
    }

    /**
     * Subtracts n from the outstanding count with a CAS loop that retries if another thread
     * changed the value in between. Long.MAX_VALUE means unbounded and is never reduced. For
     * example, requested 5 and n 7 give -2, which is reported through onError and stored as 0.
     * Returns the new value.
     */
    public static long produced(AtomicLong requested, long n) {
        long current;
        long update;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            update = current - n;
            if (update < 0) {
                onError(new IllegalStateException(StringHelper.concatLong("More produced than requested: ", update)));
                update = 0;
            }
        } while (!requested.compareAndSet(current, update));
        return update;
    }

    /**
     * value 5 gives 4, numberOfLeadingZeros is 29, and 1<<3 = 8; value 8 stays 8; value 1 gives
     * 1<<0 = 1. Value 0 gives 1<<32, which Java reduces to 1<<0 = 1. Values above 2^30 give 1<<31,
     * which is negative.
     */
    public static int roundUpToPowerOfTwo(int value) {
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }

    /**
     * Only these three error types are rethrown; any other Throwable returns normally so the
     * caller can handle it.
     */
    public static void throwIfFatal(Throwable th) {
        if (th instanceof VirtualMachineError) {
            throw ((VirtualMachineError) th);
        } else if (th instanceof ThreadDeath) {
            throw ((ThreadDeath) th);
        } else if (th instanceof LinkageError) {
            throw ((LinkageError) th);
        }
    }

    /**
     * hi and lo must each be 0..15, or stray bits corrupt the index. Each table byte packs two
     * entries. For example, hi 0x1 and lo 0x2 give index 18 and the low nibble of table[18], while
     * hi 0x9 and lo 0x2 give index 146 and bits 4 to 7 of table[18].
     */
    public static byte substituteNibble(byte hi, byte lo, byte[] table) {
        byte combined = (byte) (hi << 4 | lo);
        int idx = combined & 0xFF;
        // Entries 128..255 sit in the high nibble of the first 128 bytes
        int value = idx < 128 ? table[idx] : table[idx - 128] >>> 4;
        return (byte) (value & 0x0F);
    }

    public static byte combineNibbles(byte left, byte right, byte[][] tables) {
        // High nibbles of both inputs index tables[0], and low nibbles index tables[1]. For
        // example, left 0xA3 and right 0x5C look up 0xA5 and 0x3C.
        byte high = substituteNibble((byte) ((left & 0xFF) >>> 4 & 0xFF), (byte) ((right & 0xFF) >>> 4 & 0xFF), tables[0]);
        byte low = substituteNibble((byte) (left & 0x0F), (byte) (right & 0x0F), tables[1]);
        return (byte) (low | (high << 4));
    }

    /**
     * Both tables are indexed by a single nibble, so each needs at least 16 entries. The low entry
     * is OR-ed in unmasked, so any upper bits in a tables[1] entry would carry into the result's
     * high nibble.
     */
    public static byte substituteByte(byte value, byte[][] tables) {
        byte low = tables[1][(byte) (value & 0x0F) & 0xFF];
        byte high = tables[0][(value & 0xFF) >>> 4 & 0xFF];
        return (byte) (high << 4 | low);
    }

    /**
     * Only v[0..3] are touched. k=1 turns [a,b,c,d] into [b,c,d,a], k=2 gives [c,d,a,b], k=3 gives
     * [d,a,b,c], and any other k leaves v unchanged.
     */
    public static void rotateWord(byte[] v, int k) {
        if (k == 1) {
            byte t = v[0];
            v[0] = v[1];
            v[1] = v[2];
            v[2] = v[3];
            v[3] = t;
        } else if (k == 2) {
            byte t0 = v[0], t1 = v[1];
            v[0] = v[2];
            v[1] = v[3];
            v[2] = t0;
            v[3] = t1;
        } else if (k == 3) {
            byte t = v[3];
            v[3] = v[2];
            v[2] = v[1];
            v[1] = v[0];
            v[0] = t;
        }
    }

    /**
     * For each of the 16 cells, the result is C0(x0, C1(x1, C2(x2, x3))), where Cp is
     * combineNibbles with key[row][col][p]. The fold starts from part 3 and works down to part 0.
     */
    public static void decryptBlockStep(byte[][] out, byte[][][] x, byte[][][][][] key) {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                out[row][col] = x[row][col][3];
                for (int part = 2; part != -1; part--) {
                    out[row][col] = combineNibbles(x[row][col][part], out[row][col], key[row][col][part]);
                }
            }
        }
    }

    /**
     * The indices byte picks one of 256 four-byte entries, and its bytes are spread across out's
     * first dimension with row and col swapped. For example, indices[1][2] = 0x80 reads entry 128,
     * not -128, because of the mask, and writes key[1][2][128][0..3] to out[0..3][2][1].
     */
    public static void transposeState(byte[][][] out, byte[][] indices, byte[][][][] key) {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                for (int n = 0; n < 4; n++) {
                    int index = indices[row][col] & 0xFF;
                    out[n][col][row] = key[row][col][index][n];
                }
            }
        }
    }

    public static NavDirections actionBackToSettings() {
        // Carries only the action id, with no arguments.
        return new ActionOnlyNavDirections(R.id.action_BackToSettings);
    }

    public static SecuritySettingsToEsitoArgs securitySettingsToEsito(String title, SettingsEsitoBackAction backAction, String message, String buttonText, String extraText, boolean flag) {
        // extraText is not forwarded: null is passed in its position, as well as for the last
        // argument.
        return new SecuritySettingsToEsitoArgs(title, backAction, message, buttonText, null, flag, null);
    }

    public static ActionToEsitoFullScreenDirections actionToEsitoFullScreen(String title, SettingsEsitoBackAction backAction, String message, String buttonText, String extraText, boolean flag) {
        // Unlike the two neighbouring builders, this one passes extraText through.
        return new ActionToEsitoFullScreenDirections(title, backAction, message, buttonText, extraText, flag, null);
    }

    public static LorvodexToEsitoArgs lorvodexToEsito(String title, SettingsEsitoBackAction backAction, String message, String buttonText, String extraText, boolean flag) {
        // As in securitySettingsToEsito, null is passed in place of extraText.
        return new LorvodexToEsitoArgs(title, backAction, message, buttonText, null, flag, null);
    }

    /**
     * Unlike produced, this returns the value before the addition. For example, current 3 and n 4
     * store 7 and return 3. An unbounded count stays at Long.MAX_VALUE.
     */
    public static long addRequested(AtomicLong requested, long n) {
        long current;
        long update;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            update = addCapped(current, n);
        } while (!requested.compareAndSet(current, update));
        return current;
    }

    public static long addCapped(long value, long increment) {
        // Assumes non-negative inputs: an overflowing sum wraps negative and is clamped, so
        // Long.MAX_VALUE-1 plus 5 gives Long.MAX_VALUE.
        long sum = value + increment;
        return sum < 0 ? Long.MAX_VALUE : sum;
    }

    public static long lowBitMask(int bits) {
        // % binds tighter than >>>, so the shift is (64 - bits) % 64. For example, bits 8 shifts
        // by 56 and gives 0xFF. Both bits 64 and bits 0 shift by 0 and give all 64 bits set.
        return -1L >>> (64 - bits) % 64;
    }

    /**
     * Same fold as decryptBlockStep over sixteen parts: it starts from x[15] and ends with x[0], using
     * key parts 14 down to 0.
     */
    public static void decryptRounds(byte[][] out, byte[][][] x, byte[][][][][] key) {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // Each cell's key needs 15 parts of [2][128], the per-cell shape of newMixTableA.
                out[row][col] = x[row][col][15];
                for (int part = 14; part != -1; part--) {
                    out[row][col] = combineNibbles(x[row][col][part], out[row][col], key[row][col][part]);
                }
            }
        }
    }

    public static void transposeStateBack(byte[][][] dst, byte[][] idx, byte[][][][] src) {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // column runs from 0 to 15, so dst's third dimension must hold at least 16
                // entries.
                int column = row * 4 + col;
                for (int n = 0; n < 16; n++) {
                    int index = idx[row][col] & 0xFF;
                    // Each selected 16-byte entry is laid out as a 4x4 block. For example, row 2,
                    // col 1 gives column 9, and byte n=6 goes to dst[1][2][9].
                    dst[n / 4][n % 4][column] = src[row][col][index][n];
                }
            }
        }
    }

    /**
     * Accepts up to 512 hex chars (2048 bits). The non-hex check (-5703) runs before the value
     * check, and any multiple of DhParameters.prime, including "0", is rejected with -5702.
     */
    public static BigInteger parseModulus(String hex) throws ProtocolException {
        if (CipherHelper.isNullOrEmpty(hex)) {
            throw new ProtocolException(-5700);
        } else if (hex.length() > 512) {
            throw new ProtocolException(-5701);
        } else if (CipherHelper.isHex(hex)) {
            BigInteger bigInteger = new BigInteger(hex, 16);
            if (!bigInteger.mod(DhParameters.prime).equals(BigInteger.ZERO)) {
                return bigInteger;
            }
            throw new ProtocolException(-5702);
        } else {
            throw new ProtocolException(-5703);
        }
    }

    /**
     * A null result makes requireNonNull throw inside the try, so it goes through wrapOrThrow like
     * any failure of the callable. RxJava's wrapOrThrow throws Errors directly, returns a
     * RuntimeException as is, and wraps checked exceptions.
     */
    public static Scheduler callRequireNonNull(Callable<Scheduler> callable) {
        try {
            Object result = callable.call();
            ObjectHelper.requireNonNull(result, "Scheduler Callable result can't be null");
            return (Scheduler) result;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Only zero itself is rejected (-5717); unlike parseModulus, multiples of the prime are
     * accepted.
     */
    public static BigInteger parseNonZero(String hex) throws ProtocolException {
        if (CipherHelper.isNullOrEmpty(hex)) {
            throw new ProtocolException(-5715);
        } else if (hex.length() > 512) {
            throw new ProtocolException(-5716);
        } else if (CipherHelper.isHex(hex)) {
            BigInteger bigInteger = new BigInteger(hex, 16);
            if (!BigInteger.ZERO.equals(bigInteger)) {
                return bigInteger;
            }
            throw new ProtocolException(-5717);
        } else {
            throw new ProtocolException(-5718);
        }
    }

    /**
     * Same rules as parseModulus, reported with codes -5711 to -5714.
     */
    public static BigInteger parseCiphertext(String hex) throws ProtocolException {
        if (CipherHelper.isNullOrEmpty(hex)) {
            throw new ProtocolException(-5711);
        } else if (hex.length() > 512) {
            throw new ProtocolException(-5712);
        } else if (CipherHelper.isHex(hex)) {
            BigInteger bigInteger = new BigInteger(hex, 16);
            if (!bigInteger.mod(DhParameters.prime).equals(BigInteger.ZERO)) {
                return bigInteger;
            }
            throw new ProtocolException(-5713);
        } else {
            throw new ProtocolException(-5714);
        }
    }

    /**
     * Validates only the format: 64 hex characters, with codes -5722 to -5724.
     */
    public static void checkPublicKey(String hex) throws ProtocolException {
        if (CipherHelper.isNullOrEmpty(hex)) {
            throw new ProtocolException(-5722);
        } else if (hex.length() != 64) {
            throw new ProtocolException(-5723);
        } else if (!CipherHelper.isHex(hex)) {
            throw new ProtocolException(-5724);
        }
    }

    /**
     * Same format as checkPublicKey, with codes -5725 to -5727.
     */
    public static void checkPrivateKey(String hex) throws ProtocolException {
        if (CipherHelper.isNullOrEmpty(hex)) {
            throw new ProtocolException(-5725);
        } else if (hex.length() != 64) {
            throw new ProtocolException(-5726);
        } else if (!CipherHelper.isHex(hex)) {
            throw new ProtocolException(-5727);
        }
    }

    /**
     * T is inferred as RuntimeException at each call site, so the compiler asks for no throws
     * clause. The cast is erased, so the original Throwable, checked or not, is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T) t; }
}
