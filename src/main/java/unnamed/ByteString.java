package unnamed;

/**
 * Immutable bytes of a bytes field or of a nested message.
 */
public final class ByteString {
    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] data) {
        byte[] copy = new byte[data.length];
        System.arraycopy(data, 0, copy, 0, data.length);
        return new ByteString(copy);
    }

    public byte[] toByteArray() {
        byte[] copy = new byte[bytes.length];
        System.arraycopy(bytes, 0, copy, 0, bytes.length);
        return copy;
    }

    public int size() {
        return bytes.length;
    }

    // The same, under the other names that callers use.
    public byte[] getBytes() {
        return toByteArray();
    }

    public byte[] toBytes() {
        return toByteArray();
    }

    public int length() {
        return size();
    }
}
