/*
 * Adapts a Buffer to java.io.OutputStream by forwarding each write to it; flush and close do
 * nothing, so the buffer stays usable afterwards.
 */
package app.buffer;

import java.io.OutputStream;

public class BufferOutputStream extends OutputStream {
    public final Buffer buffer;

    public BufferOutputStream(Buffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void write(int b) {
        // The cast keeps only the low 8 bits of b.
        buffer.writeByte((byte) b);
    }

    @Override
    public void write(byte[] data, int offset, int byteCount) {
        buffer.write(data, offset, byteCount);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return buffer + ".outputStream()";
    }
}
