/*
 * Holds one guild record as an immutable message and converts it to and from a tagged varint wire
 * format. A GuildInfoBuilder collects values and presence flags. The constructor checks that
 * guildId and guildName are set, then copies everything across. parseFrom fills a builder from a
 * byte array and ends by calling that constructor. computeSerializedSize and writeTo walk the same
 * fields in the same order under the same presence flags, so a field added to one must be added to
 * the other. toString prints the required fields and the skills vector always, and each optional
 * field only when its flag is set.
 */
package unnamed;

/**
 * 公会
 */
public final class GuildInfo extends AbstractMessage {
    /**
     * The same registry instance is handed to every ByteArrayCodedInput that parseFrom creates, so
     * all parses of this message share it.
     */
    private static ExtensionRegistry codecFactory = new EmptyExtensionRegistry();


    /**
     * Returns a fresh builder with every presence flag false and an empty skills vector. Set
     * guildId and guildName together with hasGuildId and hasGuildName before constructing, or the
     * constructor throws.
     */
    public static GuildInfoBuilder newBuilder() {
        return new GuildInfoBuilder();
    }

    /**
     * Delegates to the private constructor; the extra byte argument is not read there.
     */
    public GuildInfo(GuildInfoBuilder builder) {
        this(builder, (byte) 0);
    }

    /**
     * Throws MissingFieldException when either required flag is false; the message shows both
     * flags, for example "guildID:true guildName:false". Otherwise values and flags are copied one
     * by one, and the skills Vector is taken by reference, so elements added to the builder's
     * vector later also appear in this message.
     */
    private GuildInfo(GuildInfoBuilder builder, byte unused) {
        if (!(builder.hasGuildId && builder.hasGuildName)) {
            throw new MissingFieldException(
                    "Not all required fields were included,  guildID:" + builder.hasGuildId +
                            " guildName:" + builder.hasGuildName +
                            ", all fields that are false are mandatory but were not added");
        }
        this.guildId = builder.guildId;
        this.guildName = builder.guildName;
        this.level = builder.level;
        this.hasLevel = builder.hasLevel;
        this.lvMaxCount = builder.lvMaxCount;
        this.hasLvMaxCount = builder.hasLvMaxCount;
        this.curGuildMemberCount = builder.curGuildMemberCount;
        this.hasCurGuildMemberCount = builder.hasCurGuildMemberCount;
        this.masterName = builder.masterName;
        this.hasMasterName = builder.hasMasterName;
        this.isMax = builder.isMax;
        this.hasIsMax = builder.hasIsMax;
        this.moneyType = builder.moneyType;
        this.hasMoneyType = builder.hasMoneyType;
        this.moneyValue = builder.moneyValue;
        this.hasMoneyValue = builder.hasMoneyValue;
        this.spendMoneyValue = builder.spendMoneyValue;
        this.hasSpendMoneyValue = builder.hasSpendMoneyValue;
        this.haveXiuwei = builder.haveXiuwei;
        this.hasHaveXiuwei = builder.hasHaveXiuwei;
        this.skills = builder.skills;
        this.notice = builder.notice;
        this.hasNotice = builder.hasNotice;
        this.guildMember = builder.guildMember;
        this.hasGuildMember = builder.hasGuildMember;
    }

    // Member Variables 
    private final int guildId;
    /**
     * guildId and guildName are required, so they carry no presence flag and are always printed
     * and serialized. Every other scalar below is paired with a has-flag that decides whether it
     * is printed, sized and written.
     */
    private final String guildName;

    private final int level;
    private final boolean hasLevel;

    private final int lvMaxCount;
    private final boolean hasLvMaxCount;

    private final int curGuildMemberCount;
    private final boolean hasCurGuildMemberCount;

    private final String masterName;
    private final boolean hasMasterName;

    private final boolean isMax;
    private final boolean hasIsMax;

    private final int moneyType;
    private final boolean hasMoneyType;

    private final int moneyValue;
    private final boolean hasMoneyValue;

    private final int spendMoneyValue;
    private final boolean hasSpendMoneyValue;

    private final int haveXiuwei;
    private final boolean hasHaveXiuwei;

