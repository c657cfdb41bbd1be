/*
 * Decodes and encodes a two-field message holding an integer action type and a byte payload.
 * parseFrom reads tags from a byte array into an ActionRequestBuilder, and the constructor then
 * requires both fields before copying them into final fields. computeSize predicts the encoded
 * length and writeTo emits the same two fields in field order, so the two methods must be changed
 * together.
 */
package unnamed;

import java.io.IOException;

public final class ActionRequest extends AbstractMessage {
    private static ExtensionRegistry parserExtensions = new EmptyExtensionRegistry();
    /**
     * Reads tags until readTag returns zero or less. A tag of 1 fills the action type, 2 fills the
     * payload, and any other tag is skipped so unknown fields do not stop parsing. A repeated tag
     * overwrites the earlier value.
     */
    public static ActionRequest parseFrom(byte[] data) throws IOException {
        CodedInput in = new ByteArrayCodedInput(data, parserExtensions);
        ActionRequestBuilder builder = new ActionRequestBuilder();
        int tag = in.readTag();
        while (tag > 0) {
            switch (tag) {
                case 1:
                    builder.actionType = in.readInt32();
                    builder.hasActionType = true;
                    break;
                case 2:
                    builder.action = in.readBytes();
                    builder.hasAction = true;
                    break;
                default:
                    in.skipField();
                    break;
            }
            tag = in.readTag();
        }
        return new ActionRequest(builder);
    }

    private final int actionType;
    private final ByteString action;
    ActionRequest(ActionRequestBuilder builder) {
        // Both presence flags must be set, and the thrown text prints each flag so a false one
        // names the missing field.
        if (!builder.hasActionType || !builder.hasAction) {
            throw new MissingFieldException("Not all required fields "
                    + "were included, "
                    + " action_type:" + builder.hasActionType 
                    + " action:" + builder.hasAction
                    + ", all fields that are false are mandatory but were not added");
        }
        this.actionType = builder.actionType;
        this.action = builder.action;
    }

    /**
     * <code>required int32 action_type = 1;</code>
     */
    public final int getActionType() {
        return this.actionType;
    }

    /**
     * <code>required bytes action = 2;</code>
     */
    public final ByteString getAction() {
        return this.action;
    }

    public final String toString() {
        String ret = getClass().getName() + "(";
        ret += "action_type = " + this.actionType + "   ";
        ret += "action = " + this.action + "   ";
        ret += ")";
        return ret;
    }

    /**
     * A negative int32 counts 10 bytes because it is sign-extended to a 64-bit varint, while a
     * non-negative one costs its varint length. For example, action type 300 with a 5-byte payload
     * gives 1 + 2 for the first field and 1 + 1 + 5 for the second, 10 bytes in all.
     */
    protected final int computeSize() {
        int size = 0;
        {
            int v = this.actionType;
            if (v >= 0) {
                size += CodedSizes.int32Size(WireFormat.makeTag(1, 0)) + CodedSizes.int32Size(v);
            }
            else {
                size += CodedSizes.int32Size(WireFormat.makeTag(1, 0)) + 10;
            }
        }
        {
            int bytesSize = this.action.size();
            size += CodedSizes.int32Size(WireFormat.makeTag(2, 0)) + CodedSizes.int32Size(bytesSize) + bytesSize;
        }
        return size;
    }

    protected final void writeTo(CodedOutput out) throws IOException {
        {
            out.writeInt32(1, this.actionType);
        }
        {
            out.writeBytes(2, this.action);
        }
        out.flush();
    }
}
