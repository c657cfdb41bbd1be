/*
 * Holds a compact player record as an immutable message with a required playerId. The optional
 * fields are name, professional, two contribution counts, guild id, online flag and confirmType,
 * each with a presence flag. parseFrom reads a byte array into a PlayerInfoBuilder and passes it
 * to the constructor, which throws if playerId is missing. computeSerializedSize and writeTo cover
 * fields 1 to 8 in the same order and skip any optional field whose flag is false. toString
 * likewise prints only the flagged optional fields.
 */
package unnamed;

public final class PlayerInfo3 extends AbstractMessage {
    /**
     * One registry instance is shared by every parse of this message.
     */
    private static ExtensionRegistry codecFactory = new EmptyExtensionRegistry();


    /**
     * Package-private constructor that delegates to the private one, which does not read the byte
     * argument.
     */
    PlayerInfo3(PlayerInfoBuilder builder) {
        this(builder, (byte) 0);
    }

    /**
     * Public, but PlayerInfoBuilder's fields are package-private, so only code in this package can
     * fill the builder it returns.
     */
    public static PlayerInfoBuilder newBuilder() {
        return new PlayerInfoBuilder();
    }

    /**
     * Throws MissingFieldException unless hasPlayerId is true, for example when a buffer lacks
     * field 1. Otherwise it copies each value together with its flag.
     */
    private PlayerInfo3(PlayerInfoBuilder builder, byte unused) {
        if (!(builder.hasPlayerId)) {
            throw new MissingFieldException(
                    "Not all required fields were included,  playerID:" + builder.hasPlayerId +
                            ", all fields that are false are mandatory but were not added");
        }
        this.playerId = builder.playerId;
        this.playerName = builder.playerName;
        this.hasPlayerName = builder.hasPlayerName;
        this.professional = builder.professional;
        this.hasProfessional = builder.hasProfessional;
        this.contributionMoney = builder.contributionMoney;
        this.hasContributionMoney = builder.hasContributionMoney;
        this.contributionKnight = builder.contributionKnight;
        this.hasContributionKnight = builder.hasContributionKnight;
        this.guildId = builder.guildId;
        this.hasGuildId = builder.hasGuildId;
        this.isOnline = builder.isOnline;
        this.hasIsOnline = builder.hasIsOnline;
        this.confirmType = builder.confirmType;
        this.hasConfirmType = builder.hasConfirmType;
    }

    // Member Variables 
    private final int playerId;

    /**
     * Unlike GuildInfo's guildName, playerName is optional here and stays null when absent.
     */
    private final String playerName;
    private final boolean hasPlayerName;

    private final int professional;
    private final boolean hasProfessional;

    private final int contributionMoney;
    private final boolean hasContributionMoney;

    private final int contributionKnight;
    private final boolean hasContributionKnight;

    private final int guildId;
    private final boolean hasGuildId;

    /**
     * isOnline encodes as a one-byte bool. confirmType, below it, is reached only through toString
     * and the two serialization methods.
     */
    private final boolean isOnline;
    private final boolean hasIsOnline;

    private final int confirmType;
    private final boolean hasConfirmType;


    public final int getPlayerId() {
        return this.playerId;
    }

    /**
     * Returns null when field 2 was absent.
     */
    public final String getPlayerName() {
        return this.playerName;
    }

    public final int getProfessional() {
        return this.professional;
    }

    public final int getContributionMoney() {
        return this.contributionMoney;
    }

    public final int getContributionKnight() {
        return this.contributionKnight;
    }

    /**
     * Returns 0 when field 6 was absent, which is indistinguishable from a real 0 through this
     * getter.
     */
    public final int getGuildId() {
        return this.guildId;
    }

    /**
     * Returns false both for an offline player and when field 7 was absent.
     */
    public final boolean isOnline() {
        return this.isOnline;
    }

    @Override
    public final String toString() {
        // For playerId 42 with only isOnline set, this yields "unnamed.PlayerInfo3(playerID = 42
        // isOnline = true   )".
        java.lang.StringBuilder out = new java.lang.StringBuilder((this.getClass()).getName());
        out.append("(");

        out.append("playerID = ").append(this.playerId).append("   ");
        if (this.hasPlayerName) {
            out.append("playerName = ").append(this.playerName).append("   ");
        }
        if (this.hasProfessional) {
            out.append("professional = ").append(this.professional).append("   ");
        }
        if (this.hasContributionMoney) {
            out.append("contributionMoney = ").append(this.contributionMoney).append("   ");
        }
        if (this.hasContributionKnight) {
            out.append("contributionKnight = ").append(this.contributionKnight).append("   ");
        }
        if (this.hasGuildId) {
            out.append("guildId = ").append(this.guildId).append("   ");
        }
        if (this.hasIsOnline) {
            out.append("isOnline = ").append(this.isOnline).append("   ");
        }
        if (this.hasConfirmType) {
            out.append("confirmType = ").append(this.confirmType).append("   ");
        }
        out.append(")");
        return out.toString();
    }

