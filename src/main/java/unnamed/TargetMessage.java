/*
 * Builds and encodes a two-integer target message for sending and has no parser. newBuilder
 * returns an empty TargetMessageBuilder whose fields and flags callers set directly, and the
 * constructor rejects it unless both flags are set. computeSize and writeTo both handle the target
 * type first, then the target id.
 */
package unnamed;

import java.io.IOException;

public final class TargetMessage extends AbstractMessage {
    private static ExtensionRegistry parserExtensions = new EmptyExtensionRegistry();

    public static TargetMessageBuilder newBuilder() {
        return new TargetMessageBuilder();
    }

    private final int targetType;
    private final int targetId;
    TargetMessage(TargetMessageBuilder builder) {
        // Both presence flags must be set; callers such as a request sender set each one alongside
        // its value.
        if (!builder.hasTargetType || !builder.hasTargetId) {
            throw new MissingFieldException("Not all required fields "
                    + "were included, "
                    + " target_type:" + builder.hasTargetType 
                    + " target_id:" + builder.hasTargetId
                    + ", all fields that are false are mandatory but were not added");
        }
        this.targetType = builder.targetType;
        this.targetId = builder.targetId;
    }

    public final String toString() {
        String ret = getClass().getName() + "(";
        ret += "target_type = " + this.targetType + "   ";
        ret += "target_id = " + this.targetId + "   ";
        ret += ")";
        return ret;
    }

    /**
     * Each integer costs its tag plus its varint length, or 10 bytes when negative. For example,
     * type 1 and id 200 give 1 + 1 + 1 + 2 = 5 bytes.
     */
    protected final int computeSize() {
        int size = 0;
        {
            int v = this.targetType;
            if (v >= 0) {
                size += CodedSizes.int32Size(WireFormat.makeTag(1, 0)) + CodedSizes.int32Size(v);
            }
            else {
                size += CodedSizes.int32Size(WireFormat.makeTag(1, 0)) + 10;
            }
        }
        {
            int v = this.targetId;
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
            out.writeInt32(1, this.targetType);
        }
        {
            out.writeInt32(2, this.targetId);
        }
        out.flush();
    }
}