    /**
     * Repeated field 12. parseFrom appends one ByteString per occurrence in input order. There is
     * no presence flag here, and the vector is always passed to the size and write steps.
     */
    private final java.util.Vector skills;

    private final String notice;
    private final boolean hasNotice;

    /**
     * Raw bytes for field 14, kept as a ByteString and not decoded by this class.
     */
    private final ByteString guildMember;
    private final boolean hasGuildMember;



    public final int getGuildId() {
        return this.guildId;
    }

    /**
     * 公会名字
     */
    public final String getGuildName() {
        return this.guildName;
    }

    /**
     * 公会等级
     */
    public final int getLevel() {
        // When hasLevel is false this returns 0, the builder's default, which can't be told apart
        // from a real level of 0 through this getter.
        return this.level;
    }

    /**
     * 公会的上限
     */
    public final int getLvMaxCount() {
        return this.lvMaxCount;
    }

    /**
     * 公会当前人数
     */
    public final int getCurGuildMemberCount() {
        return this.curGuildMemberCount;
    }

    /**
     * 公会会长
     */
    public final String getMasterName() {
        // Returns null when field 6 was absent, since the builder never assigns masterName
        // otherwise.
        return this.masterName;
    }

    public final boolean isMax() {
        // Returns false both when the flag was really false and when field 7 never arrived.
        return this.isMax;
    }

    public final int getMoneyType() {
        return this.moneyType;
    }

    public final int getMoneyValue() {
        return this.moneyValue;
    }

    public final int getSpendMoneyValue() {
        return this.spendMoneyValue;
    }

    public final int getHaveXiuwei() {
        return this.haveXiuwei;
    }

    /**
     * 已经拥有的公会技能
     */
    public final java.util.Vector getSkills() {
        // Returns the internal Vector itself, so changes made through it alter later toString and
        // writeTo output.
        return this.skills;
    }

    /**
     * 公告
     */
    public final String getNotice() {
        // Returns null when field 13 was absent.
        return this.notice;
    }

    public final ByteString getGuildMember() {
        // Returns null when field 14 was absent.
        return this.guildMember;
    }

    @Override
    public final String toString() {
        // Builds "unnamed.GuildInfo(guildID = 7   guildName = X   ... )", with three spaces after
        // each entry. The skills vector prints through Vector's own toString even when empty,
        // giving "skills = []".
        java.lang.StringBuilder out = new java.lang.StringBuilder((this.getClass()).getName());
        out.append("(");

        out.append("guildID = ").append(this.guildId).append("   ");
        out.append("guildName = ").append(this.guildName).append("   ");
        // Optional fields print only when flagged, so an unset level is omitted rather than shown
        // as 0.
        if (this.hasLevel) {
            out.append("level = ").append(this.level).append("   ");
        }
        if (this.hasLvMaxCount) {
            out.append("lvMaxCount = ").append(this.lvMaxCount).append("   ");
        }
        if (this.hasCurGuildMemberCount) {
            out.append("curGuildMemberCount = ").append(this.curGuildMemberCount).append("   ");
        }
        if (this.hasMasterName) {
            out.append("masterName = ").append(this.masterName).append("   ");
        }
        if (this.hasIsMax) {
            out.append("isMax = ").append(this.isMax).append("   ");
        }
        if (this.hasMoneyType) {
            out.append("moneyType = ").append(this.moneyType).append("   ");
        }
        if (this.hasMoneyValue) {
            out.append("moneyValue = ").append(this.moneyValue).append("   ");
        }
        if (this.hasSpendMoneyValue) {
            out.append("spendMoneyValue = ").append(this.spendMoneyValue).append("   ");
        }
        if (this.hasHaveXiuwei) {
            out.append("haveXiuwei = ").append(this.haveXiuwei).append("   ");
        }
        out.append("skills = ").append(this.skills).append("   ");
        if (this.hasNotice) {
            out.append("notice = ").append(this.notice).append("   ");
        }
        if (this.hasGuildMember) {
            out.append("guildMember = ").append(this.guildMember).append("   ");
        }
        out.append(")");
        return out.toString();
    }

