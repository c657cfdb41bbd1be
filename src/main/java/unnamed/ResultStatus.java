/*
 * Decodes and encodes a status message holding a success flag and a position. parseFrom reads
 * tagged input into a ResultStatusBuilder, the constructor requires both fields, and computeSize
 * and writeTo cover the flag and then the position in that order.
 */
package unnamed;

import java.io.IOException;

public final class ResultStatus extends AbstractMessage {
    private static ExtensionRegistry parserExtensions = new EmptyExtensionRegistry();
    /**
     * Reads until readTag gives zero or less. Tag 1 sets the flag, tag 2 sets the position, other
     * tags are skipped, and a repeated tag keeps its last value.
     */
    public static ResultStatus parseFrom(byte[] data) throws IOException {
        CodedInput in = new ByteArrayCodedInput(data, parserExtensions);
        ResultStatusBuilder builder = new ResultStatusBuilder();
        int tag = in.readTag();
        while (tag > 0) {
            switch (tag) {
                case 1:
                    builder.isSuccess = in.readBool();
                    builder.hasIsSuccess = true;
                    break;
                case 2:
                    builder.descPosition = in.readInt32();
                    builder.hasDescPosition = true;
                    break;
                default:
                    in.skipField();
                    break;
            }
            tag = in.readTag();
        }
        return new ResultStatus(builder);
    }

    private final boolean isSuccess;
    private final int descPosition;
    ResultStatus(ResultStatusBuilder builder) {
        // Both fields are required, and the thrown text lists which presence flags are false.
        if (!builder.hasIsSuccess || !builder.hasDescPosition) {
            throw new MissingFieldException("Not all required fields "
                    + "were included, "
                    + " is_success:" + builder.hasIsSuccess 
                    + " desc_position:" + builder.hasDescPosition
                    + ", all fields that are false are mandatory but were not added");
        }
        this.isSuccess = builder.isSuccess;
        this.descPosition = builder.descPosition;
    }

    /**
     * <code>required bool is_success = 1;</code>
     */
    public final boolean isSuccess() {
        return this.isSuccess;
    }

    /**
     * <code>required int32 desc_position = 2;</code>
     */
    public final int getDescPosition() {
        return this.descPosition;
    }

    public final String toString() {
        String ret = getClass().getName() + "(";
        ret += "is_success = " + this.isSuccess + "   ";
        ret += "desc_position = " + this.descPosition + "   ";
        ret += ")";
        return ret;
    }

    /**
     * The bool costs its tag plus one byte. The position costs its tag plus its varint length, or
     * 10 bytes when negative, so success with position 5 totals 1 + 1 + 1 + 1 = 4 bytes.
     */
    protected final int computeSize() {
        int size = 0;
        {
            size += CodedSizes.int32Size(WireFormat.makeTag(1, 0)) + 1;
        }
        {
            int v = this.descPosition;
            if (v >= 0) {
                size += CodedSizes.int32Size(WireFormat.makeTag(2, 0)) + CodedSizes.int32Size(v);
            }
            else {
                size += CodedSizes.int32Size(WireFormat.makeTag(2, 0)) + 10;
            }
        }
        return size;
    }

    protected final void writeTo(CodedOutput out) throws IOException {
        {
            out.writeBool(1, this.isSuccess);
        }
        {
            out.writeInt32(2, this.descPosition);
        }
        out.flush();
    }
}
