package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Byte counts of varints and string fields, as CodedOutput writes them.
 */
public final class CodedSizes {
    private CodedSizes() {
    }

    /** Bytes of the unsigned varint of v; a negative v counts 5, callers add its 10 themselves. */
    public static int varintSize(int v) {
        if ((v & (0xffffffff << 7)) == 0) return 1;
        if ((v & (0xffffffff << 14)) == 0) return 2;
        if ((v & (0xffffffff << 21)) == 0) return 3;
        if ((v & (0xffffffff << 28)) == 0) return 4;
        return 5;
    }

    public static int varint64Size(long v) {
        int size = 1;
        while ((v & ~0x7fL) != 0) {
            v >>>= 7;
            size++;
        }
        return size;
    }

    /** Tag, length and UTF-8 bytes of a string field. */
    public static int stringSize(int field, String s) {
        int length = utf8(s).length;
        return varintSize(WireFormat.makeTag(field, 0)) + varintSize(length) + length;
    }

    static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.toString());
        }
    }

    // The same, under the other names that callers use.
    public static int computeVarintSize(int v) {
        return varintSize(v);
    }

    public static int computeRawVarint32Size(int v) {
        return varintSize(v);
    }

    public static int computeInt32Size(int v) {
        return varintSize(v);
    }

    public static int computeInt32SizeNoTag(int v) {
        return varintSize(v);
    }

    public static int int32Size(int v) {
        return varintSize(v);
    }

    public static int varIntSize(int v) {
        return varintSize(v);
    }

    public static int computeStringSize(int field, String s) {
        return stringSize(field, s);
    }

    public static int computeFieldSize(int field, String s) {
        return stringSize(field, s);
    }

    public static int stringFieldSize(int field, String s) {
        return stringSize(field, s);
    }
}
