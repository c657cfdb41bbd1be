/*
 * Supplies CodedInput's raw reads from an in-memory byte array, with position marking the next
 * unread byte; a stream is drained into an array first.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * CodedInput over a message body.
 */
public class ByteArrayCodedInput extends CodedInput {
    private final byte[] data;
    private int position;

    public ByteArrayCodedInput(byte[] data, ExtensionRegistry registry) {
        this.data = data;
    }

    /** Reads the whole stream first; the map files are parsed this way. */
    public ByteArrayCodedInput(InputStream in, ExtensionRegistry registry) throws IOException {
        this(readAll(in), registry);
    }

    /**
     * Copies the stream in 1024-byte reads until read returns -1, so it blocks until the stream
     * ends.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    protected int readRawByte() throws IOException {
        if (position >= data.length) {
            throw new IOException("truncated message");
        }
        return data[position++] & 0xff;
    }

    protected byte[] readRawBytes(int count) throws IOException {
        // Comparing against data.length - position avoids the int overflow that position + count
        // could hit, and a negative length read from the input is refused here too.
        if (count < 0 || count > data.length - position) {
            throw new IOException("truncated message");
        }
        byte[] bytes = new byte[count];
        System.arraycopy(data, position, bytes, 0, count);
        position += count;
        return bytes;
    }

    protected boolean isAtEnd() {
        return position >= data.length;
    }
}
