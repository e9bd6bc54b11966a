/*
 * Two-key params type holding UDKA/UDKB; parsing is inherited unchanged.
 */
package auth.params;

public class PrimaryParams extends ParamMap {
    public PrimaryParams(String params) {
        super(params);
    }
}
