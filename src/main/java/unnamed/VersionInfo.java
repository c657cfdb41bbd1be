/*
 * Defines an immutable message record with a required version id and a repeated list of raw
 * byte-string entries, and converts it to and from a tagged binary encoding. parseFrom appends
 * each field-2 payload to the builder's Vector and then calls the checking constructor.
 * computeSerializedSize and writeTo always include both fields, because the list has no presence
 * flag. versionID has no getter, so callers read only the list.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class VersionInfo extends AbstractMessage {
    /**
     * Given to each decoder in parseFrom, and set once in the static block.
     */
    private static ExtensionRegistry registry;

    // constructors
    public VersionInfo(VersionInfoBuilder builder) {
        this(builder, (byte) 0);
    }

    public static VersionInfoBuilder newBuilder() {
        return new VersionInfoBuilder();
    }

    private VersionInfo(VersionInfoBuilder builder, byte builderType) {
        // versionID is required. Input without field 1 makes construction throw
        // MissingFieldException.
        if (!builder.hasVersionId)
            throw new MissingFieldException("Not all required fields were included,  versionID:"
                + builder.hasVersionId + ", all fields that are false are mandatory but were not added");
        
        versionID = builder.versionID;
        // Keeps the builder's Vector by reference, so later changes to the builder's list also
        // show in the message.
        seedInfo = builder.seedInfo;
        
    }

    // field's (gets)
    public final Vector getSeedInfo() {
        return seedInfo;
    }

    @Override
    public final String toString() {
        String toString;
        toString = getClass().getName() + "(";
        toString += "versionID = " + versionID + "   ";
        toString += "seedInfo = " + seedInfo + "   ";
        toString += ")";
        return toString;
    }

    @Override
    protected final int computeSerializedSize() {
        // Adds the size of field 1 and then the list size with element kind 6, matching the
        // writeList call in writeTo.
        int memSize = 0;
        int tempMemSize = 0;
        
        {
            tempMemSize = versionID;
            // A negative versionID is counted as a fixed 10-byte sign-extended varint.
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
                memSize += 10;
            }
            
        }
        
        memSize += RepeatedSizes.computeListSize(2, 6, (Vector) seedInfo);
        return memSize;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        
        {
            output.writeInt(1, versionID);
        }
        
        output.writeList(2, 6, seedInfo);
        output.flush();
    }

    public static VersionInfo parseFrom(byte[] bytes) throws IOException {
        int tag;
        CodedInput input;
        VersionInfoBuilder builder;
        
        // create decoder
        input = new ByteArrayCodedInput(
                bytes,
                registry
        );
        
        // Loops over field numbers until readFieldNumber returns zero or less. Unknown numbers are
        // skipped.
        tag = input.readFieldNumber();
        builder = new VersionInfoBuilder();
        while (tag > 0) {
            switch (tag) {
            
                case 1:
                    builder.versionID = input.readInt();
                    builder.hasVersionId = true;
                    break;
                case 2:
                    {
                        ByteString tempByte1;
                        tempByte1 = input.readByteString();
                        
                        if (!(builder.hasSeedInfo))
                            builder.hasSeedInfo = true;
                        
                        // Each field-2 occurrence appends one undecoded ByteString, in input
                        // order.
                        builder.seedInfo.addElement(tempByte1);
                    }
                    break;
                
                default:
                    input.skipField();
                    break;
            }
            tag = input.readFieldNumber();
        }
        
        // Throws MissingFieldException if the input had no field 1.
        return new VersionInfo(builder);
    }

    // fields
    private final int versionID;

    private final Vector seedInfo;

    static {
        registry = new EmptyExtensionRegistry();
    }
}
