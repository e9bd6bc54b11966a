// Stand-in for the root-detection SDK's result (the SDK isn't served): the check's code, 0 when clean.
package root.detection;

public class DetectionResult {
    public final int code;

    public DetectionResult(int code) {
        this.code = code;
    }

    public DetectionResult(Exception cause, int code) {
        this(code);
    }
}
