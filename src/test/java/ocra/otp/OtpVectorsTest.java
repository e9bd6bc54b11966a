/*
 * Checks OcraHotp and TimeBasedOcra against the RFC test vectors. Parameters are passed as
 * "::"-separated KEY=value strings, and the default crypto provider is installed before each test.
 */
package ocra.otp;

import static org.junit.Assert.assertEquals;

import app.crypto.CryptoProviderHolder;
import app.crypto.impl.DefaultCryptoProvider;
import auth.params.FinalSingleKeyParams;
import auth.params.SingleKeyParams;
import java.util.Hashtable;
import org.junit.Before;
import org.junit.Test;

/** HOTP against RFC 4226 appendix D and TOTP against RFC 6238 appendix B (SHA-1 seed). */
public class OtpVectorsTest {
    /**
     * The shared seed in hex, the form the parameter strings take.
     */
    static final String SEED = "3132333435363738393031323334353637383930";

    @Before
    public void provider() {
        CryptoProviderHolder.provider = new DefaultCryptoProvider();
    }

    @Test
    public void hotpFollowsRfc4226AndAdvancesTheStoredCounter() throws Exception {
        // The counter starts at zero as 16 hex digits. Each computeOtp call uses it and stores it
        // back incremented, which is why one store is reused across the loop.
        SingleKeyParams store = new SingleKeyParams("CTR_=0000000000000000::PDK_=" + SEED + "::DIGS=6");
        String[] expected = {"755224", "287082", "359152", "969429", "338314", "254676", "287922", "162583", "399871", "520489"};
        for (String otp : expected) {
            assertEquals(otp, new OcraHotp(store).computeOtp(new Hashtable()));
        }
        // Ten calls leave the counter at 10, stored in hex as a.
        assertEquals("000000000000000a", store.getValue("CTR_"));
    }

    @Test
    public void totpFollowsRfc6238() throws Exception {
        FinalSingleKeyParams store = new FinalSingleKeyParams("PDK_=" + SEED + "::DIGS=8::TVAR=0::TSTP=30");
        Hashtable vals = new Hashtable();
        // Time is in milliseconds: 59000 ms is 59 s, so with a 30 s step the counter is 1 and 1 s
        // is left in the step, hence TIMELEFT 1.
        vals.put("time", "59000");
        assertEquals("94287082", new TimeBasedOcra(store).computeOtp(vals));
        assertEquals("1", vals.get("TIMELEFT"));
        vals.put("time", "1111111109000");
        assertEquals("07081804", new TimeBasedOcra(store).computeOtp(vals));
    }
}
