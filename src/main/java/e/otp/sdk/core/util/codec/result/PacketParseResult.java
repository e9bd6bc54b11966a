/*
 * Pairs a codec code with either the decoded MessagePacket or the exception that stopped decoding;
 * each two-argument constructor fills one of them and leaves the other null.
 */
package e.otp.sdk.core.util.codec.result;

import e.otp.sdk.core.util.codec.model.MessagePacket;

/** The decoded packet, or the codec code and its cause. */
public class PacketParseResult {
    public final int code;
    public MessagePacket packet;
    public Exception error;

    public PacketParseResult(int code) {
        this.code = code;
    }

    public PacketParseResult(int code, MessagePacket packet) {
        this.code = code;
        this.packet = packet;
    }

    public PacketParseResult(int code, Exception error) {
        this.code = code;
        this.error = error;
    }
}
