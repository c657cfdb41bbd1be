/*
 * Decodes a tagged field stream on top of three raw reads that subclasses supply. Callers loop on
 * readFieldNumber, read each value with the reader that matches the field, and call skipField for
 * fields they do not know. skipField relies on the wire type kept from the last tag, so it must
 * come straight after readFieldNumber.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads the fields that CodedOutput writes. readFieldNumber returns the field number of the
 * next tag, or 0 at the end of the input, and keeps its wire type for skipField.
 */
public abstract class CodedInput {
    private int wireType;

    /** Next byte, 0 to 255; throws IOException past the end. */
    protected abstract int readRawByte() throws IOException;

    protected abstract byte[] readRawBytes(int count) throws IOException;

    protected abstract boolean isAtEnd();

    private long readVarint() throws IOException {
        long v = 0;
        // Takes seven bits per byte, lowest group first, until a byte arrives without the high
        // bit. Ten bytes cover 64 bits, and a continuation bit on the tenth byte throws. Example:
        // the bytes 0xAC 0x02 give 0x2C | 2 << 7 = 300.
        for (int shift = 0; shift < 64; shift += 7) {
            int b = readRawByte();
            v |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return v;
            }
        }
        throw new IOException("malformed varint");
    }

    public int readFieldNumber() throws IOException {
        if (isAtEnd()) {
            return 0;
        }
        // The low three bits are the wire type and the rest is the field number: tag 26 gives
        // field 3, wire type 2.
        int tag = (int) readVarint();
        wireType = tag & 7;
        return tag >>> 3;
    }

    public int readInt() throws IOException {
        // Keeps the low 32 bits, so a negative int written as ten bytes reads back with its sign.
        return (int) readVarint();
    }

    public long readLong() throws IOException {
        return readVarint();
    }

    public boolean readBool() throws IOException {
        return readVarint() != 0;
    }

    public String readString() throws IOException {
        // The length prefix counts UTF-8 bytes, not characters.
        return new String(readRawBytes(readInt()), "UTF-8");
    }

    public ByteString readBytes() throws IOException {
        return ByteString.copyFrom(readRawBytes(readInt()));
    }

    /** Skips the value of the last tag read. */
    public void skipField() throws IOException {
        switch (wireType) {
            case WireFormat.WIRETYPE_VARINT:
                readVarint();
                break;
            case WireFormat.WIRETYPE_FIXED64:
                readRawBytes(8);
                break;
            case WireFormat.WIRETYPE_LENGTH_DELIMITED:
                readRawBytes(readInt());
                break;
            case WireFormat.WIRETYPE_FIXED32:
                readRawBytes(4);
                break;
            default:
                throw new IOException("wire type " + wireType);
        }
    }

    // The same, under the other names that callers use.
    public int readTag() throws IOException {
        return readFieldNumber();
    }

    public int nextFieldNumber() throws IOException {
        return readFieldNumber();
    }

    public int getNextFieldNumber() throws IOException {
        return readFieldNumber();
    }

    public int readInt32() throws IOException {
        return readInt();
    }

    public long readInt64() throws IOException {
        return readLong();
    }

    public boolean readBoolean() throws IOException {
        return readBool();
    }

    public ByteString readByteString() throws IOException {
        return readBytes();
    }

    public ByteString readMessage() throws IOException {
        return readBytes();
    }

    public void skipUnknownField() throws IOException {
        skipField();
    }
}
