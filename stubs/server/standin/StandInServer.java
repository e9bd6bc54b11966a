package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.account.store.SecureRequest;
import app.account.store.error.AccountException;
import app.crypto.CryptoProviderHolder;
import app.crypto.impl.DefaultCryptoProvider;
import app.crypto.cipher.CipherHelper;
import app.crypto.cipher.CryptoResult;
import app.crypto.params2.DhParameters;
import app.otp.client.OtpException;
import app.otp.client.ProtocolResponse;
import app.protocol.srp.SrpUtil;
import auth.params.FinalSingleKeyParams;
import auth.params.ParamMap;
import e.e.a.c.a_2;
import e.otp.sdk.core.engine.CryptoOps;
import e.otp.sdk.core.engine.TokenLoader;
import e.otp.sdk.core.model.Token;
import e.otp.sdk.core.model.TokenException;
import e.otp.sdk.core.model.TokenMessage;
import ocra.otp.TimeBasedOcra;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.util.BigIntegers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

/**
 * STAND-IN, not the real service: a small in-memory replacement, run on loopback (127.0.0.1:8765), for the two
 * servers the app talks to and that can't be had here: the bank's token server (app.api.AppApi, under /v5/api/)
 * and the 3DS card server (app.api.ThreeDsApi, under /3ds/v1/). res/raw/config.properties points the app at it.
 * It keeps users, licences, token instances, push ids, authorisation requests, 3DS enrolments and payments in
 * memory and answers from them; errors come as the app parses them (RensaRexErrorResponse: codiceErrore and
 * messaggioErrore). JSON names mirror it.rensarex.networklayer.*. Tests and the start profile use the Java API:
 * start(), stop(), the seed* methods and the public state.
 */
public final class StandInServer {
    public static final int PORT = 8765;
    private static StandInServer running;
    private static final String STOP = "/stand-in/stop";

    // Error codes the app switches on (ErrorCodeException.code)
    public static final long USER_NOT_FOUND = 101, WRONG_CREDENTIALS = 102, LICENCE_NOT_ACTIVABLE = 103,
            OPERATION_NOT_EXECUTABLE = 104, SESSION_EXPIRED = 105, INSTANCE_NOT_FOUND = 111, REQUEST_NOT_FOUND = 116,
            ALREADY_MANUAL = 118, CANCELLED_BY_BANK = 201, ALREADY_AUTHORISED = 202, MANUAL_CHANNEL = 207,
            WRONG_OTP = 208, ACCOUNT_BLOCKED = 300, NOT_AUTHORISED = 999,
            CODE_WRONG = 5707, CODE_WRONG_LAST_TRY = 5708, CODE_ATTEMPTS_OVER = 5709;

    /** Makes and checks what the app's token codec reads and writes; tests or the engine plug in the real one. */
    public interface ActivationCodec {
        /** The QR text that starts the activation of this user's licence. */
        String activationQr(User user);
        /** Answer to "server key" (ServerKey: chiavePubblica, salt). */
        JsonObject serverKey(User user);
        /** Answer to activation message 1, given the client's public key and evidence. */
        JsonObject activationMessage1(User user, String clientPublicKey, String clientEvidence);
        /** Answer to activation message 2 (the activationMessage2 field) for the new instance. */
        String activationMessage2(User user, Instance instance, String deviceCode);
        /** Whether the instance's signature (confirmation of the activation) is right. */
        boolean signatureValid(User user, Instance instance, String activationMessage2, String signature);
        /** Whether otp is a right code of this instance (for challenge, null for a plain OTP). */
        boolean otpValid(Instance instance, String challenge, String otp);
        /** Whether otp is a right code of the enrolled 3DS device (seed Enrolment.seed) for challenge (null: plain OTP). */
        boolean otpValid3ds(Enrolment enrolment, String challenge, String otp);
        /** The seed of an enrolled 3DS device, which the app provisions its OTP account from (OtpClient.provisionAccount). */
        String deviceSeed(Enrolment enrolment);
        /** The user's code as the app's token instances encrypt it (codiceUtenteCifrato, the user path of its calls); a token's alias the same way (aliasCifrato). */
        String encryptedUserCode(String username);
    }

    /**
     * The activation's key agreement done with the app's own SRP-6a code (app.protocol.srp, DhParameters, SHA-256):
     * the user's verifier comes from username, password and salt; "server key" answers salt and B; activation
     * message 1 checks the client's evidence M1 and answers M2 = H(A | M1 | K) with the payloads sealed under the
     * session key K the way crypto.channel.SecureChannelUtils opens them (AES-CTR under wrapMessage(K, 0xB0), an
     * 8-byte counter, the MAC over data | counter under wrapMessage(K, 0xB2)).
     * The payloads are made with the app's token codec (e.e.a.c.a_2, e.otp.sdk), as the bank's own token server
     * makes them: activation message 1 carries the activation key of a token of the licence's settings (the static
     * vector) under the key of its seed and serial; activation message 2 binds the device code the bank was given to
     * that serial; the instance's signature confirms the activation message 2 the bank issued. The OTP checks look at
     * the form only (6 to 8 digits); the 3DS device's codes are recomputed from the key of its OTP account.
     */
    public static class SrpCodec implements ActivationCodec {
        static final BigInteger N = DhParameters.prime, G = DhParameters.generator;
        final SecureRandom random = new SecureRandom();

        /**
         * The settings of the bank's tokens, built with the engine's TLV writer (a_2.writeTlv) the way a_2 parses them:
         * the header of the app's own static vector (the one it registers a local activation QR with: its seed and serial
         * prefix), then its entries with decimal codes (flag bit 23, the text forms of the output, left off): 1 and 4 a
         * plain OTP, 2 an OTP+ of one 5-digit challenge field, 3 a signature of two fields up to 8 digits, 5 a code of four
         * fields, 6 a challenge/response of 8; and the master entry.
         */
        public static final String STATIC_VECTOR = staticVector();
        /** The token data of a local activation: the bank's vector that the app holds to register a local QR with (UserRegistrar). */
        public static final String LOCAL_VECTOR = "380801D7010346444F0210C14E2E33EFF8FD5F8C42D39E0BF26B850301010401050501050601010701010801050901030A01000B01010C01010E01010F01011001013801023C0101460106470100112F120100130101140101150C4C4F47494E3120202020202016010117044080F0021801002901062A01002B01002C01021135120100130101140102150C5349474E41545552453120201601011704408BF8D51801011901052101052901062A01002B01002C0102113B120100130101140103150C5349474E41545552453220201601011704408BF8D51801021901001A01002101082201082901062A01002B01002C0102112F120100130101140104150C4C4F47494E3220202020202016010117044080F0021801002901062A01002B01002C01021147120100130101140105150C5345435552452020202020201601011704018314D01801041901101A01101B01101C01102101102201102301102401102901082A01002B01002C01021135120100130101140106150C4348414C4C454E47452020201601011704408BF8D21801011901082101082901082A01002B01002C01023D35120100130101140101150C44505F4D4F42494C452020201601011704018314D01801011901102101102901062A01002B01002C0102";