    @Override
    protected final int computeSerializedSize() {
        // Adds tag and value sizes field by field. For example, playerId 42 with nothing else
        // flagged gives the tag's varint size plus 1 byte, while a playerId of -1 gives the tag
        // size plus 10, because negative int32 values are sign-extended to ten varint bytes.
        int size = 0;
        // 参数1################################################################################
        {
            int x = this.playerId;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(1, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(1, 0));
                size += 10;// 定值
            }
        }

        // 参数2################################################################################
        if (this.hasPlayerName) {
            String x = this.playerName;
            size += CodedSizes.computeStringSize(2, x);
        }

        // 参数3################################################################################
        if (this.hasProfessional) {
            int x = this.professional;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(3, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(3, 0));
                size += 10;// 定值
            }
        }

        // 参数4################################################################################
        if (this.hasContributionMoney) {
            int x = this.contributionMoney;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(4, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(4, 0));
                size += 10;// 定值
            }
        }

        // 参数5################################################################################
        if (this.hasContributionKnight) {
            int x = this.contributionKnight;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(5, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(5, 0));
                size += 10;// 定值
            }
        }

        // 参数6################################################################################
        if (this.hasGuildId) {
            int x = this.guildId;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(6, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(6, 0));
                size += 10;// 定值
            }
        }

        // 参数7################################################################################
        if (this.hasIsOnline) {
            boolean x = this.isOnline;
            size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(7, 0));
            // A bool is one varint byte whatever its value, so x is not inspected.
            size += 1;// 定值
        }

        // 参数8################################################################################
        if (this.hasConfirmType) {
            int x = this.confirmType;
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
        // Writes in the same order and under the same flags as computeSerializedSize; playerId
        // goes out unconditionally.
        output.writeInt32(1, this.playerId);

        if (this.hasPlayerName) {
            output.writeString(2, this.playerName);
        }
        if (this.hasProfessional) {
            output.writeInt32(3, this.professional);
        }
        if (this.hasContributionMoney) {
            output.writeInt32(4, this.contributionMoney);
        }
        if (this.hasContributionKnight) {
            output.writeInt32(5, this.contributionKnight);
        }
        if (this.hasGuildId) {
            output.writeInt32(6, this.guildId);
        }
        if (this.hasIsOnline) {
            output.writeBool(7, this.isOnline);
        }
        if (this.hasConfirmType) {
            output.writeInt32(8, this.confirmType);
        }
        // The flush comes after the last field, so each call ends with a flushed output.
        output.flush();
    }

    /**
     * Loops until readTag returns zero or less. Each known tag stores its value and sets its flag,
     * a repeated tag keeps its last value, and unknown tags are skipped.
     */
    public static PlayerInfo3 parseFrom(byte buf[]) throws java.io.IOException {
        ExtensionRegistry extension = codecFactory;
        CodedInput coder = new ByteArrayCodedInput(buf, extension);
        int tag = coder.readTag();
        PlayerInfoBuilder builder = new PlayerInfoBuilder();
        while (tag > 0) {
            switch (tag) {
                // playerId 1 RI32
                case 1:
                    // Reusing tag for the value is harmless, because readTag overwrites it before
                    // the loop test.
                    tag = coder.readInt32();
                    builder.playerId = tag;
                    builder.hasPlayerId = true;
                    break;

                // playerName 2 OSTRING 3
                case 2:
                    String v = coder.readString();
                    builder.playerName = v;
                    builder.hasPlayerName = true;
                    break;

                // professional 3 OI32 1
                case 3:
                    tag = coder.readInt32();
                    builder.professional = tag;
                    builder.hasProfessional = true;
                    break;

                // contributionMoney 4 OI32 1
                case 4:
                    tag = coder.readInt32();
                    builder.contributionMoney = tag;
                    builder.hasContributionMoney = true;
                    break;

                // contributionKnight 5 OI32 1
                case 5:
                    tag = coder.readInt32();
                    builder.contributionKnight = tag;
                    builder.hasContributionKnight = true;
                    break;

                // guildId 6 OI32 2
                case 6:
                    tag = coder.readInt32();
                    builder.guildId = tag;
                    builder.hasGuildId = true;
                    break;

                // isOnline 7 OBOOL 3
                case 7:
                    boolean v1 = coder.readBool();
                    builder.isOnline = v1;
                    builder.hasIsOnline = true;
                    break;

                // confirmType 8 OI32 1
                case 8:
                    tag = coder.readInt32();
                    builder.confirmType = tag;
                    builder.hasConfirmType = true;
                    break;

                // Default, skip field.
                default:
                    coder.skipField();
                    break;
            }
            tag = coder.readTag();
        }

        // Throws here when playerId was absent from buf.
        return new PlayerInfo3(builder);
    }
}
