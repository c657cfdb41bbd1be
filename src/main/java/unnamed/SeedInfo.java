/*
 * Defines an immutable message record with a required int id and four optional fields: a byte
 * string, an int, a bool and a text field. It converts the record to and from a tagged binary
 * encoding. parseFrom fills a SeedInfoBuilder and hands it to the package-private constructor,
 * which rejects input lacking field 1. computeSerializedSize and writeTo follow the same field
 * order and the same presence flags, so the predicted size matches the written bytes. No
 * newBuilder exists here, so only code in this package can build one directly.
 */
package unnamed;

import java.io.IOException;

public final class SeedInfo extends AbstractMessage {
    /**
     * Passed to each decoder in parseFrom, and assigned once in the static block.
     */
    private static ExtensionRegistry registry;

    // constructors
    SeedInfo(SeedInfoBuilder builder) {
        this(builder, (byte) 0);
    }

    private SeedInfo(SeedInfoBuilder builder, byte builderType) {
        // seedID is required. A builder without hasSeedId makes construction throw
        // MissingFieldException.
        if (!builder.hasSeedId)
            throw new MissingFieldException("Not all required fields were included,  seedID:"
                + builder.hasSeedId + ", all fields that are false are mandatory but were not added");
        
        seedID = builder.seedID;
        seedInfoItemBase = builder.seedInfoItemBase;
        hasSeedInfoItemBase = builder.hasSeedInfoItemBase;
        gloryValue = builder.gloryValue;
        hasGloryValue = builder.hasGloryValue;
        isShopping = builder.isShopping;
        hasIsShopping = builder.hasIsShopping;
        desc = builder.desc;
        hasDesc = builder.hasDesc;
        
    }

    // field's (gets)
    public final int getSeedId() {
        return seedID;
    }
    public final ByteString getSeedInfoItemBase() {
        return seedInfoItemBase;
    }
    public final int getGloryValue() {
        return gloryValue;
    }
    /**
     * Returns whether field 4 was present, not the isShopping value itself. The value is not
     * exposed by any getter.
     */
    public final boolean hasIsShopping() {
        return hasIsShopping;
    }
    public final String getDesc() {
        return desc;
    }

    @Override
    public final String toString() {
        String toString;
        toString = getClass().getName() + "(";
        // seedID is always printed. Each optional field is printed only when its flag is set.
        toString += "seedID = " + seedID + "   ";
        if (hasSeedInfoItemBase)
            toString += "seedInfoItemBase = " + seedInfoItemBase + "   ";
        if (hasGloryValue)
            toString += "gloryValue = " + gloryValue + "   ";
        if (hasIsShopping)
            toString += "isShopping = " + isShopping + "   ";
        if (hasDesc)
            toString += "desc = " + desc + "   ";
        toString += ")";
        return toString;
    }

    @Override
    protected final int computeSerializedSize() {
        // Sums tag and value sizes per emitted field. For example, seedID 1 and a 10-byte
        // seedInfoItemBase give (1 + 1) + (1 + 1 + 10) = 14.
        int memSize = 0;
        int tempMemSize = 0;
        
        {
            tempMemSize = seedID;
            // A negative int costs a fixed 10-byte sign-extended varint.
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
                memSize += 10;
            }
            
        }
        
        if (hasSeedInfoItemBase) {
            // A byte-string field is counted as its tag, a varint length prefix, and the raw
            // bytes.
            tempMemSize = seedInfoItemBase.size();
            memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0));
            memSize += CodedSizes.computeVarintSize(tempMemSize)+tempMemSize;
        }
        
        if (hasGloryValue) {
            tempMemSize = gloryValue;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0));
                memSize += 10;
            }
            
        }
        
        if (hasIsShopping) {
            memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0));
            memSize++;
        }
        
        if (hasDesc) {
            // The size of the text field, including its tag and length prefix, is left to
            // computeStringSize, which must agree with writeString in writeTo.
            memSize += CodedSizes.computeStringSize(5, desc);
        }
        
        return memSize;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        
        {
            // seedID is always written. The optional fields follow in ascending order under the
            // same flags that computeSerializedSize checks.
            output.writeInt(1, seedID);
        }
        
        if (hasSeedInfoItemBase) {
            output.writeByteString(2, seedInfoItemBase);
        }
        
        if (hasGloryValue) {
            output.writeInt(3, gloryValue);
        }
        
        if (hasIsShopping) {
            output.writeBool(4, isShopping);
        }
        
        if (hasDesc) {
            output.writeString(5, desc);
        }
        
        output.flush();
    }

    public static SeedInfo parseFrom(byte[] bytes) throws IOException {
        int tag;
        CodedInput input;
        SeedInfoBuilder builder;
        
        // create decoder
        input = new ByteArrayCodedInput(
                bytes,
                registry
        );
        
        // Reads field numbers until readFieldNumber returns zero or less. Each known number sets a
        // value and its flag, and a later occurrence overwrites an earlier one.
        tag = input.readFieldNumber();
        builder = new SeedInfoBuilder();
        while (tag > 0) {
            switch (tag) {
            
                case 1:
                    builder.seedID = input.readInt();
                    builder.hasSeedId = true;
                    break;
                case 2:
                    builder.seedInfoItemBase = input.readByteString();
                    builder.hasSeedInfoItemBase = true;
                    break;
                case 3:
                    builder.gloryValue = input.readInt();
                    builder.hasGloryValue = true;
                    break;
                case 4:
                    builder.isShopping = input.readBool();
                    builder.hasIsShopping = true;
                    break;
                case 5:
                    builder.desc = input.readString();
                    builder.hasDesc = true;
                    break;
                
                // Unknown fields are skipped, so input with extra fields still decodes.
                default:
                    input.skipField();
                    break;
            }
            tag = input.readFieldNumber();
        }
        
        // Throws MissingFieldException if field 1 never appeared.
        return new SeedInfo(builder);
    }

    // fields
    private final int seedID;

    private final ByteString seedInfoItemBase;
    private final boolean hasSeedInfoItemBase;

    private final int gloryValue;
    private final boolean hasGloryValue;

    private final boolean isShopping;
    private final boolean hasIsShopping;

    private final String desc;
    private final boolean hasDesc;

    static {
        registry = new EmptyExtensionRegistry();
    }
}
