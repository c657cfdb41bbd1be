/*
 * Carries four required values, dtype, value, is_ds and flag, and converts them to and from a
 * tagged binary format. parseFrom fills a DataValueBuilder from the bytes, and the constructor
 * refuses the builder unless all four fields were seen. writeTo always writes fields 1 to 4 in
 * order, and computeSerializedSize sums the same four entries so its total matches what is
 * written; a change to one method has to be mirrored in the other.
 */
package unnamed;

import java.io.IOException;

public final class DataValue extends AbstractMessage
{
    /**
     * Extension registry passed to ByteArrayCodedInput in parseFrom; the static initializer
     * assigns it when the class loads.
     */
    private static ExtensionRegistry registry;
    private final int dataType;
    private final int value;
    private final boolean isDs;
    private final int flag;
    
    DataValue(final DataValueBuilder dataValueBuilder) {
        this(dataValueBuilder, (byte)0);
    }
    
    /**
     * Throws MissingFieldException listing every presence flag, e.g. "dtype:true value:false
     * is_ds:true flag:true" when field 2 never arrived; no partial DataValue is built.
     */
    private DataValue(final DataValueBuilder db, final byte b) {
        if (!db.hasDataType || !db.hasValue || !db.hasIsDs || !db.hasFlag) {
            throw new MissingFieldException("Not all required fields were included,  dtype:" + db.hasDataType + " value:" + db.hasValue + " is_ds:" + db.hasIsDs + " flag:" + db.hasFlag + ", all fields that are false are mandatory but were not added");
        }
        this.dataType = db.dataType;
        this.value = db.value;
        this.isDs = db.isDs;
        this.flag = db.flag;
    }
    
    public final int getDataType() {
        return this.dataType;
    }
    
    public final int getValue() {
        return this.value;
    }
    
    public final boolean isDs() {
        return this.isDs;
    }
    
    public final int getFlag() {
        return this.flag;
    }
    
    @Override
    public final String toString() {
        String string = this.getClass().getName() + "(";
        final String string2 = string + "dtype = " + this.dataType + "   ";
        final String string3 = string2 + "value = " + this.value + "   ";
        final String string4 = string3 + "is_ds = " + this.isDs + "   ";
        final String string5 = string4 + "flag = " + this.flag + "   ";
        return string5 + ")";
    }
    
    @Override
    protected final int computeSerializedSize() {
        int n2;
        final int n = this.dataType;
        // A non-negative int32 costs its tag plus varintSize of the value; a negative one is
        // charged a fixed 10 bytes, since the protocol buffer format sign-extends negative int32
        // values to 64 bits. Example: flag = -1 is costed as tag length + 10, not varintSize(-1).
        if (n >= 0) {
            n2 = CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(n);
        }
        else {
            n2 = CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
        }
        int n4 = 0 + n2;
        final int n5 = this.value;
        int n6;
        if (n5 >= 0) {
            n6 = CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + CodedSizes.varintSize(n5);
        }
        else {
            n6 = CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + 10;
        }
        final int n7 = n4 + n6;
        final boolean isDs = this.isDs;
        // A bool costs its tag plus one byte whatever its value, so isDs itself never changes the
        // total.
        final int n8 = n7 + (CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + 1);
        final int n9 = this.flag;
        int n10;
        if (n9 >= 0) {
            n10 = CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + CodedSizes.varintSize(n9);
        }
        else {
            n10 = CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10;
        }
        return n8 + n10;
    }
    
    @Override
    protected final void writeTo(final CodedOutput codedOutput) throws IOException {
        // All four fields are written unconditionally, with no presence checks, matching the rule
        // that all four are required; flush is called once after field 4.
        codedOutput.writeInt32(1, this.dataType);
        codedOutput.writeInt32(2, this.value);
        codedOutput.writeBool(3, this.isDs);
        codedOutput.writeInt32(4, this.flag);
        codedOutput.flush();
    }
    
    public static DataValue parseFrom(final byte[] array) throws IOException {
        final CodedInput codedInput = new ByteArrayCodedInput(array, DataValue.registry);
        final int readTag = codedInput.readTag();
        final DataValueBuilder dataValueBuilder = new DataValueBuilder();
        // Reads tags until readTag gives 0 or less; fields may arrive in any order, a repeated tag
        // overwrites the earlier value, and unknown tags are skipped, so only the final
        // constructor call decides whether the input was complete.
        for (int i = readTag; i > 0; i = codedInput.readTag()) {
            switch (i) {
                case 1: {
                    dataValueBuilder.dataType = codedInput.readInt32();
                    dataValueBuilder.hasDataType = true;
                    break;
                }
                case 2: {
                    dataValueBuilder.value = codedInput.readInt32();
                    dataValueBuilder.hasValue = true;
                    break;
                }
                case 3: {
                    dataValueBuilder.isDs = codedInput.readBool();
                    dataValueBuilder.hasIsDs = true;
                    break;
                }
                case 4: {
                    dataValueBuilder.flag = codedInput.readInt32();
                    dataValueBuilder.hasFlag = true;
                    break;
                }
                default: {
                    codedInput.skipField();
                    break;
                }
            }
        }
        return new DataValue(dataValueBuilder);
    }
    
    static {
        DataValue.registry = new EmptyExtensionRegistry();
    }
}
