package app.buffer;

import java.util.Arrays;

/**
 * In-memory byte buffer that BufferOutputStream writes into; bytes are appended at the end.
 */
public class Buffer {
    public byte[] data = new byte[32];

    public int size;

    public Buffer writeByte(int b) {
        ensureCapacity(size + 1);
        data[size++] = (byte) b;
        return this;
    }

    public Buffer write(byte[] source, int offset, int byteCount) {
        ensureCapacity(size + byteCount);
        System.arraycopy(source, offset, data, size, byteCount);
        size += byteCount;
        return this;
    }

    /**
     * Byte position of the index-th record of recordSize bytes, capped at the bytes written.
     */
    public int position(int index, int recordSize) {
        return (int) Math.min((long) index * recordSize, size);
    }

    private void ensureCapacity(int needed) {
        if (needed > data.length) {
            data = Arrays.copyOf(data, Math.max(needed, data.length * 2));
        }
    }
}
