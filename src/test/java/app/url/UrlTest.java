package app.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UrlTest {
    @Test
    public void splitsSchemeAndHostAndReportsASeparatorOutOfOrder() throws Exception {
        Url url = new Url("HTTPS://otp.example:8443/path?x=1");
        assertEquals("https", url.scheme);
        assertEquals("otp.example", url.host);
        try {
            // The path separator comes before the port separator, so the port segment has no valid range.
            new Url("host/path:8443");
            fail();
        } catch (UrlParseException expected) {
        }
    }
}
