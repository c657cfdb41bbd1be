/*
 * Holds one skill record as an immutable message and converts it to and from a tagged varint wire
 * format, using LayoutParams as its builder. The builder's field names differ from the message's.
 * For example, parseFrom stores wire field 3, spend, in LayoutParams.level and wire field 2,
 * level, in LayoutParams.slot, and the constructor maps them back, so any change must keep both
 * sides matched. computeSerializedSize and writeTo cover fields 1 to 8 in ascending order under
 * the same presence flags, and only id is required.
 */
package unnamed;

public final class SkillInfo3 extends AbstractMessage {
    /**
     * One registry instance is shared by every parse of this message.
     */
    private static ExtensionRegistry codecFactory = new EmptyExtensionRegistry();


    /**
     * Returns an empty LayoutParams. Set index and hasIndex, which become the required id, and use
     * the builder's own names for the other fields.
     */
    public static LayoutParams newBuilder() {
        return new LayoutParams();
    }

    /**
     * Delegates to the private constructor, which does not read the byte argument.
     */
    public SkillInfo3(LayoutParams builder) {
        this(builder, (byte) 0);
    }

    /**
     * Requires hasIndex, or throws MissingFieldException with a message that names "id". The copy
     * then maps index to id, label to skillName, title to skillDesc, width to upGradeUse, height
     * to needGuildLevel and offset to skillState.
     */
    private SkillInfo3(LayoutParams builder, byte unused) {
        if (!(builder.hasIndex)) {
            throw new MissingFieldException(
                    "Not all required fields were included,  id:" + builder.hasIndex +
                            ", all fields that are false are mandatory but were not added");
        }
        this.id = builder.index;
        // The mapping shifts here: the message's level comes from builder.slot, and on the next
        // line spend comes from builder.level.
        this.level = builder.slot;
        this.hasLevel = builder.hasSlot;
        this.spend = builder.level;
        this.hasSpend = builder.hasLevel;
        this.skillName = builder.label;
        this.hasSkillName = builder.hasLabel;
        this.skillDesc = builder.title;
        this.hasSkillDesc = builder.hasTitle;
        this.upGradeUse = builder.width;
        this.hasUpGradeUse = builder.hasWidth;
        this.needGuildLevel = builder.height;
        this.hasNeedGuildLevel = builder.hasHeight;
        this.skillState = builder.offset;
        this.hasSkillState = builder.hasOffset;
    }

    // Member Variables 
    private final int id;

    /**
     * Each optional field pairs with a has-flag. When the flag is false, the value is the builder
     * default of 0 or null and is neither printed nor written.
     */
    private final int level;
    private final boolean hasLevel;

    private final int spend;
    private final boolean hasSpend;

    private final String skillName;
    private final boolean hasSkillName;

    private final String skillDesc;
    private final boolean hasSkillDesc;

    private final int upGradeUse;
    private final boolean hasUpGradeUse;

    private final int needGuildLevel;
    private final boolean hasNeedGuildLevel;

    private final int skillState;
    private final boolean hasSkillState;


    public final int getId() {
        return this.id;
    }

    /**
     * Returns 0 when field 2 was absent, which can't be told apart from a real level of 0 here.
     */
    public final int getLevel() {
        return this.level;
    }

    /**
     * Returns 0 when field 3 was absent.
     */
    public final int getSpend() {
        return this.spend;
    }

    /**
     * Returns null when field 4 was absent; getSkillDesc below behaves the same for field 5.
     */
    public final String getSkillName() {
        return this.skillName;
    }

    public final String getSkillDesc() {
        return this.skillDesc;
    }

    public final int getUpGradeUse() {
        return this.upGradeUse;
    }

    public final int getNeedGuildLevel() {
        return this.needGuildLevel;
    }

    public final int getSkillState() {
        return this.skillState;
    }

    @Override
    public final String toString() {
        // For id 3 with only skillName "Fire" set, this gives "unnamed.SkillInfo3(id = 3
        // skillName = Fire   )".
        java.lang.StringBuilder out = new java.lang.StringBuilder((this.getClass()).getName());
        out.append("(");

        out.append("id = ").append(this.id).append("   ");
        if (this.hasLevel) {
            out.append("level = ").append(this.level).append("   ");
        }
        if (this.hasSpend) {
            out.append("spend = ").append(this.spend).append("   ");
        }
        if (this.hasSkillName) {
            out.append("skillName = ").append(this.skillName).append("   ");
        }
        if (this.hasSkillDesc) {
            out.append("skillDesc = ").append(this.skillDesc).append("   ");
        }
        if (this.hasUpGradeUse) {
            out.append("upGradeUse = ").append(this.upGradeUse).append("   ");
        }
        if (this.hasNeedGuildLevel) {
            out.append("needGuildLevel = ").append(this.needGuildLevel).append("   ");
        }
        if (this.hasSkillState) {
            out.append("skillState = ").append(this.skillState).append("   ");
        }
        out.append(")");
        return out.toString();
    }

