/*
 * Computes how many bytes CodedOutput needs for a repeated field or an int64 field, tags included;
 * listSize and longSize do the work, and the remaining methods only forward to one of them.
 */
package unnamed;

import java.util.Vector;

/**
 * Byte counts of repeated fields and of int64 fields, as CodedOutput writes them.
 * Type codes of a list: 1 String, 2 Integer, 3 Long, 6 ByteString, 7 Boolean.
 */
public final class RepeatedSizes {
    static final int STRING = 1;
    static final int INT = 2;
    static final int LONG = 3;
    static final int BYTES = 6;
    static final int BOOLEAN = 7;

    private RepeatedSizes() {
    }

    /** One tagged entry per element; a null or empty list counts 0. */
    public static int listSize(int field, int type, Vector list) {
        // A null list counts 0, and an empty list also gives 0 because the loop never runs.
        if (list == null) {
            return 0;
        }
        // Every element repeats the same tag, so its size is computed once and added once per
        // element.
        int tagSize = CodedSizes.varintSize(WireFormat.makeTag(field, 0));
        int size = 0;
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            size += tagSize;
            // Each element is cast to the class its type code names, so a mismatch raises
            // ClassCastException.
            switch (type) {
                case STRING:
                    int length = CodedSizes.utf8((String) o).length;
                    // The string's UTF-8 bytes are length-prefixed; for field 1, "ab" costs 1 tag
                    // byte, 1 length byte and 2 data bytes, 4 in all.
                    size += CodedSizes.varintSize(length) + length;
                    break;
                case INT:
                    int v = ((Integer) o).intValue();
                    // Negative ints are sign-extended to 64 bits as varints, so each one takes 10
                    // bytes.
                    size += v >= 0 ? CodedSizes.varintSize(v) : 10;
                    break;
                case LONG:
                    size += CodedSizes.varint64Size(((Long) o).longValue());
                    break;
                case BYTES:
                    int bytes = ((ByteString) o).size();
                    size += CodedSizes.varintSize(bytes) + bytes;
                    break;
                case BOOLEAN:
                    size += 1;
                    break;
                default:
                    // Any type code outside the five listed fails here instead of counting 0.
                    throw new IllegalArgumentException("list type " + type);
            }
        }
        return size;
    }

    public static int longSize(int field, long v) {
        return CodedSizes.varintSize(WireFormat.makeTag(field, 0)) + CodedSizes.varint64Size(v);
    }

    // The same, under the other names that callers use.
    public static int computeListSize(int field, int type, Vector list) {
        return listSize(field, type, list);
    }

    public static int computeRepeatedSize(int field, int type, Vector list) {
        return listSize(field, type, list);
    }

    public static int computeSize(int field, int type, Vector list) {
        return listSize(field, type, list);
    }

    public static int repeatedSize(int field, int type, Vector list) {
        return listSize(field, type, list);
    }

    public static int listFieldSize(int field, int type, Vector list) {
        return listSize(field, type, list);
    }

    public static int int64Size(int field, long v) {
        return longSize(field, v);
    }
}
