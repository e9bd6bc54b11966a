package sdk.security.api.protocol.results;

/** The public value and the secret of a new key exchange, both as uppercase hex. */
public class KeyPairResult {
    public final String publicKey;
    public final String secret;

    public KeyPairResult(String publicKey, String secret) {
        this.publicKey = publicKey;
        this.secret = secret;
    }
}
