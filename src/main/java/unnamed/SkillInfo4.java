/*
 * Describes one skill as a message: skillID (field 1) is required, fields 2 to 11 and 14 are
 * optional with a presence flag each, and fields 12 and 13 are integer lists. parseFrom fills a
 * SkillInfoBuilder2, and the constructor rejects the builder with MissingFieldException unless
 * skillIDSet is true, then copies every value and flag. toString, computeSize and writeFields all
 * consult the same has-flags, so a field left unset is neither printed, counted nor written. The
 * lists are shared with the builder rather than copied.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SkillInfo4 extends AbstractMessage {
    private static ExtensionRegistry codec = new EmptyExtensionRegistry();
    /**
     * skillID has no presence flag because the constructor refuses builders without it, so it is
     * always written, counted and printed.
     */
    private final int skillID;
    private final String skillName;
    /**
     * Each has-flag mirrors the builder's Set flag; when it is false the paired value is whatever
     * the builder held, 0 or null for a new builder, and is left out of toString, computeSize and
     * writeFields.
     */
    private final boolean hasSkillName;
    private final int iconID;
    private final boolean hasIconID;
    private final int skillType;
    private final boolean hasSkillType;
    private final int skillDest;
    private final boolean hasSkillDest;
    private final int assignCount;
    private final boolean hasAssignCount;
    private final int randomCount;
    private final boolean hasRandomCount;
    private final int skillTreeID;
    private final boolean hasSkillTreeID;
    private final int level;
    private final boolean hasLevel;
    private final String skillDesc;
    private final boolean hasSkillDesc;
    private final String nextLevelDesc;
    private final boolean hasNextLevelDesc;
    /**
     * useType and useValue hold Integer elements and have no presence flags; an empty list stands
     * for no values.
     */
    private final Vector useType;
    private final Vector useValue;
    private final int needSkillTreeLevel;
    private final boolean hasNeedSkillTreeLevel;

    /**
     * Public, so callers outside parseFrom can build a message from a filled SkillInfoBuilder2; it
     * throws the same exception when skillIDSet is false.
     */
    public SkillInfo4(SkillInfoBuilder2 builder) {
        this(builder, (byte) 0);
    }

    /**
     * Returns a new builder with every flag false and both lists empty; skillIDValue and
     * skillIDSet must be set before it is passed to the constructor.
     */
    public static SkillInfoBuilder2 newBuilder() {
        return new SkillInfoBuilder2();
    }

    private SkillInfo4(SkillInfoBuilder2 builder, byte unused) {
        // The check happens before any field is assigned, so a parse that never saw field 1 ends
        // in MissingFieldException rather than a message with skillID 0.
        if (!builder.skillIDSet) {
            throw new MissingFieldException("Not all required fields were included,  skillID:" + builder.skillIDSet + ", all fields that are false are mandatory but were not added");
        } else {
            this.skillID = builder.skillIDValue;
            this.skillName = builder.skillNameValue;
            this.hasSkillName = builder.skillNameSet;
            this.iconID = builder.iconIDValue;
            this.hasIconID = builder.iconIDSet;
            this.skillType = builder.skillTypeValue;
            this.hasSkillType = builder.skillTypeSet;
            this.skillDest = builder.skillDestValue;
            this.hasSkillDest = builder.skillDestSet;
            this.assignCount = builder.assignCountValue;
            this.hasAssignCount = builder.assignCountSet;
            this.randomCount = builder.randomCountValue;
            this.hasRandomCount = builder.randomCountSet;
            this.skillTreeID = builder.skillTreeIDValue;
            this.hasSkillTreeID = builder.skillTreeIDSet;
            this.level = builder.levelValue;
            this.hasLevel = builder.levelSet;
            this.skillDesc = builder.skillDescValue;
            this.hasSkillDesc = builder.skillDescSet;
            this.nextLevelDesc = builder.nextLevelDescValue;
            this.hasNextLevelDesc = builder.nextLevelDescSet;
            // The two lists are the builder's own Vectors, so later additions to the builder show
            // up here.
            this.useType = builder.useTypeValues;
            this.useValue = builder.useValueValues;
            this.needSkillTreeLevel = builder.needSkillTreeLevelValue;
            this.hasNeedSkillTreeLevel = builder.needSkillTreeLevelSet;
        }
    }

    /**
     * Getters do not check the has-flags, so with a new builder an unset int field reads as 0, the
     * same as a field really sent as 0, and an unset String reads as null.
     */
    public final int getSkillID() {
        return this.skillID;
    }

    public final String getSkillName() {
        return this.skillName;
    }

    public final int getIconID() {
        return this.iconID;
    }

    public final int getSkillType() {
        return this.skillType;
    }

    public final int getSkillDest() {
        return this.skillDest;
    }

    public final int getAssignCount() {
        return this.assignCount;
    }

    public final int getRandomCount() {
        return this.randomCount;
    }

    public final int getSkillTreeID() {
        return this.skillTreeID;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getSkillDesc() {
        return this.skillDesc;
    }

    public final String getNextLevelDesc() {
        return this.nextLevelDesc;
    }

    /**
     * Returns the live Vector; edits to it change later toString, computeSize and writeFields
     * results.
     */
    public final Vector getUseType() {
        return this.useType;
    }

    public final Vector getUseValue() {
        return this.useValue;
    }

    public final int getNeedSkillTreeLevel() {
        return this.needSkillTreeLevel;
    }

    @Override
    public final String toString() {
        // skillID and both lists are always printed, the other fields only when their flag is set,
        // so a message with only skillID 12 prints unnamed.SkillInfo4(skillID = 12   useType = []
        // useValue = []   ).
        String result = this.getClass().getName() + "(";
        result = result + "skillID = " + this.skillID + "   ";
        if(this.hasSkillName) {
            result = result + "skillName = " + this.skillName + "   ";
        }

        if(this.hasIconID) {
            result = result + "iconID = " + this.iconID + "   ";
        }

        if(this.hasSkillType) {
            result = result + "skillType = " + this.skillType + "   ";
        }

        if(this.hasSkillDest) {
            result = result + "skillDest = " + this.skillDest + "   ";
        }

        if(this.hasAssignCount) {
            result = result + "assignCount = " + this.assignCount + "   ";
        }

        if(this.hasRandomCount) {
            result = result + "randomCount = " + this.randomCount + "   ";
        }

        if(this.hasSkillTreeID) {
            result = result + "skillTreeID = " + this.skillTreeID + "   ";
        }

        if(this.hasLevel) {
            result = result + "level = " + this.level + "   ";
        }

        if(this.hasSkillDesc) {
            result = result + "skillDesc = " + this.skillDesc + "   ";
        }

        if(this.hasNextLevelDesc) {
            result = result + "nextLevelDesc = " + this.nextLevelDesc + "   ";
        }

        result = result + "useType = " + this.useType + "   ";
        result = result + "useValue = " + this.useValue + "   ";
        if(this.hasNeedSkillTreeLevel) {
            result = result + "needSkillTreeLevel = " + this.needSkillTreeLevel + "   ";
        }

        return result + ")";
    }

    // Negative ints are counted as ten bytes on the wire.
    @Override
    protected final int computeSize() {
        // value is reused by every int field below; each branch assigns it before use.
        int size = 0;
        int value;
        // Example: skillID 300 adds the tag size for field 1 plus varIntSize(300), while skillID
        // -1 adds the same tag size plus 10.
        if(this.skillID >= 0) {
            value = this.skillID;
            size += CodedSizes.varIntSize(WireFormat.makeTag(1, 0)) + CodedSizes.varIntSize(value);
        } else {
            size += CodedSizes.varIntSize(WireFormat.makeTag(1, 0)) + 10;
        }

        // String fields 2, 10 and 11 are sized by CodedSizes.stringSize with their field number,
        // and only when their flag is set.
        if(this.hasSkillName) {
            size += CodedSizes.stringSize(2, this.skillName);
        }

        // Example: hasIconID false adds nothing; hasIconID true with iconID 0 still adds the tag
        // size plus varIntSize(0), because presence comes from the flag, not the value.
        if(this.hasIconID) {
            if(this.iconID >= 0) {
                value = this.iconID;
                size += CodedSizes.varIntSize(WireFormat.makeTag(3, 0)) + CodedSizes.varIntSize(value);
            } else {
                size += CodedSizes.varIntSize(WireFormat.makeTag(3, 0)) + 10;
            }
        }

        if(this.hasSkillType) {
            if(this.skillType >= 0) {
                value = this.skillType;
                size += CodedSizes.varIntSize(WireFormat.makeTag(4, 0)) + CodedSizes.varIntSize(value);
            } else {
                size += CodedSizes.varIntSize(WireFormat.makeTag(4, 0)) + 10;
            }
        }

        if(this.hasSkillDest) {
            if(this.skillDest >= 0) {
                value = this.skillDest;
                size += CodedSizes.varIntSize(WireFormat.makeTag(5, 0)) + CodedSizes.varIntSize(value);
            } else {
                size += CodedSizes.varIntSize(WireFormat.makeTag(5, 0)) + 10;
            }
        }

        if(this.hasAssignCount) {
            if(this.assignCount >= 0) {
                value = this.assignCount;
                size += CodedSizes.varIntSize(WireFormat.makeTag(6, 0)) + CodedSizes.varIntSize(value);
            } else {
                size += CodedSizes.varIntSize(WireFormat.makeTag(6, 0)) + 10;
            }
        }

        if(this.hasRandomCount) {
            if(this.randomCount >= 0) {
                value = this.randomCount;
                size += CodedSizes.varIntSize(WireFormat.makeTag(7, 0)) + CodedSizes.varIntSize(value);
            } else {
                size += CodedSizes.varIntSize(WireFormat.makeTag(7, 0)) + 10;
            }
        }

        if(this.hasSkillTreeID) {
            if(this.skillTreeID >= 0) {
                value = this.skillTreeID;
                size += CodedSizes.varIntSize(WireFormat.makeTag(8, 0)) + CodedSizes.varIntSize(value);
            } else {
                size += CodedSizes.varIntSize(WireFormat.makeTag(8, 0)) + 10;
            }
        }

        if(this.hasLevel) {
            if(this.level >= 0) {
                value = this.level;
                size += CodedSizes.varIntSize(WireFormat.makeTag(9, 0)) + CodedSizes.varIntSize(value);
            } else {
                size += CodedSizes.varIntSize(WireFormat.makeTag(9, 0)) + 10;
            }
        }

        if(this.hasSkillDesc) {
            size += CodedSizes.stringSize(10, this.skillDesc);
        }

        if(this.hasNextLevelDesc) {
            size += CodedSizes.stringSize(11, this.nextLevelDesc);
        }

        // The lists are always passed to listSize, with the same 2 that writeFields uses and that
        // parseFrom pairs with readInt.
        size += RepeatedSizes.listSize(12, 2, this.useType);
        size += RepeatedSizes.listSize(13, 2, this.useValue);
        // Field 14 comes after the lists here and in writeFields, so both methods walk fields in
        // the same order, 1 through 14.
        if(this.hasNeedSkillTreeLevel) {
            if(this.needSkillTreeLevel >= 0) {
                value = this.needSkillTreeLevel;
                size += CodedSizes.varIntSize(WireFormat.makeTag(14, 0)) + CodedSizes.varIntSize(value);
            } else {
                size += CodedSizes.varIntSize(WireFormat.makeTag(14, 0)) + 10;
            }
        }

        return size;
    }

    @Override
    protected final void writeFields(CodedOutput output) throws IOException {
        // Field 1 is written unconditionally; the other singular fields follow in number order,
        // each behind its has-flag, matching the terms counted in computeSize.
        output.writeInt(1, this.skillID);
        if(this.hasSkillName) {
            output.writeString(2, this.skillName);
        }

        if(this.hasIconID) {
            output.writeInt(3, this.iconID);
        }

        if(this.hasSkillType) {
            output.writeInt(4, this.skillType);
        }

        if(this.hasSkillDest) {
            output.writeInt(5, this.skillDest);
        }

        if(this.hasAssignCount) {
            output.writeInt(6, this.assignCount);
        }

        if(this.hasRandomCount) {
            output.writeInt(7, this.randomCount);
        }

        if(this.hasSkillTreeID) {
            output.writeInt(8, this.skillTreeID);
        }

        if(this.hasLevel) {
            output.writeInt(9, this.level);
        }

        if(this.hasSkillDesc) {
            output.writeString(10, this.skillDesc);
        }

        if(this.hasNextLevelDesc) {
            output.writeString(11, this.nextLevelDesc);
        }

        // Both lists are passed every time, in the same order computeSize counts them.
        output.writeList(12, 2, this.useType);
        output.writeList(13, 2, this.useValue);
        if(this.hasNeedSkillTreeLevel) {
            output.writeInt(14, this.needSkillTreeLevel);
        }

        // finish runs once, after field 14, the last one.
        output.finish();
    }

    public static SkillInfo4 parseFrom(byte[] data) throws IOException {
        ExtensionRegistry registry = codec;
        CodedInput input = new ByteArrayCodedInput(data, registry);
        // Reading starts before the loop and repeats at each pass's end until readFieldNumber
        // gives zero or less.
        int field = input.readFieldNumber();
        SkillInfoBuilder2 builder = new SkillInfoBuilder2();
        for (; field > 0; field = input.readFieldNumber()) {
            switch (field) {
            // A singular field seen twice keeps its last value, since each case overwrites the
            // builder's value: field 1 read as 5 then 8 leaves skillID 8.
            case 1:
                builder.skillIDValue = input.readInt();
                builder.skillIDSet = true;
                break;
            case 2:
                builder.skillNameValue = input.readString();
                builder.skillNameSet = true;
                break;
            case 3:
                builder.iconIDValue = input.readInt();
                builder.iconIDSet = true;
                break;
            case 4:
                builder.skillTypeValue = input.readInt();
                builder.skillTypeSet = true;
                break;
            case 5:
                builder.skillDestValue = input.readInt();
                builder.skillDestSet = true;
                break;
            case 6:
                builder.assignCountValue = input.readInt();
                builder.assignCountSet = true;
                break;
            case 7:
                builder.randomCountValue = input.readInt();
                builder.randomCountSet = true;
                break;
            case 8:
                builder.skillTreeIDValue = input.readInt();
                builder.skillTreeIDSet = true;
                break;
            case 9:
                builder.levelValue = input.readInt();
                builder.levelSet = true;
                break;
            case 10:
                builder.skillDescValue = input.readString();
                builder.skillDescSet = true;
                break;
            case 11:
                builder.nextLevelDescValue = input.readString();
                builder.nextLevelDescSet = true;
                break;
            // Repeated fields instead append, keeping every value in arrival order.
            case 12: {
                int value = input.readInt();
                if(!builder.useTypeSet) {
                    builder.useTypeSet = true;
                }

                builder.useTypeValues.addElement(new Integer(value));
                break;
            }
            case 13: {
                int value = input.readInt();
                if(!builder.useValueSet) {
                    builder.useValueSet = true;
                }

                builder.useValueValues.addElement(new Integer(value));
                break;
            }
            case 14:
                builder.needSkillTreeLevelValue = input.readInt();
                builder.needSkillTreeLevelSet = true;
                break;
            // Unknown field numbers, such as 15, are skipped, so they touch no builder field.
            default:
                input.skipField();
                break;
            }
        }

        // Throws MissingFieldException from the constructor when the data had no field 1, even if
        // every other field was present.
        return new SkillInfo4(builder);
    }
}