    @Override
    protected final int computeSerializedSize() {
        // Sums the tag and value byte counts for each field that writeTo emits. Required fields
        // are always counted, and optional fields only under the same flag writeTo tests.
        int size = 0;
        // 参数1################################################################################
        {
            int x = this.guildId;
            // A non-negative int uses its varint length, 7 bits per byte. For example, a guildId
            // of 5 costs 1 value byte and 300 costs 2.
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(1, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                // A negative int32 is sign-extended to 64 bits before varint encoding, so it
                // always takes a flat 10 bytes whatever its magnitude.
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(1, 0));
                size += 10;// 定值
            }
        }

        // 参数2################################################################################
        {
            String x = this.guildName;
            // guildName is required, so its size is counted with no flag check. computeStringSize
            // takes the field number, and no tag is added separately here as it is for the ints.
            size += CodedSizes.computeStringSize(2, x);
        }

        // 参数3################################################################################
        if (this.hasLevel) {
            int x = this.level;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(3, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(3, 0));
                size += 10;// 定值
            }
        }

        // 参数4################################################################################
        if (this.hasLvMaxCount) {
            int x = this.lvMaxCount;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(4, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(4, 0));
                size += 10;// 定值
            }
        }

        // 参数5################################################################################
        if (this.hasCurGuildMemberCount) {
            int x = this.curGuildMemberCount;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(5, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(5, 0));
                size += 10;// 定值
            }
        }

        // 参数6################################################################################
        if (this.hasMasterName) {
            String x = this.masterName;
            size += CodedSizes.computeStringSize(6, x);
        }

        // 参数7################################################################################
        if (this.hasIsMax) {
            boolean x = this.isMax;
            size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(7, 0));
            // A bool always encodes as one varint byte, so the value x is never inspected.
            size += 1;// 定值
        }

        // 参数8################################################################################
        if (this.hasMoneyType) {
            int x = this.moneyType;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(8, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(8, 0));
                size += 10;// 定值
            }
        }

        // 参数9################################################################################
        if (this.hasMoneyValue) {
            int x = this.moneyValue;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(9, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(9, 0));
                size += 10;// 定值
            }
        }

        // 参数10################################################################################
        if (this.hasSpendMoneyValue) {
            int x = this.spendMoneyValue;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(10, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(10, 0));
                size += 10;// 定值
            }
        }

        // 参数11################################################################################
        if (this.hasHaveXiuwei) {
            int x = this.haveXiuwei;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(11, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(11, 0));
                size += 10;// 定值
            }
        }

        // 参数12################################################################################
        size += RepeatedSizes.computeRepeatedSize(12, 6, this.skills);

        // 参数13################################################################################
        if (this.hasNotice) {
            String x = this.notice;
            size += CodedSizes.computeStringSize(13, x);
        }

        // 参数14################################################################################
        if (this.hasGuildMember) {
            ByteString x = this.guildMember;
            // Counts the tag, the varint length prefix and the payload. For example, 200 bytes of
            // member data add 2 prefix bytes plus 200 payload bytes on top of the tag.
            size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(14, 0));
            size += CodedSizes.computeRawVarint32Size(x.size());
            size += x.size();// 使用字节数
        }

        return size;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws java.io.IOException {
        // Emits fields in ascending number, with the two required ones first and no flag check.
        // Each optional block must test the same flag as its counterpart in computeSerializedSize.
        output.writeInt32(1, this.guildId);

        output.writeString(2, this.guildName);

        if (this.hasLevel) {
            output.writeInt32(3, this.level);
        }
        if (this.hasLvMaxCount) {
            output.writeInt32(4, this.lvMaxCount);
        }
        if (this.hasCurGuildMemberCount) {
            output.writeInt32(5, this.curGuildMemberCount);
        }
        if (this.hasMasterName) {
            output.writeString(6, this.masterName);
        }
        if (this.hasIsMax) {
            output.writeBool(7, this.isMax);
        }
        if (this.hasMoneyType) {
            output.writeInt32(8, this.moneyType);
        }
        if (this.hasMoneyValue) {
            output.writeInt32(9, this.moneyValue);
        }
        if (this.hasSpendMoneyValue) {
            output.writeInt32(10, this.spendMoneyValue);
        }
        if (this.hasHaveXiuwei) {
            output.writeInt32(11, this.haveXiuwei);
        }
        // Written even when empty, mirroring the unconditional size term for field 12 and using
        // the same code 6 passed there.
        output.writeRepeated(12, 6, this.skills);

        if (this.hasNotice) {
            output.writeString(13, this.notice);
        }
        if (this.hasGuildMember) {
            output.writeBytes(14, this.guildMember);
        }
        // The flush comes after the last field, so every call to writeTo ends with a flushed
        // output.
        output.flush();
    }

    /**
     * Reads tags until readTag yields zero or a negative value, and sends each tag to a case that
     * stores the value and sets its has-flag. A scalar field seen twice keeps its last value.
     * Unknown tags are skipped. If field 1 or 2 never appears, the final constructor call throws
     * MissingFieldException.
     */
    public static GuildInfo parseFrom(byte buf[]) throws java.io.IOException {
        ExtensionRegistry extension = codecFactory;
        CodedInput coder = new ByteArrayCodedInput(buf, extension);
        int tag = coder.readTag();
        GuildInfoBuilder builder = GuildInfo.newBuilder();
        while (tag > 0) {
            switch (tag) {
                // guildId 1 RI32
                case 1:
                    // tag is reused to hold the decoded value. Nothing breaks, because tag is
                    // reassigned from readTag at the bottom of the loop before the while test runs
                    // again.
                    tag = coder.readInt32();
                    builder.guildId = tag;
                    builder.hasGuildId = true;
                    break;

                // guildName 2 RSTRING
                case 2:
                    String v = coder.readString();
                    builder.guildName = v;
                    builder.hasGuildName = true;
                    break;

                // level 3 OI32 1
                case 3:
                    tag = coder.readInt32();
                    builder.level = tag;
                    builder.hasLevel = true;
                    break;

                // lvMaxCount 4 OI32 1
                case 4:
                    tag = coder.readInt32();
                    builder.lvMaxCount = tag;
                    builder.hasLvMaxCount = true;
                    break;

                // curGuildMemberCount 5 OI32 1
                case 5:
                    tag = coder.readInt32();
                    builder.curGuildMemberCount = tag;
                    builder.hasCurGuildMemberCount = true;
                    break;

                // masterName 6 OSTRING 3
                case 6:
                    String v1 = coder.readString();
                    builder.masterName = v1;
                    builder.hasMasterName = true;
                    break;

                // isMax 7 OBOOL 3
                case 7:
                    boolean v2 = coder.readBool();
                    builder.isMax = v2;
                    builder.hasIsMax = true;
                    break;

                // moneyType 8 OI32 1
                case 8:
                    tag = coder.readInt32();
                    builder.moneyType = tag;
                    builder.hasMoneyType = true;
                    break;

                // moneyValue 9 OI32 3
                case 9:
                    tag = coder.readInt32();
                    builder.moneyValue = tag;
                    builder.hasMoneyValue = true;
                    break;

                // spendMoneyValue 10 OI32 3
                case 10:
                    tag = coder.readInt32();
                    builder.spendMoneyValue = tag;
                    builder.hasSpendMoneyValue = true;
                    break;

                // haveXiuwei 11 OI32 3
                case 11:
                    tag = coder.readInt32();
                    builder.haveXiuwei = tag;
                    builder.hasHaveXiuwei = true;
                    break;

                // skills 12 RBYTES

                case 12:
                    ByteString v3 = coder.readBytes();
                    // The flag records that at least one skill arrived. Elements accumulate in
                    // arrival order, and duplicates are kept.
                    if (!builder.hasSkills) {
                        builder.hasSkills = true;
                    }
                    builder.skills.addElement(v3);
                    break;

                // notice 13 OSTRING 3
                case 13:
                    String v4 = coder.readString();
                    builder.notice = v4;
                    builder.hasNotice = true;
                    break;

                // guildMember 14 OBYTES 3
                case 14:
                    ByteString v5 = coder.readBytes();
                    builder.guildMember = v5;
                    builder.hasGuildMember = true;
                    break;

                // Default, skip field.
                default:
                    // Unrecognised field numbers are stepped over, so input carrying extra fields
                    // still parses.
                    coder.skipField();
                    break;
            }
            tag = coder.readTag();
        }

        // Throws here when guildId or guildName was absent from buf.
        return new GuildInfo(builder);
    }
}
