// Stand-in for the push-notification SDK's error (shortened name in the first commit; the SDK isn't served):
// a failed step of the push-token request, with its numeric code.
package e.g.a.a.d.b.a.d;

public class a_2 extends Exception {
    public final int code;

    public a_2(int code) {
        super("push token request failed: " + code);
        this.code = code;
    }
}
