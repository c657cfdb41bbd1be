/*
 * Defines an immutable message record with six int fields, where field 1 is required and fields 2
 * through 6 are optional, and converts it to and from a tagged binary encoding. parseFrom decodes
 * bytes into a PlantInfoBuilder and then calls the checking constructor. computeSerializedSize
 * predicts the byte count that writeTo produces, field by field, in the same ascending order. Each
 * optional field has a presence flag that decides whether it is counted, written and printed.
 */
package unnamed;

import java.io.IOException;

public final class PlantInfo extends AbstractMessage {
    /**
     * Given to each decoder that parseFrom creates, and assigned once in the static block.
     */
    private static ExtensionRegistry registry;

    // constructors
    public PlantInfo(PlantInfoBuilder builder) {
        // Delegates to the private constructor so that the required-field check is always applied.
        this(builder, (byte) 0);
    }

    /**
     * Each call returns a new builder whose presence flags are all false.
     */
    public static PlantInfoBuilder newBuilder() {
        return new PlantInfoBuilder();
    }

    private PlantInfo(PlantInfoBuilder builder, byte builderType) {
        // plantID is the only required field. Bytes without field 1 make this throw
        // MissingFieldException, so a message never holds a default plantID that was never sent.
        if (!builder.hasPlantId)
            throw new MissingFieldException("Not all required fields were included,  plantID:"
                + builder.hasPlantId + ", all fields that are false are mandatory but were not added");
        
        plantID = builder.plantID;
        fieldID = builder.fieldID;
        hasFieldId = builder.hasFieldId;
        plantStatus = builder.plantStatus;
        hasPlantStatus = builder.hasPlantStatus;
        remainTime = builder.remainTime;
        hasRemainTime = builder.hasRemainTime;
        curfruitCount = builder.curfruitCount;
        hasCurfruitCount = builder.hasCurfruitCount;
        maxfruitCount = builder.maxfruitCount;
        hasMaxfruitCount = builder.hasMaxfruitCount;
        
    }

    // field's (gets)
    public final int getPlantId() {
        return plantID;
    }
    /**
     * Returns 0 when field 2 was absent. This getter cannot tell an absent value from a real 0,
     * because hasFieldId is not exposed.
     */
    public final int getFieldId() {
        return fieldID;
    }
    public final int getPlantStatus() {
        return plantStatus;
    }
    public final int getRemainTime() {
        return remainTime;
    }
    public final int getCurfruitCount() {
        return curfruitCount;
    }
    public final int getMaxfruitCount() {
        return maxfruitCount;
    }

    @Override
    public final String toString() {
        String toString;
        toString = getClass().getName() + "(";
        // plantID is always printed. Each other field is printed only when its presence flag is
        // set.
        toString += "plantID = " + plantID + "   ";
        if (hasFieldId)
            toString += "fieldID = " + fieldID + "   ";
        if (hasPlantStatus)
            toString += "plantStatus = " + plantStatus + "   ";
        if (hasRemainTime)
            toString += "remainTime = " + remainTime + "   ";
        if (hasCurfruitCount)
            toString += "curfruitCount = " + curfruitCount + "   ";
        if (hasMaxfruitCount)
            toString += "maxfruitCount = " + maxfruitCount + "   ";
        toString += ")";
        return toString;
    }

    @Override
    protected final int computeSerializedSize() {
        // Adds the one-byte tag plus the varint size of each emitted field. For example, plantID 5
        // and remainTime 1000 give (1 + 1) + (1 + 2) = 5 bytes.
        int memSize = 0;
        int tempMemSize = 0;
        
        {
            tempMemSize = plantID;
            // A negative int is encoded as a 10-byte sign-extended varint, so the size is fixed at
            // 10 instead of being computed.
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
                memSize += 10;
            }
            
        }
        
        if (hasFieldId) {
            tempMemSize = fieldID;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0));
                memSize += 10;
            }
            
        }
        
        if (hasPlantStatus) {
            tempMemSize = plantStatus;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0));
                memSize += 10;
            }
            
        }
        
        if (hasRemainTime) {
            tempMemSize = remainTime;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0));
                memSize += 10;
            }
            
        }
        
        if (hasCurfruitCount) {
            tempMemSize = curfruitCount;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(5, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(5, 0));
                memSize += 10;
            }
            
        }
        
        if (hasMaxfruitCount) {
            tempMemSize = maxfruitCount;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(6, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(6, 0));
                memSize += 10;
            }
            
        }
        
        return memSize;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        
        {
            // Field 1 is written unconditionally. The others are written in the same order, and
            // under the same flags, that computeSerializedSize uses.
            output.writeInt(1, plantID);
        }
        
        if (hasFieldId) {
            output.writeInt(2, fieldID);
        }
        
        if (hasPlantStatus) {
            output.writeInt(3, plantStatus);
        }
        
        if (hasRemainTime) {
            output.writeInt(4, remainTime);
        }
        
        if (hasCurfruitCount) {
            output.writeInt(5, curfruitCount);
        }
        
        if (hasMaxfruitCount) {
            output.writeInt(6, maxfruitCount);
        }
        
        output.flush();
    }

    public static PlantInfo parseFrom(byte[] bytes) throws IOException {
        int tag;
        CodedInput input;
        PlantInfoBuilder builder;
        
        // create decoder
        input = new ByteArrayCodedInput(
                bytes,
                registry
        );
        
        // Reads field numbers until readFieldNumber returns zero or less. Each number picks the
        // reader for that field.
        tag = input.readFieldNumber();
        builder = new PlantInfoBuilder();
        while (tag > 0) {
            switch (tag) {
            
                case 1:
                    // A repeated scalar field is not merged. The last occurrence in the input
                    // replaces any earlier one.
                    builder.plantID = input.readInt();
                    builder.hasPlantId = true;
                    break;
                case 2:
                    builder.fieldID = input.readInt();
                    builder.hasFieldId = true;
                    break;
                case 3:
                    builder.plantStatus = input.readInt();
                    builder.hasPlantStatus = true;
                    break;
                case 4:
                    builder.remainTime = input.readInt();
                    builder.hasRemainTime = true;
                    break;
                case 5:
                    builder.curfruitCount = input.readInt();
                    builder.hasCurfruitCount = true;
                    break;
                case 6:
                    builder.maxfruitCount = input.readInt();
                    builder.hasMaxfruitCount = true;
                    break;
                
                // Unknown field numbers are skipped, so input with extra fields still decodes.
                default:
                    input.skipField();
                    break;
            }
            tag = input.readFieldNumber();
        }
        
        // Uses the public constructor, so decoding input without field 1 throws instead of
        // returning.
        return new PlantInfo(builder);
    }

    // fields
    private final int plantID;

    private final int fieldID;
    private final boolean hasFieldId;

    private final int plantStatus;
    private final boolean hasPlantStatus;

    private final int remainTime;
    private final boolean hasRemainTime;

    private final int curfruitCount;
    private final boolean hasCurfruitCount;

    private final int maxfruitCount;
    private final boolean hasMaxfruitCount;

    static {
        // Runs once, at class load, so registry is set before parseFrom can run.
        registry = new EmptyExtensionRegistry();
    }
}
