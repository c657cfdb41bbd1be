/*
 * Defines an immutable message record holding a required player id, a repeated list of raw
 * byte-string entries, and two optional counts, and converts it to and from a tagged binary
 * encoding. parseFrom decodes into a PlayerFieldsBuilder, appending each field-2 occurrence to its
 * Vector, and then calls the checking constructor. computeSerializedSize and writeTo visit fields
 * 1 through 4 in the same order, so the predicted size matches the written bytes. The list entries
 * stay as undecoded ByteString payloads inside this class.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PlayerFields extends AbstractMessage {
    /**
     * Given to each decoder in parseFrom, and set once in the static block.
     */
    private static ExtensionRegistry registry;

    // constructors
    public PlayerFields(PlayerFieldsBuilder builder) {
        // Delegates to the private constructor so that the playerID check always runs.
        this(builder, (byte) 0);
    }

    public static PlayerFieldsBuilder newBuilder() {
        return new PlayerFieldsBuilder();
    }

    private PlayerFields(PlayerFieldsBuilder builder, byte builderType) {
        // Field 1 is required. Input without it makes construction throw MissingFieldException.
        if (!builder.hasPlayerId)
            throw new MissingFieldException("Not all required fields were included,  playerID:"
                + builder.hasPlayerId + ", all fields that are false are mandatory but were not added");
        
        playerID = builder.playerID;
        // Keeps the builder's Vector itself, not a copy, so the builder and the message see the
        // same list.
        fieldInfoList = builder.fieldInfoList;
        currentCount = builder.currentCount;
        hasCurrentCount = builder.hasCurrentCount;
        maxCount = builder.maxCount;
        hasMaxCount = builder.hasMaxCount;
        
    }

    // field's (gets)
    public final Vector getFieldInfoList() {
        return fieldInfoList;
    }
    public final int getCurrentCount() {
        return currentCount;
    }
    public final int getMaxCount() {
        return maxCount;
    }

    @Override
    public final String toString() {
        String toString;
        toString = getClass().getName() + "(";
        // playerID and the list are always printed. The two counts are printed only when their
        // flags are set.
        toString += "playerID = " + playerID + "   ";
        toString += "fieldInfoList = " + fieldInfoList + "   ";
        if (hasCurrentCount)
            toString += "currentCount = " + currentCount + "   ";
        if (hasMaxCount)
            toString += "maxCount = " + maxCount + "   ";
        toString += ")";
        return toString;
    }

    @Override
    protected final int computeSerializedSize() {
        // Sums tag plus value sizes in writeTo order. For example, playerID 7 with an empty list
        // and currentCount 3 gives (1 + 1) + 0 + (1 + 1) = 4, assuming an empty list adds 0 bytes.
        int memSize = 0;
        int tempMemSize = 0;
        
        {
            tempMemSize = playerID;
            // A negative int takes a fixed 10-byte sign-extended varint, so no computed size is
            // used for it.
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
                memSize += 10;
            }
            
        }
        
        // The list is always counted, using element kind 6, which matches the writeList call in
        // writeTo.
        memSize += RepeatedSizes.computeListSize(2, 6, (Vector) fieldInfoList);
        if (hasCurrentCount) {
            tempMemSize = currentCount;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0));
                memSize += 10;
            }
            
        }
        
        if (hasMaxCount) {
            tempMemSize = maxCount;
            if (tempMemSize >= 0) {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0));
                memSize += CodedSizes.computeVarintSize(tempMemSize);
            } else {
                memSize += CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0));
                memSize += 10;
            }
            
        }
        
        return memSize;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        
        {
            // playerID is always written. The list and the optional counts follow in the order
            // that computeSerializedSize uses.
            output.writeInt(1, playerID);
        }
        
        output.writeList(2, 6, fieldInfoList);
        if (hasCurrentCount) {
            output.writeInt(3, currentCount);
        }
        
        if (hasMaxCount) {
            output.writeInt(4, maxCount);
        }
        
        output.flush();
    }

    public static PlayerFields parseFrom(byte[] bytes) throws IOException {
        int tag;
        CodedInput input;
        PlayerFieldsBuilder builder;
        
        // create decoder
        input = new ByteArrayCodedInput(
                bytes,
                registry
        );
        
        // Reads field numbers until readFieldNumber returns zero or less. Unknown numbers are
        // skipped.
        tag = input.readFieldNumber();
        builder = new PlayerFieldsBuilder();
        while (tag > 0) {
            switch (tag) {
            
                case 1:
                    builder.playerID = input.readInt();
                    builder.hasPlayerId = true;
                    break;
                case 2:
                    {
                        ByteString tempByte1;
                        tempByte1 = input.readByteString();
                        
                        if (!(builder.hasFieldInfoList))
                            builder.hasFieldInfoList = true;
                        
                        // Each field-2 occurrence appends one raw ByteString, so entries keep
                        // their input order and are not parsed here.
                        builder.fieldInfoList.addElement(tempByte1);
                    }
                    break;
                case 3:
                    // Scalar fields that repeat are overwritten, so the last value wins.
                    builder.currentCount = input.readInt();
                    builder.hasCurrentCount = true;
                    break;
                case 4:
                    builder.maxCount = input.readInt();
                    builder.hasMaxCount = true;
                    break;
                
                default:
                    input.skipField();
                    break;
            }
            tag = input.readFieldNumber();
        }
        
        // Throws MissingFieldException if the input carried no field 1.
        return new PlayerFields(builder);
    }

    // fields
    private final int playerID;

    /**
     * Has no presence flag of its own. An empty Vector means "no entries".
     */
    private final Vector fieldInfoList;

    private final int currentCount;
    private final boolean hasCurrentCount;

    private final int maxCount;
    private final boolean hasMaxCount;

    static {
        registry = new EmptyExtensionRegistry();
    }
}