    @Override
    protected final int computeSerializedSize() {
        // Adds tag and value sizes per field. A non-negative int uses its varint length, so a
        // level of 200 takes 2 bytes, while any negative int costs 10 bytes, the size of a
        // sign-extended int32 varint.
        int size = 0;
        // 参数1################################################################################
        {
            int x = this.id;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(1, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(1, 0));
                size += 10;// 定值
            }
        }

        // 参数2################################################################################
        if (this.hasLevel) {
            int x = this.level;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(2, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(2, 0));
                size += 10;// 定值
            }
        }

        // 参数3################################################################################
        if (this.hasSpend) {
            int x = this.spend;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(3, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(3, 0));
                size += 10;// 定值
            }
        }

        // 参数4################################################################################
        if (this.hasSkillName) {
            String x = this.skillName;
            // computeStringSize takes the field number, so no tag is added separately here as it
            // is in the int blocks.
            size += CodedSizes.computeStringSize(4, x);
        }

        // 参数5################################################################################
        if (this.hasSkillDesc) {
            String x = this.skillDesc;
            size += CodedSizes.computeStringSize(5, x);
        }

        // 参数6################################################################################
        if (this.hasUpGradeUse) {
            int x = this.upGradeUse;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(6, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(6, 0));
                size += 10;// 定值
            }
        }

        // 参数7################################################################################
        if (this.hasNeedGuildLevel) {
            int x = this.needGuildLevel;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(7, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(7, 0));
                size += 10;// 定值
            }
        }

        // 参数8################################################################################
        if (this.hasSkillState) {
            int x = this.skillState;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(8, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(8, 0));
                size += 10;// 定值
            }
        }

        return size;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws java.io.IOException {
        // Writes id unconditionally and then each optional field under the same flag its size
        // block tests, in the same order.
        output.writeInt32(1, this.id);

        if (this.hasLevel) {
            output.writeInt32(2, this.level);
        }
        if (this.hasSpend) {
            output.writeInt32(3, this.spend);
        }
        if (this.hasSkillName) {
            output.writeString(4, this.skillName);
        }
        if (this.hasSkillDesc) {
            output.writeString(5, this.skillDesc);
        }
        if (this.hasUpGradeUse) {
            output.writeInt32(6, this.upGradeUse);
        }
        if (this.hasNeedGuildLevel) {
            output.writeInt32(7, this.needGuildLevel);
        }
        if (this.hasSkillState) {
            output.writeInt32(8, this.skillState);
        }
        // The flush comes after the last field, so each call ends with a flushed output.
        output.flush();
    }

    /**
     * Loops until readTag returns zero or less, storing each known field into the differently
     * named LayoutParams member. A repeated tag keeps its last value, and unknown tags are
     * skipped.
     */
    public static SkillInfo3 parseFrom(byte buf[]) throws java.io.IOException {
        ExtensionRegistry extension = codecFactory;
        CodedInput coder = new ByteArrayCodedInput(buf, extension);
        int tag = coder.readTag();
        LayoutParams builder = new LayoutParams();
        while (tag > 0) {
            switch (tag) {
                // id 1 RI32
                case 1:
                    // Reusing tag for the value is harmless, because readTag overwrites it before
                    // the loop test.
                    tag = coder.readInt32();
                    builder.index = tag;
                    builder.hasIndex = true;
                    break;

                // level 2 OI32 1
                case 2:
                    // Field 2 lands in builder.slot, which the constructor copies into level.
                    tag = coder.readInt32();
                    builder.slot = tag;
                    builder.hasSlot = true;
                    break;

                // spend 3 OI32 1
                case 3:
                    // Field 3 lands in builder.level, which the constructor moves into spend.
                    tag = coder.readInt32();
                    builder.level = tag;
                    builder.hasLevel = true;
                    break;

                // skillName 4 OSTRING 3
                case 4:
                    String v = coder.readString();
                    builder.label = v;
                    builder.hasLabel = true;
                    break;

                // skillDesc 5 OSTRING 3
                case 5:
                    String v1 = coder.readString();
                    builder.title = v1;
                    builder.hasTitle = true;
                    break;

                // upGradeUse 6 OI32 1
                case 6:
                    tag = coder.readInt32();
                    builder.width = tag;
                    builder.hasWidth = true;
                    break;

                // needGuildLevel 7 OI32 1
                case 7:
                    tag = coder.readInt32();
                    builder.height = tag;
                    builder.hasHeight = true;
                    break;

                // skillState 8 OI32 2
                case 8:
                    tag = coder.readInt32();
                    builder.offset = tag;
                    builder.hasOffset = true;
                    break;

                // Default, skip field.
                default:
                    // Unknown field numbers are skipped, so extra fields in buf don't stop the
                    // parse.
                    coder.skipField();
                    break;
            }
            tag = coder.readTag();
        }

        // Throws here when field 1 was absent from buf.
        return new SkillInfo3(builder);
    }
}