        static String staticVector() {
            ByteArrayOutputStream tags = new ByteArrayOutputStream();
            byte[] header = CipherHelper.parseHex("010346444F0210C14E2E33EFF8FD5F8C42D39E0BF26B850301010401050501050601010701010801050901030A01000B01010C01010E01010F01011001013801023C0101460106470100");
            tags.write(header, 0, header.length);
            entry(tags, 17, 1, "LOGIN1", 0x4000F002, 6);
            entry(tags, 17, 2, "SIGNATURE1", 0x400BF8D5, 6, 5, 5);
            entry(tags, 17, 3, "SIGNATURE2", 0x400BF8D5, 6, 0, 8, 0, 8);
            entry(tags, 17, 4, "LOGIN2", 0x4000F002, 6);
            entry(tags, 17, 5, "SECURE", 0x010314D0, 8, 16, 16, 16, 16, 16, 16, 16, 16);
            entry(tags, 17, 6, "CHALLENGE", 0x400BF8D2, 8, 8, 8);
            entry(tags, 61, 1, "DP_MOBILE", 0x010314D0, 6, 16, 16);
            byte[] vector = new byte[4 + tags.size()];
            vector[0] = 56;
            vector[1] = 8;
            vector[2] = (byte) (tags.size() >> 8);
            vector[3] = (byte) tags.size();
            System.arraycopy(tags.toByteArray(), 0, vector, 4, tags.size());
            return CipherHelper.toHex(vector);
        }

        /** An entry (tag 17, or 61 for the master): its index, 12-character label, flag word, code length, and each challenge field's shortest and longest length. */
        static void entry(ByteArrayOutputStream out, int tag, int index, String label, int flags, int length, int... fields) {
            ByteArrayOutputStream e = new ByteArrayOutputStream();
            a_2.writeTlv(e, (byte) 18, new byte[] {0});
            a_2.writeTlv(e, (byte) 19, new byte[] {1});
            a_2.writeTlv(e, (byte) 20, new byte[] {(byte) index});
            a_2.writeTlv(e, (byte) 21, utf8(String.format("%-12s", label)));
            a_2.writeTlv(e, (byte) 22, new byte[] {1});
            a_2.writeTlv(e, (byte) 23, BigIntegers.asUnsignedByteArray(4, BigInteger.valueOf(flags)));
            a_2.writeTlv(e, (byte) 24, new byte[] {(byte) (fields.length / 2)});
            for (int end = 0; end < 2; end++)   // tags 25.. the shortest, then 33.. the longest
                for (int i = end; i < fields.length; i += 2) a_2.writeTlv(e, (byte) (25 + 8 * end + i / 2), new byte[] {(byte) fields[i]});
            a_2.writeTlv(e, (byte) 41, new byte[] {(byte) length});
            a_2.writeTlv(e, (byte) 42, new byte[] {0});
            a_2.writeTlv(e, (byte) 43, new byte[] {0});
            a_2.writeTlv(e, (byte) 44, new byte[] {2});
            a_2.writeTlv(out, (byte) tag, e.toByteArray());
        }

        /**
         * Plain activation message 1 (hex) for the user's pending instance: a message of type 0 for a new serial whose
         * payload holds at 17..32 a fresh activation key encrypted under the key derived from the static vector's seed
         * and the serial, and at 36..38 the first bytes of that key's cipher of a zero block. Also the QR of a local
         * activation.
         */
        public String message1Plain(User user) {
            try {
                String serial = "RRX" + String.format("%07d", random.nextInt(10000000));
                Token token = a_2.parseWithLabel(CipherHelper.parseHex(STATIC_VECTOR), null, serial);
                byte[] provisioning = new byte[16];
                System.arraycopy(TokenLoader.keyPart1, 0, provisioning, 0, 4);
                System.arraycopy(TokenLoader.keyPart2, 0, provisioning, 4, 4);
                System.arraycopy(TokenLoader.keyPart3, 0, provisioning, 8, 4);
                System.arraycopy(TokenLoader.keyPart4, 0, provisioning, 12, 4);
                byte[] seedKey = token.spec.seedWrapped ? TokenLoader.unwrapSeed(token.spec.seed) : CryptoOps.cipher(true, provisioning, token.spec.seed, (byte) 1);
                byte[] activationKey = new byte[16], payload = new byte[39], nonce = new byte[8];
                random.nextBytes(activationKey);
                random.nextBytes(nonce);
                byte[] sealed = CryptoOps.cipher(true, CryptoOps.deriveKey(seedKey, serial.getBytes(StandardCharsets.UTF_8)), activationKey, (byte) 1);
                System.arraycopy(sealed, 0, payload, 17, 16);
                System.arraycopy(CipherHelper.runCipher((byte) 3, (byte) 1, activationKey, null, new byte[16]).data, 0, payload, 36, 3);
                user.activation.put("serial", serial);
                // the instance is known by the code the app's store computes for it (OtpRepository.computeInstanceCode)
                user.pending().idTokenIstanza = serial + String.format("%02d", token.state.activationCounter);
                return CryptoOps.encode(message((byte) 0, serial, nonce, payload));
            } catch (TokenException e) {
                throw new Fail(500, LICENCE_NOT_ACTIVABLE, "codice " + e.code);
            }
        }
        /** Plain static vector (hex), sealed under K: the token's settings. */
        protected String staticVectorPlain(User user) { return STATIC_VECTOR; }
        /**
         * The online activation QR: "OL", then the user code and the licence password, '|' between them. Nothing in
         * the first commit spells its layout out (RegistrationManager.checkRegistration reads it and sets hasOlPrefix):
         * this is the layout the stand-in and that reader share.
         */
        public String activationQr(User user) { return "OL|" + user.username + "|" + user.password; }
        /** A message of type 1 for the serial of activation message 1 whose payload is the SHA-256 of the device code. */
        public String activationMessage2(User user, Instance instance, String deviceCode) {
            String serial = user.activation.get("serial");
            if (serial == null || deviceCode == null) throw new Fail(409, OPERATION_NOT_EXECUTABLE, "nessuna attivazione in corso");
            byte[] nonce = new byte[8];
            random.nextBytes(nonce);
            try {
                String message2 = CryptoOps.encode(message((byte) 1, serial, nonce, sha256(utf8(deviceCode))));
                user.activation.put("message2", message2);
                return message2;
            } catch (TokenException e) {
                throw new Fail(500, LICENCE_NOT_ACTIVABLE, "codice " + e.code);
            }
        }
        /**
         * The activation message 2 issued for this activation, with the new instance's first OTP as its signature
         * (present: the stand-in can't recompute it, the key it comes from stays on the device).
         */
        public boolean signatureValid(User user, Instance instance, String message2, String signature) {
            return message2 != null && message2.equals(user.activation.get("message2")) && signature != null && !signature.isEmpty();
        }
        static TokenMessage message(byte type, String serial, byte[] nonce, byte[] payload) {
            TokenMessage m = new TokenMessage();
            m.version = 1;
            m.type = type;
            m.serial = serial;
            m.nonce = CipherHelper.toHex(nonce);
            m.payload = CipherHelper.toHex(payload);
            return m;
        }
        public boolean otpValid(Instance instance, String challenge, String otp) { return otp.matches("\\d{6,8}"); }
        /**
         * The user code under the key of the token data the bank issued (the static vector, which the app keeps as the
         * instance's secret value), made with the app's own SecureRequest cipher: the app sends it as its user path.
         */
        public String encryptedUserCode(String username) { return encrypted(STATIC_VECTOR, username); }
        /** A value the bank keeps for an instance (user code, alias), encrypted under the token data (hex) the instance holds. */
        public static String encrypted(String tokenData, String text) {
            try {
                return CipherHelper.toHex(SecureRequest.run(CipherHelper.parseHex(tokenData), Cipher.ENCRYPT_MODE, utf8(text)));
            } catch (AccountException e) {
                throw new IllegalStateException(e);
            }
        }
        /** The enrolled device's OTP token: 6-digit time-based OCRA (TimeBasedOcra), 30-second steps from 0. */
        static final String DEVICE_CARD = "TYPE=totp::DIGS=6::TVAR=0::TSTP=30::PTYP=1";

