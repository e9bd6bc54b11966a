/*
 * Two-key params type used by FinalSecondaryKeyEngine; parsing is inherited unchanged.
 */
package auth.params;

public final class FinalSecondaryParams extends SecondaryParams {
    public FinalSecondaryParams(String params) {
        super(params);
    }
}
