package sdk.security.api.protocol.results;

/** The key-exchange response and the client proof, both as hex. */
public class SignatureResult {
    public final String response;
    public final String proof;

    public SignatureResult(String response, String proof) {
        this.response = response;
        this.proof = proof;
    }
}
