/*
 * Single-key params type used by FinalSingleKeyEngine; parsing is inherited unchanged.
 */
package auth.params;

public final class FinalSingleKeyParams extends SingleKeyParams {
    public FinalSingleKeyParams(String params) {
        super(params);
    }
}
