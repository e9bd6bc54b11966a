/*
 * Declares a read-side contract that joins okio's Source with NIO's ReadableByteChannel and
 * exposes the backing Buffer. It offers typed reads of primitives, byte arrays, ByteStrings and
 * strings, searching through indexOf and rangeEquals, and an InputStream view.
 */
package app.buffer;

import java.io.EOFException;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferSource extends Source, ReadableByteChannel {

    Buffer getBuffer();


    boolean isExhausted();


    /**
     * Unlike request, which returns a boolean, this declares the checked EOFException, so callers
     * must handle or propagate it.
     */
    void require(long byteCount) throws EOFException;


    boolean request(long byteCount);


    byte readByte();


    short readShort();


    short readShortLe();


    int readInt();


    int readIntLe();


    long readLong();


    long readDecimalLong();


    long readHexadecimalUnsignedLong();

    void skip(long byteCount);

    ByteString readByteString(long byteCount);

    byte[] readByteArray();

    byte[] readByteArray(long byteCount) throws EOFException;

    void readFully(byte[] sink) throws EOFException;

    void readFully(Buffer sink, long byteCount) throws EOFException;

    String readUtf8();

    String readUtf8(long byteCount);

    String readString(Charset charset);

    long indexOf(byte b);

    boolean rangeEquals(long offset, ByteString bytes);

    InputStream inputStream();

    long readAll(Sink sink);

}
