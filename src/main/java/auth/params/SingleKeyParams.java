/*
 * Params type holding the single key UDK_; parsing is inherited unchanged.
 */
package auth.params;

public class SingleKeyParams extends ParamMap {
    public SingleKeyParams(String params) {
        super(params);
    }
}