        /**
         * The device's OTP account as the app's OTP client provisions it (OtpClient.provisionAccount: LoginAction reads it
         * with ProtocolResponse): a response of status success whose card (cs) is the engine's entry list (ParamMap) of
         * DEVICE_CARD with a fresh key (UDK_) masked, the way the engine masks keys (ProtocolResponse.xorWithDigestMask),
         * with the SMS code the user confirms; the app unmasks it with that code and masks it again with its own PIN.
         */
        public String deviceSeed(Enrolment enrolment) {
            CryptoProviderHolder.provider = new DefaultCryptoProvider();   // the engine's SHA-1 and HMAC, as OtpClient sets them
            byte[] key = new byte[20];
            random.nextBytes(key);
            enrolment.deviceKey = CipherHelper.toHex(key);
            ParamMap card = new ParamMap(DEVICE_CARD);
            card.setValue("USER", enrolment.userName);
            card.setValue("UDK_", CipherHelper.toHex(ProtocolResponse.xorWithDigestMask(key, utf8(enrolment.otp))));
            return "<response xmlns=\"urn:otp:provisioning:2.0\"><status>success</status><aid>" + enrolment.userName + "</aid><displayName>"
                    + enrolment.userName + "</displayName><logoUrl></logoUrl><algoType>totp</algoType><cs>" + card.encode() + "</cs></response>";
        }

        /** The device's code recomputed from its key with the engine's TimeBasedOcra, for this 30-second step, the next or the two before. */
        public boolean otpValid3ds(Enrolment enrolment, String challenge, String otp) {
            for (int step = -2; enrolment.deviceKey != null && step <= 1; step++) {
                Hashtable<String, String> values = new Hashtable<>();
                values.put("time", String.valueOf(System.currentTimeMillis() + step * 30000L));
                if (challenge != null) values.put("challenge", challenge);
                try {
                    if (new TimeBasedOcra(new FinalSingleKeyParams(DEVICE_CARD + "::PDK_=" + enrolment.deviceKey)).computeOtp(values).equals(otp)) return true;
                } catch (OtpException e) {
                    throw new IllegalStateException(e);
                }
            }
            return false;
        }

        public JsonObject serverKey(User u) {
            byte[] salt = new byte[16];
            random.nextBytes(salt);
            BigInteger x = SrpUtil.hashCredentials(new SHA256Digest(), salt, utf8(u.username), utf8(u.password));
            BigInteger v = G.modPow(x, N), k = SrpUtil.hashValues(new SHA256Digest(), N, N, G);
            BigInteger b = new BigInteger(256, random).setBit(255), B = k.multiply(v).add(G.modPow(b, N)).mod(N);
            u.activation.clear();
            u.activation.put("salt", CipherHelper.toHex(salt));
            u.activation.put("v", v.toString(16));
            u.activation.put("b", b.toString(16));
            u.activation.put("B", B.toString(16));
            JsonObject o = new JsonObject();
            o.addProperty("chiavePubblica", B.toString(16).toUpperCase());
            o.addProperty("salt", CipherHelper.toHex(salt));
            o.addProperty("timestamp", System.currentTimeMillis() / 1000L);
            return o;
        }

        public JsonObject activationMessage1(User u, String clientPublicKey, String clientEvidence) {
            if (!u.activation.containsKey("B")) throw new Fail(409, OPERATION_NOT_EXECUTABLE, "chiave del server non richiesta");
            if (clientPublicKey == null || clientEvidence == null) throw new Fail(400, WRONG_CREDENTIALS, "parametri mancanti");
            BigInteger A = new BigInteger(clientPublicKey, 16), B = new BigInteger(u.activation.get("B"), 16);
            if (A.mod(N).signum() == 0) throw new Fail(400, WRONG_CREDENTIALS, "chiave del client non valida");
            BigInteger v = new BigInteger(u.activation.get("v"), 16), b = new BigInteger(u.activation.get("b"), 16);
            BigInteger uu = SrpUtil.hashValues(new SHA256Digest(), N, A, B);
            byte[] key = sha256(BigIntegers.asUnsignedByteArray(A.multiply(v.modPow(uu, N)).mod(N).modPow(b, N)));
            byte[] salt = CipherHelper.parseHex(u.activation.get("salt"));
            CryptoResult m1 = SrpUtil.computeClientProof((byte) 3, N, G, A, B, key, utf8(u.username), salt);
            if (m1.status != 0 || !CipherHelper.toHex(m1.data).equalsIgnoreCase(clientEvidence))
                throw new Fail(401, WRONG_CREDENTIALS, "credenziali errate");
            CryptoResult m2 = SrpUtil.computeServerProof((byte) 3, m1.data, A, key);
            u.activation.put("K", CipherHelper.toHex(key));
            JsonObject o = new JsonObject();
            o.addProperty("serverEvidenceMessage", CipherHelper.toHex(m2.data));
            seal(o, "activationMessage1Cifrato", "activationMessage1MAC", key, message1Plain(u));
            seal(o, "staticVectorCifrato", "staticVectorMAC", key, staticVectorPlain(u));
            return o;
        }

