package ocra.otp;

import app.otp.client.ErrorMessages;
import app.otp.client.OtpException;
import auth.params.SingleKeyParams;
import app.crypto.CryptoProviderHolder;
import app.crypto.Hex;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HOTP over an 8 byte counter, held as 16 hex digits. When a challenge is given, it is extended
 * with the OCRA suite name and challenge bytes.
 */
public class OcraHotp extends DesBase {
    /**
         * Powers of ten used to truncate the OTP to the configured
         * number of digits.
         */
        public static int powersOfTen[] =
        {
                1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000,
                1000000000                        
        };

        /**
         * Sixteen hex zeros; the counter is kept at this length.
         */
        public static final String padding = zeros(16);


        /**
         * The parts of the OCRA suite name around the number of digits.
         */
        public String suiteHeader = new String("OCRA-1:HOTP-SHA1-");
        /**
         * Example: digits "6" gives the suite name "OCRA-1:HOTP-SHA1-6:C-QA64", which is 25
         * characters.
         */
        public String suiteTail = new String(":C-QA64");

        /**
         * These are the variables unique to base HOTP.
         */
        public String counter, key, digits;

        /**
         * Constructor.
         *
         * @param store ParamMap representing the data for a credential.
         */
        public OcraHotp(SingleKeyParams store) {
                super(store);

                this.counter =  (String) store.values.get("CTR_");
                this.key = (String) store.values.get("PDK_");
                this.digits = (String) store.values.get("DIGS");
        }

        /**
         * Generates an HOTP, or an OCRA response if a challenge is given.
         *
         * @param vals A hashtable containing key-value pairs
         * @return The OTP, left-padded with zeros to the number of digits.
         * @throws OtpException If there is an error.
         */
        public String computeOtp(Hashtable vals)
                throws OtpException {
                byte[] storedCounter = null;
                byte[] storedKey = null;
                // Resetting the counter if there is an attempt value
                String challenge = (String) vals.get("challenge");


                String attempt = (String)vals.get("atvalue");
                if (attempt != null)
                {
                        try{
                                // The attempt value is read as hex and rewritten as 16 hex digits.
                                // A parse failure is ignored, and the stored CTR_ is read back
                                // below, so the counter stays as stored.
                                attempt = Long.toString(Long.parseLong(attempt, 16), 16); //clears out any preceding zeros...
                                attempt = DesBase.lastDigits(attempt, padding);
                                this.counter = attempt;
                                this.store.setValue("CTR_", this.counter);
                        }
                        catch(Exception ignoreme){};
                        this.counter = (String) this.store.values.get("CTR_");
                }

                storedKey = Hex.fromHex(key);
                // 16 hex digits become the 8 byte moving factor.
                storedCounter = Hex.fromHex(this.counter);

                //If there's a challenge then build up the counter with suitename and challenge prepended.
                if (challenge != null && challenge.trim().length() > 0)
                {
                        // digits is parsed as decimal here.
                        String res = suiteHeader + Integer.parseInt(digits) + suiteTail;

                        System.out.println("OCRA suitename : " + res);

                        // TODO: We should validate that the suitename values are ok...

                        //Allocating a new byte buffer.
                        int offset =  0;

                        // getBytes() here uses the platform default charset.
                        byte[] suiteNameBytes = res.getBytes();
                        byte[] challengeBytes;

                        try {
                                byte[] srcbytes = challenge.getBytes("UTF-8");
                                // The challenge is limited to 128 UTF-8 bytes and zero-filled to
                                // exactly 128, so the message length does not depend on the
                                // challenge.
                                if (srcbytes.length > 128)
                                        throw ErrorMessages.create(56);
                                // Copy that into a 128-byte array
                                byte[] tempchallengeBytes = new byte[128];
                                int i;
                                for (i=0; i<srcbytes.length; i++)
                                {
                                        tempchallengeBytes[i] = srcbytes[i];
                                }
                                // Zero-pad the rest of the challenge bytes
                                for (; i<128; i++)
                                {
                                        tempchallengeBytes[i] = 0;
                                }
                                challengeBytes = tempchallengeBytes;
                        } catch (UnsupportedEncodingException e) {
                                System.out.println("Unable to UTF-8 decode the challenge string (OCRA handling) ! "+e);
                                e.printStackTrace();
                                throw ErrorMessages.create(45);

                        }

                        // Size of the new comb. value is the size of the counter + a single null byte + challenge length.
                        int combinedValueLength = (128 + 1) + storedCounter.length;


                        // The actual value we will use for the MAC - prepend the suite name to it.
                        byte[] actualValueToMac = new byte[res.length() + combinedValueLength];
                        // Layout: suite name, one zero byte, 8 counter bytes, 128 challenge bytes.
                        // With a 25 character suite name the buffer is 25 + 137 = 162 bytes,
                        // filled exactly.
                        System.arraycopy(suiteNameBytes, 0, actualValueToMac, offset, suiteNameBytes.length);
                        // The +1 skips the separator byte, which is zero from allocation.
                        offset +=  suiteNameBytes.length + 1;

                        actualValueToMac[offset] = (byte)0x00;
                        System.arraycopy(storedCounter, 0, actualValueToMac, offset, storedCounter.length);
                        offset += storedCounter.length;
                        System.arraycopy(challengeBytes, 0, actualValueToMac, offset, challengeBytes.length);

                       storedCounter = actualValueToMac;
                }


                Mac mac = null;

                // getClass throws a NullPointerException here if createMac() returns null.
                CryptoProviderHolder.provider.createMac().getClass();

                SecretKeySpec keySpec = new SecretKeySpec(storedKey, "HmacSHA1");

                try {
                        mac = Mac.getInstance("HmacSHA1");
                        mac.init(keySpec);
                }
                catch (Exception ex) {
                        throw new RuntimeException("Error in HmacSha1", ex);
                }


                // HMAC-SHA1 gives 20 bytes.
                byte [] hmac = mac.doFinal(storedCounter);

                /*
                 * The code below is what's documented in RFC-4226...
                 */
                int offset = hmac[hmac.length-1] & 0xf;
                // offset is 0 to 15, so offset+3 is at most 18 and stays inside the 20 bytes.
                // Masking the top bit with 0x7f keeps otp non-negative.
                int otp = ( (hmac[offset] & 0x7f) << 24)
                    | ( (hmac[offset+1] & 0xff) << 16)
                    | ( (hmac[offset+2] & 0xff) << 8)
                    |  (hmac[offset+3] & 0xff);


                // digits is parsed as hex here, and the index must be 0 to 9. Example: otp
                // 1234567890 with 6 digits gives 567890. A value of 4567 is padded to "004567".
                String dramaticDecode = Integer.toString(otp%powersOfTen[Integer.parseInt(digits,16)], 10);
                dramaticDecode = DesBase.zeros((Integer.parseInt(digits,16) - dramaticDecode.length())) + dramaticDecode;

                // The counter advances only after an OTP is produced. Any exception earlier leaves
                // it unchanged. This uses the counter string, not the combined OCRA bytes.
                advanceCounter();


                return dramaticDecode;
        }

        /**
         * Conveniance method to increment the counter and store the new value
         * whenever an OTP is generated.
         */
        public void advanceCounter()
        {
                String counterVal = this.counter;

                // Example: "00000000000000FF" becomes "0000000000000100".
                counterVal = Long.toString(Long.parseLong(counterVal, 16)+1, 16); //clears out any preceding zeros...
                counterVal = DesBase.lastDigits(counterVal, padding);
                this.counter = counterVal;
                this.store.setValue("CTR_", this.counter);
        }

}
