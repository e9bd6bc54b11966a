/*
 * Params type for SecondaryKeyEngine; it extends the two-key params without changes.
 */
package auth.params;

public class SecondaryParams extends PrimaryParams {
    public SecondaryParams(String params) {
        super(params);
    }
}