        /** Puts data, counter and MAC under the names SecureChannelUtils reads them from. */
        static void seal(JsonObject o, String name, String macName, byte[] key, String plainHex) {
            byte[] counter = new byte[8];
            new SecureRandom().nextBytes(counter);
            byte[] iv = Arrays.copyOf(counter, 16);
            CryptoResult enc = CipherHelper.runCipher((byte) 3, (byte) 4, SrpUtil.wrapMessage(key, (byte) -80).data, iv, CipherHelper.parseHex(plainHex));
            byte[] data = enc.data, signed = Arrays.copyOf(data, data.length + 8);
            System.arraycopy(counter, 0, signed, data.length, 8);
            o.addProperty(name, CipherHelper.toHex(data));
            o.addProperty(name + "Counter", CipherHelper.toHex(counter));
            o.addProperty(macName, CipherHelper.toHex(CipherHelper.mac((byte) 3, signed, SrpUtil.wrapMessage(key, (byte) -78).data).data));
        }

        static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }
        static byte[] sha256(byte[] in) { return CipherHelper.digest((byte) 3, in).data; }
    }

    public static final class User {
        public final String username, password, codiceUtenteCifrato;
        public boolean blocked;
        public final List<Instance> instances = new CopyOnWriteArrayList<>();
        /** Session values of the activation in progress (key agreement), kept for the codec. */
        public final Map<String, String> activation = new LinkedHashMap<>();
        User(String username, String password, String codiceUtenteCifrato) {
            this.username = username; this.password = password; this.codiceUtenteCifrato = codiceUtenteCifrato;
        }
        public Instance pending() {
            for (Instance i : instances) if (!i.active) return i;
            return null;
        }
    }

    public static final class Instance {
        public String idTokenIstanza;
        public final User user;
        public boolean active, primario, preferenzaNotificaAttiva = true;
        public String aliasCifrato, pushId, sistemaOperativo, deviceCode, seed;
        public final List<String> otps = new CopyOnWriteArrayList<>();
        /** The token data (hex) the instance's device holds: the values the bank keeps for it are encrypted under it. */
        public String tokenData = SrpCodec.STATIC_VECTOR;
        Instance(String id, User user) { this.idTokenIstanza = id; this.user = user; }
        public String codiceUtenteCifrato() { return SrpCodec.encrypted(tokenData, user.username); }
    }

    /** An authorisation request; state is new, CONSEGNATA, RICEVUTA, LETTA, SCARTATA, AUTHORISED, CANCELLED or MANUAL. */
    public static final class AuthRequest {
        public final String id;
        public final Instance instance;
        public String state = "NEW", channel, tipoAutenticazione, challenge, otp;
        public List<String> parametriFirmaCifrati;
        /** The values the user signs (the transaction's signature parameters), sealed for the instance in the push. */
        public List<String> firme = List.of();
        public final JsonObject detail = new JsonObject();
        AuthRequest(String id, Instance instance) { this.id = id; this.instance = instance; }
    }

    /** A 3DS card enrolment (from the enrolment QR to the device with its seed). */
    public static final class Enrolment {
        public final String jwt, licenseId, userName;
        public String status = "UTENZA_ABILITABILE", transactionId, deviceId, did, challenge, otp, seed, mfaId, deviceKey;
        public boolean deviceEnrolled, finalized;
        public int wrongOtps;
        public JsonObject device, antiFraud;
        Enrolment(String jwt, String licenseId, String userName) { this.jwt = jwt; this.licenseId = licenseId; this.userName = userName; }
    }

    /** A 3DS payment waiting for the OTP of an enrolled device. */
    public static final class Payment {
        public final String transactionId;
        public final Enrolment enrolment;
        public String state = "NEW", otp, scaChannel, messageId;
        public int wrongOtps;
        public final JsonObject detail = new JsonObject();
        Payment(String id, Enrolment e) { this.transactionId = id; this.enrolment = e; this.messageId = "M" + id; }
    }

    public final List<User> users = new CopyOnWriteArrayList<>();
    public final List<AuthRequest> requests = new CopyOnWriteArrayList<>();
    public final List<Enrolment> enrolments = new CopyOnWriteArrayList<>();
    public final List<Payment> payments = new CopyOnWriteArrayList<>();
    /** Every 3DS device registered through POST device (deviceTokenProvider, istanzaFDM) and the push states. */
    public final List<JsonObject> devices3ds = new CopyOnWriteArrayList<>(), pushStates3ds = new CopyOnWriteArrayList<>();
    /** Every request seen, as "METHOD /path?query". */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** The OTP types the bank enables (applicazione/verifica funzionalitaAttive): the home screen lists these. */
    public final List<String> activeFeatures = new CopyOnWriteArrayList<>(Arrays.asList("OTP1", "OTP_PLUS", "OTP_FIRMA"));
    public long maxInstances = 5;
    public String informativeMessage;
    public volatile ActivationCodec codec = new SrpCodec();

    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private HttpServer http;

    /** Starts the server on 127.0.0.1:8765, or hands back the one already running. */
    public static synchronized StandInServer start() {
        if (running == null) {
            StandInServer s = new StandInServer();
            for (int attempt = 0; s.http == null; attempt++) {
                try {
                    s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                } catch (IOException e) {
                    // Robolectric loads this class once per sandbox: a server left by another sandbox's copy is asked to stop;
                    // one of another test run (another JVM) isn't, and this run waits for that run to end (up to 3 minutes)
                    if (attempt == 1800) throw new IllegalStateException("port " + PORT + " is taken", e);
                    askToStop();
                }
            }
            s.http.createContext("/", s::handle);
            s.http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-server"); t.setDaemon(true); return t; }));
            s.http.start();
            running = s;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    private static void askToStop() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + STOP + "?pid=" + ProcessHandle.current().pid()).openConnection();
            c.setRequestMethod("POST");
            c.getResponseCode();
            c.disconnect();
            Thread.sleep(100);
        } catch (IOException | InterruptedException ignored) {
            // not one of ours, or already gone: the next attempt tells
        }
    }

    // ---- seeding ----

    /** A user whose licence waits for activation: one instance not yet active. */
    public User seedUser(String username, String password) {
        User u = new User(username, password, codec.encryptedUserCode(username));
        u.instances.add(new Instance(newId(), u));
        u.instances.get(0).aliasCifrato = codec.encryptedUserCode(username);   // the bank names a new token after its user until the app names it
        users.add(u);
        return u;
    }

    /** The QR text that starts the activation of the user's licence. */
    public String activationQr(User user) { return codec.activationQr(user); }

    /** The QR of a local activation of the user's licence: activation message 1 in plain (SrpCodec only). */
    public String localActivationQr(User user) {
        Instance i = user.pending();
        i.tokenData = SrpCodec.LOCAL_VECTOR;
        i.aliasCifrato = SrpCodec.encrypted(i.tokenData, user.username);
        return ((SrpCodec) codec).message1Plain(user);
    }

    /**
     * The bank's side of a local activation: the user gives it the first code the OTP-code screen shows (present, as
     * SrpCodec.signatureValid: the key it comes from stays on the device), and the instance is active.
     */
    public Instance confirmLocalActivation(User user, String code) {
        Instance i = user.pending();
        if (i == null || i.deviceCode == null || code == null || code.isEmpty()) throw new Fail(400, WRONG_OTP, "codice non valido");
        i.active = true;
        i.primario = user.instances.size() == 1;
        return i;
    }

    /** The verification QR the bank shows once given the device code of a local activation (activation message 2). */
    public String verificationQr(User user, String deviceCode) {
        Instance i = user.pending();
        i.deviceCode = deviceCode;
        return codec.activationMessage2(user, i, deviceCode);
    }

    /** A user with an instance already active (as after an activation). */
    public Instance seedActiveInstance(String username, String password) {
        Instance i = seedUser(username, password).pending();
        i.active = true;
        i.primario = true;
        return i;
    }

    /**
     * An authorisation request for the instance, waiting for its answer; the push carries its id and the signature
     * parameters (none, one or two), each sealed for the instance.
     */
    public AuthRequest seedAuthRequest(Instance instance, double amount, String beneficiary, String... signatureParameters) {
        AuthRequest r = new AuthRequest(newId(), instance);
        r.firme = List.of(signatureParameters);
        r.parametriFirmaCifrati = new ArrayList<>();
        for (String f : r.firme) r.parametriFirmaCifrati.add(SrpCodec.encrypted(instance.tokenData, f));
        r.challenge = digits(8);
        r.detail.addProperty("importoPagamento", amount);
        r.detail.addProperty("challenge", r.challenge);
        r.detail.addProperty("tipoTransazione", "BONIFICO");
        r.detail.addProperty("divisa", "EUR");
        r.detail.addProperty("beneficiario", beneficiary);
        r.detail.addProperty("idProdottoPagato", beneficiary);
        r.detail.addProperty("descrizioneTransazione", "Bonifico a " + beneficiary);
        r.detail.addProperty("causale", "Pagamento");
        requests.add(r);
        return r;
    }

    /** The data of the push the bank sends the instance's device for the request (RemoteMessage.getData()). */
    public Map<String, String> pushData(AuthRequest r) {
        JsonObject item = new JsonObject();
        item.addProperty("idRichiestaAutenticazione", r.id);
        item.addProperty("idToken", r.instance.idTokenIstanza);
        JsonArray signs = new JsonArray();
        if (r.parametriFirmaCifrati != null) for (String f : r.parametriFirmaCifrati) {
            JsonObject sign = new JsonObject();
            sign.addProperty("parametroFirmaCifrato", f);
            signs.add(sign);
        }
        item.add("listaParametriFirmaCifrati", signs);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("vascoPayload", item.toString());
        data.put("title", "Richiesta di autorizzazione");
        data.put("subject", r.detail.has("descrizioneTransazione") ? r.detail.get("descrizioneTransazione").getAsString() : r.id);
        data.put("idMessaggio", r.id);
        return data;
    }

    /** The data of the push the 3DS server sends for the payment (no vascoPayload: payload is PushItem3DS). */
    public Map<String, String> pushData(Payment x) {
        JsonObject item = new JsonObject();
        item.addProperty("transactionId", x.transactionId);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("payload", item.toString());
        data.put("messaggio", "Pagamento di " + x.detail.get("importoPagamento").getAsDouble() + " EUR presso " + x.detail.get("beneficiario").getAsString());
        data.put("idUtente", x.enrolment.licenseId);
        data.put("idMessaggio", x.messageId);
        return data;
    }

    /** A 3DS enrolment for a licence; its jwt is what the enrolment QR carries (QRCodeResponse). */
    public Enrolment seed3dsEnrolment(String licenseId, String userName) {
        Enrolment e = new Enrolment("jwt." + hex(16), licenseId, userName);
        enrolments.add(e);
        return e;
    }

    /** A 3DS enrolment for the licence of an active bank token instance. */
    public Enrolment seed3dsEnrolment(Instance instance) {
        return seed3dsEnrolment(instance.idTokenIstanza, instance.user.username);
    }

    /** The enrolment QR's text (QRCodeResponse JSON: jwt, listaRecapiti, codUtente). */
    public String enrolmentQr(Enrolment e) {
        JsonObject o = new JsonObject();
        o.addProperty("jwt", e.jwt);
        JsonArray contacts = new JsonArray();
        contacts.add("+39 3** *** **12");
        o.add("listaRecapiti", contacts);
        o.addProperty("codUtente", e.userName);
        return o.toString();
    }

    /** A 3DS payment for an enrolled device of the enrolment. */
    public Payment seed3dsTransaction(Enrolment e, double amount, String merchant) {
        Payment p = new Payment(newId(), e);
        p.detail.addProperty("importoPagamento", amount);
        p.detail.addProperty("divisa", "EUR");
        p.detail.addProperty("beneficiario", merchant);
        p.detail.addProperty("carta", "**** " + digits(4));
        p.detail.addProperty("tipoTransazione", "ECOMMERCE");
        p.detail.addProperty("challenge", digits(8));
        payments.add(p);
        return p;
    }

    // ---- lookups ----

    public User user(String name) {
        for (User u : users) if (u.username.equals(name) || u.codiceUtenteCifrato.equals(name)) return u;
        for (User u : users) for (Instance i : u.instances) if (i.codiceUtenteCifrato().equals(name)) return u;
        return null;
    }

    public Instance instance(String id) {
        for (User u : users) for (Instance i : u.instances) if (i.idTokenIstanza.equals(id)) return i;
        return null;
    }

    public AuthRequest request(String id) {
        for (AuthRequest r : requests) if (r.id.equals(id)) return r;
        return null;
    }

    public Enrolment enrolmentByToken(String token) {
        for (Enrolment e : enrolments) if (token != null && (token.equals(e.jwt) || token.equals("Bearer " + e.jwt) || token.equals(e.licenseId))) return e;
        return null;
    }

    // ---- HTTP ----

    static final class Fail extends RuntimeException {
        final int status; final long code;
        Fail(int status, long code, String message) { super(message); this.status = status; this.code = code; }
    }

    private static final class Call {
        String method; String[] path; Map<String, List<String>> query = new LinkedHashMap<>(); JsonObject body; HttpExchange ex;
        String q(String name) { List<String> v = query.get(name); return v == null ? null : v.get(0); }
        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(m) || p.length != path.length) return false;
            for (int i = 0; i < p.length; i++) if (!p[i].startsWith("{") && !p[i].equals(path[i])) return false;
            return true;
        }
        String s(String name) { JsonElement e = body == null ? null : body.get(name); return e == null || e.isJsonNull() ? null : e.getAsString(); }
        String password() {
            JsonElement c = body == null ? null : body.get("credenzialiUtente");
            return c != null && c.isJsonObject() && c.getAsJsonObject().has("password") ? c.getAsJsonObject().get("password").getAsString() : null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            Call c = new Call();
            c.ex = ex;
            c.method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            calls.add(c.method + " " + raw + (rawQuery == null ? "" : "?" + rawQuery));
            if (rawQuery != null) for (String kv : rawQuery.split("&")) {
                int eq = kv.indexOf('=');
                String k = dec(eq < 0 ? kv : kv.substring(0, eq)), v = eq < 0 ? "" : dec(kv.substring(eq + 1));
                c.query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
            try (InputStream in = ex.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (!text.isBlank()) { JsonElement e = JsonParser.parseString(text); c.body = e.isJsonObject() ? e.getAsJsonObject() : null; }
            }
            Object answer;
            if (raw.equals(STOP)) {
                if (!String.valueOf(ProcessHandle.current().pid()).equals(c.q("pid"))) throw new Fail(403, NOT_AUTHORISED, "server of another run");
                synchronized (StandInServer.class) { if (running == this) running = null; }
                new Thread(() -> http.stop(0)).start();
                answer = null;
            } else if (raw.startsWith("/v5/api/")) { c.path = segments(raw.substring(8)); answer = bank(c); }
            else if (raw.startsWith("/3ds/v1/")) { c.path = segments(raw.substring(8)); answer = threeDs(c); }
            else throw new Fail(404, 404, "no such service: " + raw);
            if (answer == null) { status = 204; out = null; }
            else out = answer instanceof JsonElement ? answer.toString() : gson.toJson(answer);
        } catch (Fail f) {
            status = f.status;
            JsonObject e = new JsonObject();
            e.addProperty("codiceErrore", f.code);
            e.addProperty("messaggioErrore", f.getMessage());
            out = e.toString();
        } catch (RuntimeException e) {
            status = 500;
            out = "{\"codiceErrore\":500,\"messaggioErrore\":" + gson.toJson(String.valueOf(e)) + "}";
        }
        ex.getResponseHeaders().set("Connection", "close");   // no pooled connection outlives this server (tests start and stop it)
        if (out == null) { ex.sendResponseHeaders(status, -1); ex.close(); return; }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static String[] segments(String rest) {
        String[] p = rest.split("/");
        for (int i = 0; i < p.length; i++) p[i] = dec(p[i]);
        return p;
    }

    private static String dec(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }

    // ---- bank token server: AppApi ----

    private Object bank(Call c) {
        String[] p = c.path;
        if (c.is("POST", "utenti/{u}/licenza/chiave")) {
            User u = activating(c);
            return codec.serverKey(u);
        }
        if (c.is("POST", "utenti/{u}/licenza/parametri")) {
            User u = activating(c);
            return codec.activationMessage1(u, c.s("chiavePubblicaClient"), c.s("clientEvidenceMessage"));
        }
        if (c.is("POST", "utenti/{u}/licenza/istanzaDaAttivare/parametri")) {
            User u = activating(c);
            Instance i = u.pending();
            i.deviceCode = c.s("codiceDispositivo");
            JsonObject o = new JsonObject();
            o.addProperty("idTokenIstanza", i.idTokenIstanza);
            o.addProperty("activationMessage2", codec.activationMessage2(u, i, i.deviceCode));
            return o;
        }
        if (c.is("PUT", "utenti/{u}/licenza/istanzaDaAttivare/conferma")) {
            User u = activating(c);
            Instance i = u.pending();
            if (!codec.signatureValid(u, i, c.s("activationMessage2"), c.s("signatureIstanza")))
                throw new Fail(400, WRONG_OTP, "firma dell'istanza non valida");
            i.active = true;
            i.primario = u.instances.size() == 1;
            JsonObject o = new JsonObject();
            o.addProperty("codiceConferma", digits(6));
            return o;
        }
        if (c.is("GET", "istanze/{i}/licenza/utente")) {
            Instance i = instance(p[1]);
            if (i == null || !i.active) throw new Fail(404, INSTANCE_NOT_FOUND, "istanza non trovata");
            JsonObject o = new JsonObject();
            o.addProperty("codiceUtenteCifrato", i.codiceUtenteCifrato());
            o.addProperty("aliasCifrato", i.aliasCifrato);
            return o;
        }
        if (c.is("DELETE", "utenti/{u}/licenza/istanze/{i}")) {
            Instance i = ownInstance(p[1], p[4]);
            i.user.instances.remove(i);
            return null;
        }
        if (c.is("PUT", "utenti/{u}/licenza/istanze/{i}/alias")) {
            if (c.s("aliasToken") == null) throw new Fail(400, OPERATION_NOT_EXECUTABLE, "alias mancante");
            Instance i = ownInstance(p[1], p[4]);
            i.aliasCifrato = SrpCodec.encrypted(i.tokenData, c.s("aliasToken"));   // kept encrypted, as the app reads it back
            return null;
        }
        if (c.is("PUT", "utenti/{u}/licenza/istanze/{i}/otp")) {
            Instance i = ownInstance(p[1], p[4]);
            String otp = c.s("otp");
            if (otp == null || !codec.otpValid(i, null, otp)) throw new Fail(400, WRONG_OTP, "OTP errato");
            i.otps.add(otp);
            return null;
        }
        if (c.is("PUT", "applicazione/notifica")) {
            String pushId = c.s("identificativoDeviceNotifica"), os = c.s("tipoSistemaOperativo");
            JsonArray list = c.body == null || !c.body.has("utentiIstanze") ? new JsonArray() : c.body.getAsJsonArray("utentiIstanze");
            for (JsonElement e : list) {
                JsonObject ui = e.getAsJsonObject();
                Instance i = instance(ui.has("idTokenIstanza") ? ui.get("idTokenIstanza").getAsString() : "");
                if (i == null) throw new Fail(404, INSTANCE_NOT_FOUND, "istanza non trovata");
                i.pushId = pushId;
                i.sistemaOperativo = os;
            }
            return null;
        }
        if (c.is("GET", "istanze/abilitazioni/notifica")) {
            JsonArray items = new JsonArray();
            for (Instance i : listed(c.query.get("utentiIstanze"))) {
                JsonObject o = new JsonObject();
                o.addProperty("codiceUtenteCifrato", i.codiceUtenteCifrato());
                o.addProperty("idTokenIstanza", i.idTokenIstanza);
                o.addProperty("primario", i.primario);
                o.addProperty("preferenzaNotificaAttiva", i.preferenzaNotificaAttiva && i.pushId != null);
                items.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("abilitazioneNotifica", items);
            return o;
        }
        if (c.is("GET", "applicazione/verifica")) {
            JsonObject o = new JsonObject();
            o.add("funzionalitaAttive", gson.toJsonTree(activeFeatures));
            JsonArray active = new JsonArray();
            for (Instance i : listed(c.query.get("utentiIstanze"))) {
                JsonObject ui = new JsonObject();
                ui.addProperty("codiceUtenteCifrato", i.codiceUtenteCifrato());
                ui.addProperty("idTokenIstanza", i.idTokenIstanza);
                ui.addProperty("aliasCifrato", i.aliasCifrato);
                active.add(ui);
            }
            o.add("utentiIstanzeAliasAttivi", active);
            o.addProperty("timestamp", System.currentTimeMillis() / 1000L);
            o.addProperty("numeroMassimoIstanze", maxInstances);
            if (informativeMessage != null) o.addProperty("messaggioInformativo", informativeMessage);
            return o;
        }
        if (p.length >= 4 && p[0].equals("utenti") && p[2].equals("richiesteAutenticazione")) return authorisation(c);
        throw new Fail(404, 404, "endpoint sconosciuto: " + c.method + " " + String.join("/", p));
    }

    /** The user of an activation call, checked against its credentials; its licence must wait for activation. */
    private User activating(Call c) {
        User u = user(c.path[1]);
        if (u == null) throw new Fail(404, USER_NOT_FOUND, "utente non trovato");
        if (u.blocked) throw new Fail(403, ACCOUNT_BLOCKED, "utenza bloccata");
        if (!u.password.equals(c.password())) throw new Fail(401, WRONG_CREDENTIALS, "credenziali errate");
        if (u.pending() == null) throw new Fail(409, LICENCE_NOT_ACTIVABLE, "nessuna istanza da attivare");
        return u;
    }

    private Instance ownInstance(String userName, String instanceId) {
        User u = user(userName);
        if (u == null) throw new Fail(404, USER_NOT_FOUND, "utente non trovato");
        Instance i = instance(instanceId);
        if (i == null || i.user != u) throw new Fail(404, INSTANCE_NOT_FOUND, "istanza non trovata");
        return i;
    }

    /** Instances named by utentiIstanze values ("label:id", or a bare id or user code). */
    private List<Instance> listed(List<String> values) {
        List<Instance> out = new ArrayList<>();
        if (values != null) for (String v : values)
            for (String part : v.split(":")) {
                Instance i = instance(part);
                if (i != null && i.active && !out.contains(i)) out.add(i);
            }
        return out;
    }

    private Object authorisation(Call c) {
        String[] p = c.path;
        User u = user(p[1]);
        if (u == null) throw new Fail(404, USER_NOT_FOUND, "utente non trovato");
        if (u.blocked) throw new Fail(403, ACCOUNT_BLOCKED, "utenza bloccata");
        AuthRequest r = request(p[3]);
        if (r == null || r.instance.user != u) throw new Fail(404, REQUEST_NOT_FOUND, "richiesta non trovata");
        if (c.is("PUT", "utenti/{u}/richiesteAutenticazione/{r}/notifica/stato")) {
            JsonElement s = c.body == null ? null : c.body.get("statoNotifica");
            if (s == null || s.isJsonNull()) throw new Fail(400, OPERATION_NOT_EXECUTABLE, "stato mancante");
            if (isOpen(r.state)) r.state = s.getAsString();
            return null;
        }
        String instanceId = c.is("GET", "utenti/{u}/richiesteAutenticazione/{r}") || c.is("DELETE", "utenti/{u}/richiesteAutenticazione/{r}")
                ? c.q("idTokenIstanza") : c.s("idTokenIstanza");
        if (instanceId != null && !instanceId.equals(r.instance.idTokenIstanza)) throw new Fail(404, INSTANCE_NOT_FOUND, "istanza non trovata");
        if (c.is("GET", "utenti/{u}/richiesteAutenticazione/{r}")) {
            closed(r);
            r.channel = c.q("canaleAutenticazione");
            return r.detail;
        }
        closed(r);
        if (c.is("DELETE", "utenti/{u}/richiesteAutenticazione/{r}")) {
            r.state = "CANCELLED";
            r.channel = c.q("canaleAutenticazione");
            return null;
        }
        if (c.is("PUT", "utenti/{u}/richiesteAutenticazione/{r}/canaleAutenticazione")) {
            r.state = "MANUAL";
            r.channel = c.s("canaleAutenticazione");
            r.tipoAutenticazione = c.s("tipoAutenticazione");
            return null;
        }
        if (c.is("PUT", "utenti/{u}/richiesteAutenticazione/{r}")) {
            String otp = c.s("otp");
            if (otp == null || !codec.otpValid(r.instance, r.challenge, otp)) throw new Fail(400, WRONG_OTP, "OTP errato");
            r.otp = otp;
            r.channel = c.s("canaleAutenticazione");
            List<String> signed = c.body != null && c.body.has("parametriFirmaCifrati") && c.body.get("parametriFirmaCifrati").isJsonArray()
                    ? gson.fromJson(c.body.get("parametriFirmaCifrati"), List.class) : List.of();
            List<String> opened = new ArrayList<>();
            for (String f : signed) opened.add(opened(r.instance, f));
            if (!opened.equals(r.firme)) throw new Fail(400, WRONG_OTP, "parametri di firma errati");
            r.parametriFirmaCifrati = signed;
            r.state = "AUTHORISED";
            return null;
        }
        throw new Fail(404, 404, "endpoint sconosciuto: " + c.method + " " + String.join("/", p));
    }

    /** A value the app sealed for the instance (SecureRequest under its token data), in plain text. */
    private static String opened(Instance i, String hex) {
        try {
            return new String(SecureRequest.run(CipherHelper.parseHex(i.tokenData), Cipher.DECRYPT_MODE, CipherHelper.parseHex(hex)), StandardCharsets.UTF_8);
        } catch (AccountException e) {
            throw new Fail(400, WRONG_OTP, "parametri di firma non leggibili");
        }
    }

    private static boolean isOpen(String state) {
        return !state.equals("AUTHORISED") && !state.equals("CANCELLED") && !state.equals("MANUAL") && !state.equals("SCARTATA");
    }

    /** A request already answered can't be answered again: the code says how it ended. */
    private static void closed(AuthRequest r) {
        switch (r.state) {
            case "AUTHORISED": throw new Fail(409, ALREADY_AUTHORISED, "operazione già autorizzata");
            case "CANCELLED": throw new Fail(409, CANCELLED_BY_BANK, "operazione annullata");
            case "SCARTATA": throw new Fail(409, CANCELLED_BY_BANK, "operazione scartata");
            case "MANUAL": throw new Fail(409, MANUAL_CHANNEL, "operazione passata ad autorizzazione manuale");
            default:
        }
    }

    // ---- 3DS card server: ThreeDsApi ----

    private Object threeDs(Call c) {
        if (c.is("GET", "user")) {
            JsonArray out = new JsonArray();
            List<String> ids = c.query.getOrDefault("licenseId", List.of());
            for (String id : ids) {
                JsonObject o = new JsonObject();
                o.addProperty("license_id", id);
                Enrolment e = null;
                for (Enrolment x : enrolments) if (x.licenseId.equals(id)) e = x;
                Instance i = instance(id);   // a licence is a bank token instance (AccountRecord.instanceId)
                o.addProperty("obfuscated_user_name", obfuscate(e != null ? e.userName : i != null ? i.user.username : null));
                o.addProperty("card_status", e != null ? e.status : i != null && i.active ? "UTENZA_ABILITABILE" : "UTENZA_NON_ABILITABILE");
                out.add(o);
            }
            return out;
        }
        String auth = c.header("Authorization");
        if (auth == null || auth.isBlank()) throw new Fail(401, NOT_AUTHORISED, "autorizzazione mancante");
        Enrolment byToken = enrolmentByToken(auth);
        if (c.is("POST", "card/enrollment")) {
            Enrolment e = byToken;   // the QR's jwt names the enrolment; risk_it carries the device's signals (Base64)
            if (e == null) throw new Fail(404, LICENCE_NOT_ACTIVABLE, "codice QR non valido");
            if (e.deviceEnrolled) throw new Fail(409, USER_NOT_FOUND, "dispositivo già registrato");
            if (e.status.equals("UTENZA_NON_ABILITABILE")) throw new Fail(403, WRONG_CREDENTIALS, "utenza non abilitabile");
            e.transactionId = newId();
            e.deviceId = c.s("device_id") == null ? newId() : c.s("device_id");
            e.did = hex(8);
            e.challenge = hex(8);
            e.otp = digits(6);
            e.wrongOtps = 0;
            e.antiFraud = c.body != null && c.body.has("anti_fraud_params") ? c.body.getAsJsonObject("anti_fraud_params") : null;
            JsonObject o = new JsonObject();
            o.addProperty("challenge", e.challenge);
            o.addProperty("device_id", e.deviceId);
            o.addProperty("did", e.did);
            o.addProperty("transaction_id", e.transactionId);
            return o;
        }
        if (c.is("POST", "card/enrollment/device")) {
            Enrolment e = null;
            for (Enrolment x : enrolments) if (x.transactionId != null && x.transactionId.equals(c.s("transactionId"))) e = x;
            if (e == null) throw new Fail(404, OPERATION_NOT_EXECUTABLE, "transazione non trovata");
            checkOtp(e, c.s("otp"));
            e.device = c.body != null && c.body.has("device") ? c.body.getAsJsonObject("device") : new JsonObject();
            if (e.device.has("device_id")) e.deviceId = e.device.get("device_id").getAsString();
            if (e.device.has("mfa_id") && !e.device.get("mfa_id").isJsonNull()) e.mfaId = e.device.get("mfa_id").getAsString();
            e.seed = codec.deviceSeed(e);
            e.deviceEnrolled = true;
            e.otp = null;   // the finalising code is the device's first OTP from the seed
            JsonObject o = new JsonObject();
            o.addProperty("seed", e.seed);
            return o;
        }
        if (c.is("POST", "card/enrollment/device/otp")) {
            Enrolment e = deviceEnrolment(c.s("device_id"));
            String otp = c.s("otp");
            if (otp == null || !codec.otpValid3ds(e, null, otp)) throw new Fail(400, CODE_WRONG, "codice errato");
            e.finalized = true;
            e.status = "UTENZA_ABILITATA";
            return null;
        }
        if (c.is("DELETE", "card/enrollment/device/{d}")) {
            Enrolment e = deviceEnrolment(c.path[3]);
            e.deviceEnrolled = false;
            e.finalized = false;
            e.status = "UTENZA_ABILITABILE";
            return null;
        }
        if (c.is("POST", "device")) {
            JsonObject d = c.body == null ? new JsonObject() : c.body;
            d.addProperty("authorization", auth);
            devices3ds.add(d);
            JsonObject o = new JsonObject();
            o.addProperty("device_id", c.s("device_id") == null ? newId() : c.s("device_id"));
            return o;
        }
        if (c.is("PUT", "notification/status")) {
            if (c.s("idMessaggio") == null || c.s("stato") == null) throw new Fail(400, OPERATION_NOT_EXECUTABLE, "richiesta incompleta");
            pushStates3ds.add(c.body);
            for (Payment x : payments)
                if ((x.messageId.equals(c.s("idMessaggio")) || x.transactionId.equals(c.s("idMessaggio"))) && isOpen(x.state)) x.state = c.s("stato");
            return null;
        }
        if (c.is("GET", "card/transaction/details/{t}")) return payment(c.path[3]).detail;
        if (c.is("POST", "card/sca/otp")) {
            Payment x = payment(c.s("transaction_id"));
            if (!x.enrolment.finalized || x.enrolment.deviceId == null || !x.enrolment.deviceId.equals(c.s("device_id")))
                throw new Fail(403, OPERATION_NOT_EXECUTABLE, "dispositivo non abilitato");
            String otp = c.s("otp");
            if (otp == null || !codec.otpValid3ds(x.enrolment, x.detail.get("challenge").getAsString(), otp)) {
                x.wrongOtps++;
                throw new Fail(400, x.wrongOtps >= 3 ? CODE_ATTEMPTS_OVER : x.wrongOtps == 2 ? CODE_WRONG_LAST_TRY : CODE_WRONG, "codice errato");
            }
            x.otp = otp;
            x.scaChannel = c.s("sca_channel");
            x.state = "AUTHORISED";
            return null;
        }
        throw new Fail(404, 404, "endpoint sconosciuto: " + c.method + " " + String.join("/", c.path));
    }

    private Enrolment deviceEnrolment(String deviceId) {
        for (Enrolment e : enrolments) if (e.deviceEnrolled && deviceId != null && deviceId.equals(e.deviceId)) return e;
        throw new Fail(404, OPERATION_NOT_EXECUTABLE, "dispositivo non trovato");
    }

    private Payment payment(String id) {
        for (Payment x : payments) if (x.transactionId.equals(id)) {
            if (!isOpen(x.state))
                throw new Fail(409, OPERATION_NOT_EXECUTABLE, "operazione non eseguibile");
            return x;
        }
        throw new Fail(404, OPERATION_NOT_EXECUTABLE, "transazione non trovata");
    }

    /** The code sent to the user (Enrolment.otp); the third wrong one ends the enrolment. */
    private static void checkOtp(Enrolment e, String otp) {
        if (e.wrongOtps >= 3) throw new Fail(400, CODE_ATTEMPTS_OVER, "tentativi esauriti");
        if (otp == null || !otp.equals(e.otp)) {
            e.wrongOtps++;
            throw new Fail(400, e.wrongOtps >= 3 ? CODE_ATTEMPTS_OVER : e.wrongOtps == 2 ? CODE_WRONG_LAST_TRY : CODE_WRONG, "codice errato");
        }
        e.wrongOtps = 0;
    }

    private static String obfuscate(String name) {
        return name == null || name.length() < 3 ? name : name.charAt(0) + "*".repeat(name.length() - 2) + name.charAt(name.length() - 1);
    }

    private String newId() { return hex(4) + "-" + hex(2) + "-" + hex(2) + "-" + hex(6); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }
}
