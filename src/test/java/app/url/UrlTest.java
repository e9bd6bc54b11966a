package app.url;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlTest {
    @Test
    public void splitsSchemeAndHostAndLeavesAColonInThePathToThePath() throws Exception {
        Url url = new Url("HTTPS://otp.example:8443/path?x=1");
        assertEquals("https", url.scheme);
        assertEquals("otp.example", url.host);
        // The ":" after the path separator belongs to the path, not to a port.
        assertEquals("host", new Url("host/path:8443").host);
    }
}
