/*
 * Declares a write-side contract that joins okio's Sink with NIO's WritableByteChannel and exposes
 * the backing Buffer. Most write methods return BufferSink so calls can be chained, while
 * writeAllFrom returns a long instead.
 */
package app.buffer;

import java.nio.channels.WritableByteChannel;
import okio.ByteString;
import okio.Sink;
import okio.Source;

public interface BufferSink extends Sink, WritableByteChannel {
    Buffer getBuffer();

    BufferSink emit();

    BufferSink emitCompleteSegments();


    BufferSink write(byte[] source);


    BufferSink write(byte[] source, int offset, int byteCount);


    BufferSink write(ByteString byteString);


    long writeAllFrom(Source source);


    BufferSink writeString(String string);


    BufferSink writeByte(int b);


    BufferSink writeShort(int s);


    BufferSink writeInt(int i);


    BufferSink writeLong(long v);

    BufferSink writeDecimalLong(long v);

    @Override
    void flush();

}
