package unnamed;

/**
 * Field tags of the message encoding: (field << 3) | wire type.
 */
public final class WireFormat {
    static final int WIRETYPE_VARINT = 0;
    static final int WIRETYPE_FIXED64 = 1;
    static final int WIRETYPE_LENGTH_DELIMITED = 2;
    static final int WIRETYPE_FIXED32 = 5;

    private WireFormat() {
    }

    public static int makeTag(int field, int wireType) {
        return (field << 3) | wireType;
    }
}
