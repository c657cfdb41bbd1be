/*
 * Pairs a required int operation type with a required opaque byte payload and converts the pair to
 * and from tagged binary form. PacketSender fills the payload with encoded PlayerInfo4 bytes.
 * Because both fields are guaranteed by the constructor, toString, computeSerializedSize and
 * writeTo handle them unconditionally.
 */
package unnamed;

import java.io.IOException;

public final class RoleOperation extends AbstractMessage {

    private static ExtensionRegistry serializer = new EmptyExtensionRegistry();

    private final int operateType;

    private final ByteString rolePacket;

    /**
     * Throws MissingFieldException unless both the operate type and the payload were set.
     */
    RoleOperation(RoleOperationBuilder builder) {
        if ((!builder.hasOperateType || !builder.hasRolePacket)) {
            throw new MissingFieldException("Not all required fields were included, " + (" operateType:" + builder.hasOperateType)
                    + (" rolePacket:" + builder.hasRolePacket)
                    + ", all fields that are false are mandatory but were not added");
        }

        this.operateType = builder.operateType;
        this.rolePacket = builder.rolePacket;
    }

    public static RoleOperationBuilder newBuilder() {
        return new RoleOperationBuilder();
    }

    @Override
    public final String toString() {
        String s = this.getClass().getName() + '(';

        s += "operateType = " + this.operateType + "   ";

        s += "rolePacket = " + this.rolePacket + "   ";

        return s + ")";
    }

    @Override
    protected final int computeSerializedSize() {
        // The operation type adds the tag size plus its varint size, or the tag size plus 10 bytes
        // when negative.
        int i = 0;
        int j = this.operateType;

        if (j >= 0) {
            i += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(j);
        } else {
            i += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10;
        }

        // The payload adds the tag size, the varint size of its length, and the bytes themselves.
        // For example, a 20-byte payload adds tag size + computeVarintSize(20) + 20.
        ByteString subBuilder = this.rolePacket;
        int l = subBuilder.size();

        i += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + CodedSizes.computeVarintSize(l) + l;

        return i;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        // Writes the type, then the payload, in the order their sizes were counted; writeData
        // comes after both.
        output.writeInt(1, this.operateType);

        output.writeByteString(2, this.rolePacket);

        output.writeData();
    }

    public static RoleOperation parseFrom(byte[] packet) throws IOException {
        CodedInput input = new ByteArrayCodedInput(packet, serializer);
        int fieldNumber;
        RoleOperationBuilder builder = null;

        builder = new RoleOperationBuilder();

        // The last occurrence of each field wins, and unknown numbers are skipped. The constructor
        // throws if either field never arrived.
        while ((fieldNumber = input.getNextFieldNumber()) > 0) {
            switch (fieldNumber) {
                case 1: {
                    builder.operateType = input.readInt();
                    builder.hasOperateType = true;

                    break;
                }

                case 2: {
                    builder.rolePacket = input.readByteString();
                    builder.hasRolePacket = true;

                    break;
                }

                default: {
                    input.skipUnknownField();
                }
            }
        }

        return new RoleOperation(builder);
    }
}
