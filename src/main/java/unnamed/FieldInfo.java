/*
 * Defines an immutable message record with thirteen numbered fields (numbers 1 through 13) and
 * converts it to and from a tagged binary encoding. A FieldInfoBuilder is filled first, either by
 * the caller or by parseFrom, and is then turned into a message by the constructor. The
 * constructor copies every value and presence flag and rejects a builder that lacks field 1.
 * computeSerializedSize and writeTo walk the fields in the same order and skip the same absent
 * optional fields, so the predicted size matches the bytes written. toString also prints only the
 * fields whose presence flags are set.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class FieldInfo extends AbstractMessage {
    /**
     * Passed to every decoder that parseFrom creates; the static block at the end of the class
     * assigns it once.
     */
    private static ExtensionRegistry registry;

    // constructors
    public FieldInfo(FieldInfoBuilder builder) {
        // Delegates to the private constructor, which holds the required-field check, so both ways
        // of building the message are checked.
        this(builder, (byte) 0);
    }

    /**
     * Each call returns a new builder with all presence flags false and two empty Vectors, so
     * builders are never shared.
     */
    public static FieldInfoBuilder newBuilder() {
        return new FieldInfoBuilder();
    }

    private FieldInfo(FieldInfoBuilder builder, byte builderType) {
        // Field 1 is the only required field. For example, parsing bytes that carry only field 2
        // leaves hasFieldId false, and this line throws MissingFieldException instead of producing
        // a message with fieldID 0.
        if (!builder.hasFieldId)
            throw new MissingFieldException("Not all required fields were included,  fieldID:"
                + builder.hasFieldId + ", all fields that are false are mandatory but were not added");
        
        fieldID = builder.fieldID;
        fieldType = builder.fieldType;
        hasFieldType = builder.hasFieldType;
        fieldStatus = builder.fieldStatus;
        hasFieldStatus = builder.hasFieldStatus;
        needPlayerVipLevel = builder.needPlayerVipLevel;
        hasNeedPlayerVipLevel = builder.hasNeedPlayerVipLevel;
        needCaveLevel = builder.needCaveLevel;
        hasNeedCaveLevel = builder.hasNeedCaveLevel;
        needMoney = builder.needMoney;
        hasNeedMoney = builder.hasNeedMoney;
        needGold = builder.needGold;
        hasNeedGold = builder.hasNeedGold;
        isPlanted = builder.isPlanted;
        hasIsPlanted = builder.hasIsPlanted;
        plantInfo = builder.plantInfo;
        hasPlantInfo = builder.hasPlantInfo;
        stealCount = builder.stealCount;
        hasStealCount = builder.hasStealCount;
        // The Vector is assigned, not copied, so the message and the builder keep the same list,
        // and later changes through either one appear in both.
        thiefIDs = builder.thiefIDs;
        thiefNames = builder.thiefNames;
        isCanSteal = builder.isCanSteal;
        hasIsCanSteal = builder.hasIsCanSteal;
        
    }

    // field's (gets)
    public final int getFieldId() {
        return fieldID;
    }
    public final int getFieldType() {
        return fieldType;
    }
    public final int getFieldStatus() {
        return fieldStatus;
    }
    public final ByteString getPlantInfo() {
        return plantInfo;
    }
    public final int getStealCount() {
        return stealCount;
    }
    /**
     * Returns the message's own Vector. Adding to it changes what writeTo sends and what
     * computeSerializedSize counts.
     */
    public final Vector getThiefIds() {
        return thiefIDs;
    }
    public final Vector getThiefNames() {
        return thiefNames;
    }
    public final boolean isCanSteal() {
        return isCanSteal;
    }

    @Override
    public final String toString() {
        // Field 1 and both repeated lists are always printed. Each optional field is printed only
        // when its presence flag is set, so a field that was never set does not show as a
        // misleading 0 or false.
        String toString;
        toString = getClass().getName() + "(";
        toString += "fieldID = " + fieldID + "   ";
        if (hasFieldType)
            toString += "fieldType = " + fieldType + "   ";
        if (hasFieldStatus)
            toString += "fieldStatus = " + fieldStatus + "   ";
        if (hasNeedPlayerVipLevel)
            toString += "needPlayerVipLevel = " + needPlayerVipLevel + "   ";
        if (hasNeedCaveLevel)
            toString += "needCaveLevel = " + needCaveLevel + "   ";
        if (hasNeedMoney)
            toString += "needMoney = " + needMoney + "   ";
        if (hasNeedGold)
            toString += "needGold = " + needGold + "   ";
        if (hasIsPlanted)
            toString += "isPlanted = " + isPlanted + "   ";
        if (hasPlantInfo)
            toString += "plantInfo = " + plantInfo + "   ";
        if (hasStealCount)
            toString += "stealCount = " + stealCount + "   ";
        toString += "thiefIDs = " + thiefIDs + "   ";
        toString += "thiefNames = " + thiefNames + "   ";
        if (hasIsCanSteal)
            toString += "isCanSteal = " + isCanSteal + "   ";
        toString += ")";
        return toString;
    }

    @Override
    protected final int computeSerializedSize() {
        // Sums the tag bytes plus the value bytes for each field that writeTo will emit, in the
        // same order. For example, fieldID 300 with no other data gives a one-byte tag plus a
        // two-byte varint for 300, which makes 3.
        int memSize = 0;
        int tempMemSize = 0;
        
        {
            tempMemSize = fieldID;
            // A negative int is written as a sign-extended 64-bit varint, which always takes 10
            // bytes under the protobuf varint rules. Only values of zero or more get the shorter
            // computed size.
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
                memSize += 10;
            }
            
        }
        
        if (hasFieldType) {
            tempMemSize = fieldType;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0));
                memSize += 10;
            }
            
        }
        
        if (hasFieldStatus) {
            tempMemSize = fieldStatus;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0));
                memSize += 10;
            }
            
        }
        
        if (hasNeedPlayerVipLevel) {
            tempMemSize = needPlayerVipLevel;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0));
                memSize += 10;
            }
            
        }
        
        if (hasNeedCaveLevel) {
            tempMemSize = needCaveLevel;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(5, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(5, 0));
                memSize += 10;
            }
            
        }
        
        if (hasNeedMoney) {
            tempMemSize = needMoney;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(6, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(6, 0));
                memSize += 10;
            }
            
        }
        
        if (hasNeedGold) {
            tempMemSize = needGold;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(7, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(7, 0));
                memSize += 10;
            }
            
        }
        
        if (hasIsPlanted) {
            // A bool costs its tag plus exactly one value byte, whatever the value is.
            memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(8, 0));
            memSize++;
        }
        
        if (hasPlantInfo) {
            // A byte-string field costs its tag, a varint holding the length, and the bytes
            // themselves. For example, 200 bytes of plantInfo cost 1 + 2 + 200 = 203.
            tempMemSize = plantInfo.size();
            memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(9, 0));
            memSize += CodedSizes.computeVarintSize(tempMemSize)+tempMemSize;
        }
        
        if (hasStealCount) {
            tempMemSize = stealCount;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(10, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(10, 0));
                memSize += 10;
            }
            
        }
        
        // Both repeated lists are always counted, with no presence check. RepeatedSizes handles
        // per-element tags, and an empty Vector is passed as it stands.
        memSize += RepeatedSizes.computeListSize(11, 2, (Vector) thiefIDs);
        memSize += RepeatedSizes.computeListSize(12, 2, (Vector) thiefNames);
        if (hasIsCanSteal) {
            memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(13, 0));
            memSize++;
        }
        
        return memSize;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        
        {
            // Field 1 is written unconditionally because the constructor guarantees it is present.
            // The remaining fields follow in ascending number, in the same order that
            // computeSerializedSize sums them.
            output.writeInt(1, fieldID);
        }
        
        if (hasFieldType) {
            output.writeInt(2, fieldType);
        }
        
        if (hasFieldStatus) {
            output.writeInt(3, fieldStatus);
        }
        
        if (hasNeedPlayerVipLevel) {
            output.writeInt(4, needPlayerVipLevel);
        }
        
        if (hasNeedCaveLevel) {
            output.writeInt(5, needCaveLevel);
        }
        
        if (hasNeedMoney) {
            output.writeInt(6, needMoney);
        }
        
        if (hasNeedGold) {
            output.writeInt(7, needGold);
        }
        
        if (hasIsPlanted) {
            output.writeBool(8, isPlanted);
        }
        
        if (hasPlantInfo) {
            output.writeByteString(9, plantInfo);
        }
        
        if (hasStealCount) {
            output.writeInt(10, stealCount);
        }
        
        // Both lists are always handed to writeList, which emits whatever elements they hold.
        output.writeList(11, 2, thiefIDs);
        output.writeList(12, 2, thiefNames);
        if (hasIsCanSteal) {
            output.writeBool(13, isCanSteal);
        }
        
        output.flush();
    }

    public static FieldInfo parseFrom(byte[] bytes) throws IOException {
        int tag;
        CodedInput input;
        FieldInfoBuilder builder;
        
        // create decoder
        input = new ByteArrayCodedInput(
                bytes,
                registry
        );
        
        // The first field number is read before the loop, and the next one at the end of each
        // pass. A value of zero or less ends decoding.
        tag = input.readFieldNumber();
        builder = new FieldInfoBuilder();
        while (tag > 0) {
            switch (tag) {
            
                case 1:
                    // If a scalar field appears more than once in the input, each later occurrence
                    // overwrites the earlier value, so the last one wins.
                    builder.fieldID = input.readInt();
                    builder.hasFieldId = true;
                    break;
                case 2:
                    builder.fieldType = input.readInt();
                    builder.hasFieldType = true;
                    break;
                case 3:
                    builder.fieldStatus = input.readInt();
                    builder.hasFieldStatus = true;
                    break;
                case 4:
                    builder.needPlayerVipLevel = input.readInt();
                    builder.hasNeedPlayerVipLevel = true;
                    break;
                case 5:
                    builder.needCaveLevel = input.readInt();
                    builder.hasNeedCaveLevel = true;
                    break;
                case 6:
                    builder.needMoney = input.readInt();
                    builder.hasNeedMoney = true;
                    break;
                case 7:
                    builder.needGold = input.readInt();
                    builder.hasNeedGold = true;
                    break;
                case 8:
                    builder.isPlanted = input.readBool();
                    builder.hasIsPlanted = true;
                    break;
                case 9:
                    builder.plantInfo = input.readByteString();
                    builder.hasPlantInfo = true;
                    break;
                case 10:
                    builder.stealCount = input.readInt();
                    builder.hasStealCount = true;
                    break;
                case 11:
                    {
                        int tempInt1;
                        tempInt1 = input.readInt();
                        
                        if (!(builder.hasThiefIds))
                            builder.hasThiefIds = true;
                        
                        // Each occurrence of field 11 appends one boxed Integer, so three tagged
                        // entries give a three-element Vector in input order.
                        builder.thiefIDs.addElement(new Integer(tempInt1));
                    }
                    break;
                case 12:
                    {
                        int tempInt1;
                        tempInt1 = input.readInt();
                        
                        if (!(builder.hasThiefNames))
                            builder.hasThiefNames = true;
                        
                        // Field 12 entries are read with readInt and boxed as Integer, exactly
                        // like field 11.
                        builder.thiefNames.addElement(new Integer(tempInt1));
                    }
                    break;
                case 13:
                    builder.isCanSteal = input.readBool();
                    builder.hasIsCanSteal = true;
                    break;
                
                // An unrecognised field number is skipped rather than rejected, so input carrying
                // extra fields still decodes.
                default:
                    input.skipField();
                    break;
            }
            tag = input.readFieldNumber();
        }
        
        // Goes through the public constructor, so input without field 1 makes parseFrom throw
        // MissingFieldException.
        return new FieldInfo(builder);
    }

    // fields
    private final int fieldID;

    private final int fieldType;
    private final boolean hasFieldType;

    private final int fieldStatus;
    private final boolean hasFieldStatus;

    private final int needPlayerVipLevel;
    private final boolean hasNeedPlayerVipLevel;

    private final int needCaveLevel;
    private final boolean hasNeedCaveLevel;

    private final int needMoney;
    private final boolean hasNeedMoney;

    private final int needGold;
    private final boolean hasNeedGold;

    private final boolean isPlanted;
    private final boolean hasIsPlanted;

    private final ByteString plantInfo;
    private final boolean hasPlantInfo;

    private final int stealCount;
    private final boolean hasStealCount;

    /**
     * No presence flag is kept for this field. An empty Vector stands for "none", and the list is
     * always written and printed.
     */
    private final Vector thiefIDs;

    private final Vector thiefNames;

    private final boolean isCanSteal;
    private final boolean hasIsCanSteal;

    static {
        // Runs once, when the class is loaded, before any parseFrom call can use the registry.
        registry = new EmptyExtensionRegistry();
    }
}
