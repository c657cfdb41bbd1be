/*
 * Encodes fields straight into the wrapped stream with nothing buffered here: each writer puts the
 * tag and then the value, and flush passes through to the stream. The repeated writers dispatch on
 * a RepeatedSizes type code to the single-value writers, and the later methods only forward to
 * those under other names.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Writes message fields: a varint tag (field << 3 | wire type), then a varint for int, long and
 * bool values, or a varint length and the bytes for strings, bytes and nested messages.
 * A negative int is written as its 64-bit varint, ten bytes. Lists are written one tagged
 * entry per element, under the type codes of RepeatedSizes.
 */
public class CodedOutput {
    private final OutputStream out;

    public CodedOutput(OutputStream out) {
        this.out = out;
    }

    private void writeVarint(long v) throws IOException {
        // Emits seven bits at a time, low group first, setting the high bit on every byte but the
        // last; the unsigned shift lets a negative long end after ten bytes. Example: 300 becomes
        // 0xAC 0x02.
        while ((v & ~0x7fL) != 0) {
            out.write((int) ((v & 0x7f) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    private void writeTag(int field, int wireType) throws IOException {
        // Masking to 32 unsigned bits keeps a tag with its top bit set at five bytes instead of
        // letting it sign-extend to ten.
        writeVarint(WireFormat.makeTag(field, wireType) & 0xffffffffL);
    }

    public void writeInt(int field, int v) throws IOException {
        writeTag(field, WireFormat.WIRETYPE_VARINT);
        // The int widens with sign extension, so -1 goes out as ten bytes, while 0 to 127 take one
        // byte each.
        writeVarint(v);
    }

    public void writeLong(int field, long v) throws IOException {
        writeTag(field, WireFormat.WIRETYPE_VARINT);
        writeVarint(v);
    }

    public void writeBool(int field, boolean v) throws IOException {
        writeTag(field, WireFormat.WIRETYPE_VARINT);
        // A 0 or 1 is already a complete one-byte varint, so the byte is written directly.
        out.write(v ? 1 : 0);
    }

    private void writeLengthDelimited(int field, byte[] bytes) throws IOException {
        writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        // The byte length goes before the bytes so that a reader knows how many to take; for a
        // string this is the UTF-8 length, so "é" has length 2.
        writeVarint(bytes.length);
        out.write(bytes);
    }

    public void writeString(int field, String v) throws IOException {
        writeLengthDelimited(field, CodedSizes.utf8(v));
    }

    public void writeBytes(int field, ByteString v) throws IOException {
        writeLengthDelimited(field, v.toByteArray());
    }

    /** Writes each element of list; a null list writes nothing. */
    public void writeRepeated(int field, int type, Vector list) throws IOException {
        if (list == null) {
            return;
        }
        // Every element gets its own tag. An element whose class does not match the type code
        // throws ClassCastException, and an unknown code throws on the first element, so an empty
        // list writes nothing even then.
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            switch (type) {
                case RepeatedSizes.STRING:
                    writeString(field, (String) o);
                    break;
                case RepeatedSizes.INT:
                    writeInt(field, ((Integer) o).intValue());
                    break;
                case RepeatedSizes.LONG:
                    writeLong(field, ((Long) o).longValue());
                    break;
                case RepeatedSizes.BYTES:
                    writeBytes(field, (ByteString) o);
                    break;
                case RepeatedSizes.BOOLEAN:
                    writeBool(field, ((Boolean) o).booleanValue());
                    break;
                default:
                    throw new IllegalArgumentException("list type " + type);
            }
        }
    }

    public void flush() throws IOException {
        out.flush();
    }

    // The same, under the other names that callers use.
    public void writeInt32(int field, int v) throws IOException {
        writeInt(field, v);
    }

    public void writeInt64(int field, long v) throws IOException {
        writeLong(field, v);
    }

    public void writeBoolean(int field, boolean v) throws IOException {
        writeBool(field, v);
    }

    public void writeByteString(int field, ByteString v) throws IOException {
        writeBytes(field, v);
    }

    public void writeMessage(int field, ByteString v) throws IOException {
        writeBytes(field, v);
    }

    public void writeList(int field, int type, Vector list) throws IOException {
        writeRepeated(field, type, list);
    }

    public void writeRepeatedField(int field, int type, Vector list) throws IOException {
        writeRepeated(field, type, list);
    }

    public void writeField(int field, int v) throws IOException {
        writeInt(field, v);
    }

    public void writeField(int field, boolean v) throws IOException {
        writeBool(field, v);
    }

    public void writeField(int field, String v) throws IOException {
        writeString(field, v);
    }

    public void finish() throws IOException {
        flush();
    }

    public void writeData() throws IOException {
        flush();
    }
}
