package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base of the messages. Each message overrides one of the size methods and one of the write
 * methods; the others lead round to those.
 */
public abstract class AbstractMessage {
    protected int computeSize() {
        return getSerializedSize();
    }

    protected int getSerializedSize() {
        return computeSerializedSize();
    }

    protected int computeSerializedSize() {
        return computeSize();
    }

    protected void writeTo(CodedOutput output) throws IOException {
        writeFields(output);
    }

    protected void writeFields(CodedOutput output) throws IOException {
        writeTo(output);
    }

    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(computeSize());
        writeTo(new CodedOutput(bytes));
        return bytes.toByteArray();
    }

    // The same, under the other names that callers use.
    public byte[] toBytes() throws IOException {
        return toByteArray();
    }

    public byte[] serialize() throws IOException {
        return toByteArray();
    }
}
