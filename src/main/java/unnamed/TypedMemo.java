/*
 * Holds three required fields, an int type, a String memo and an int showType, and converts them
 * to and from tagged binary form. parseFrom gathers values in a TypedMemoBuilder, and the
 * package-private constructor rejects any builder missing one. Because all three are then
 * guaranteed, toString, computeSerializedSize and writeTo handle every field unconditionally, in
 * the order 1, 2, 3.
 */
package unnamed;

import java.io.IOException;

public final class TypedMemo extends AbstractMessage {

    private static ExtensionRegistry serializer = new EmptyExtensionRegistry();

    private final int type;
    
    private final String memo;
    
    private final int showType;
    
    /**
     * Throws MissingFieldException, listing each flag, when any of the three fields is
     * missing.
     */
    TypedMemo(TypedMemoBuilder builder) {
        // For example, if only type and memo arrived, the message contains " type:true memo:true
        // showType:false".
        if ((!builder.hasType || !builder.hasMemo || !builder.hasShowType)) {
            throw new MissingFieldException(
                    "Not all required fields were included, " + (" type:" + builder.hasType) + (" memo:" + builder.hasMemo) + (" showType:" + builder.hasShowType) + ", all fields that are false are mandatory but were not added");
        }

        this.type = builder.type;
        this.memo = builder.memo;
        this.showType = builder.showType;
    }

    @Override
    public final String toString() {
        String s = this.getClass().getName() + '(';

        s += "type = " + this.type + "   ";

        s += "memo = " + this.memo + "   ";

        s += "showType = " + this.showType + "   ";

        return s + ")";
    }

    @Override
    protected final int computeSerializedSize() {
        // Each int adds the tag size plus its varint size, or the tag size plus 10 bytes when
        // negative; a type of -3, for instance, counts as tag size + 10. The memo adds
        // computeStringSize for field 2.
        int i = 0;
        int j = this.type;

        if (j >= 0) {
            i += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(j);
        } else {
            i += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10;
        }

        i += CodedSizes.computeStringSize(2, this.memo);

        // j is reused for showType after the memo has been counted.
        j = this.showType;

        if (j >= 0) {
            i += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + CodedSizes.computeVarintSize(j);
        } else {
            i += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + 10;
        }

        return i;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        // Writes in the order the sizes were counted, with writeData after all three fields.
        output.writeInt(1, this.type);

        output.writeString(2, this.memo);

        output.writeInt(3, this.showType);

        output.writeData();
    }

    public static TypedMemo parseFrom(byte[] packet) throws IOException {
        CodedInput input = new ByteArrayCodedInput(packet, serializer);
        int fieldNumber;
        TypedMemoBuilder builder = null;

        builder = new TypedMemoBuilder();

        // A repeated field number keeps its last value, and unknown numbers are skipped.
        while ((fieldNumber = input.getNextFieldNumber()) > 0) {
            switch (fieldNumber) {
                case 1: {
                    builder.type = input.readInt();
                    builder.hasType = true;

                    break;
                }

                case 2: {
                    builder.memo = input.readString();
                    builder.hasMemo = true;

                    break;
                }

                case 3: {
                    builder.showType = input.readInt();
                    builder.hasShowType = true;

                    break;
                }

                default: {
                    input.skipUnknownField();
                }
            }
        }

        return new TypedMemo(builder);
    }
}
