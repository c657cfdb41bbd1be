/*
 * Holds one player detail record as an immutable message with a required playerId, three optional
 * counts and four repeated vectors. It converts that record to and from a tagged varint wire
 * format. parseFrom fills a PlayerDetailBuilder from a byte array and hands it to the constructor,
 * which requires playerId. computeSerializedSize and writeTo visit fields 1 to 8 in the same order
 * and under the same flags. Both always receive the repeated vectors, even when they are empty.
 */
package unnamed;

public final class PlayerDetail extends AbstractMessage {
    /**
     * One registry instance is shared by every parse of this message.
     */
    private static ExtensionRegistry codecFactory = new EmptyExtensionRegistry();


    /**
     * Package-private, so only code in this package creates instances. It delegates to the private
     * constructor, which does not read the byte argument.
     */
    PlayerDetail(PlayerDetailBuilder builder) {
        this(builder, (byte) 0);
    }

    /**
     * Throws MissingFieldException when hasPlayerId is false. The four vectors are taken from the
     * builder by reference, not copied.
     */
    private PlayerDetail(PlayerDetailBuilder builder, byte unused) {
        if (!(builder.hasPlayerId)) {
            throw new MissingFieldException(
                    "Not all required fields were included,  playerID:" + builder.hasPlayerId +
                            ", all fields that are false are mandatory but were not added");
        }
        this.playerId = builder.playerId;
        this.friendCount = builder.friendCount;
        this.hasFriendCount = builder.hasFriendCount;
        this.pageCounts = builder.pageCounts;
        this.hasPageCounts = builder.hasPageCounts;
        this.curCount = builder.curCount;
        this.hasCurCount = builder.hasCurCount;
        this.rolePackets = builder.rolePackets;
        this.contributionMoney = builder.contributionMoney;
        this.contributionKnight = builder.contributionKnight;
        this.guildInfos = builder.guildInfos;
    }

    // Member Variables 
    private final int playerId;

    /**
     * Each optional count pairs with a has-flag. When the flag is false, the value is the builder
     * default of 0 and is neither printed nor written.
     */
    private final int friendCount;
    private final boolean hasFriendCount;

    private final int pageCounts;
    private final boolean hasPageCounts;

    private final int curCount;
    private final boolean hasCurCount;

    /**
     * Repeated fields 5 to 8. As parseFrom fills them, rolePackets and guildInfos hold ByteString
     * elements, while contributionMoney and contributionKnight hold Integer elements.
     */
    private final java.util.Vector rolePackets;

    private final java.util.Vector contributionMoney;

    private final java.util.Vector contributionKnight;

    private final java.util.Vector guildInfos;


    public final int getFriendCount() {
        return this.friendCount;
    }

    public final int getPageCounts() {
        return this.pageCounts;
    }

    public final int getCurCount() {
        return this.curCount;
    }

    public final java.util.Vector getGuildInfos() {
        // Returns the internal vector of undecoded ByteString entries, so changes to it alter
        // later output.
        return this.guildInfos;
    }

    @Override
    public final String toString() {
        // Prints playerID always, the three counts only when flagged, and all four vectors through
        // Vector.toString even when empty.
        java.lang.StringBuilder out = new java.lang.StringBuilder((this.getClass()).getName());
        out.append("(");

        out.append("playerID = ").append(this.playerId).append("   ");
        if (this.hasFriendCount) {
            out.append("friendCount = ").append(this.friendCount).append("   ");
        }
        if (this.hasPageCounts) {
            out.append("pageCounts = ").append(this.pageCounts).append("   ");
        }
        if (this.hasCurCount) {
            out.append("curCount = ").append(this.curCount).append("   ");
        }
        out.append("rolePackets = ").append(this.rolePackets).append("   ");
        out.append("contributionMoney = ").append(this.contributionMoney).append("   ");
        out.append("contributionKnight = ").append(this.contributionKnight).append("   ");
        out.append("guildInfos = ").append(this.guildInfos).append("   ");
        out.append(")");
        return out.toString();
    }

    @Override
    protected final int computeSerializedSize() {
        // Non-negative ints use their varint length; for example, a friendCount of 100 takes 1
        // byte. Negative ones are charged 10 bytes, because a negative int32 is sign-extended to a
        // ten-byte varint.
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
        if (this.hasFriendCount) {
            int x = this.friendCount;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(2, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(2, 0));
                size += 10;// 定值
            }
        }

        // 参数3################################################################################
        if (this.hasPageCounts) {
            int x = this.pageCounts;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(3, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(3, 0));
                size += 10;// 定值
            }
        }

        // 参数4################################################################################
        if (this.hasCurCount) {
            int x = this.curCount;
            if (x >= 0) {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(4, 0));
                size += CodedSizes.computeRawVarint32Size(x);
            } else {
                size += CodedSizes.computeRawVarint32Size(WireFormat.makeTag(4, 0));
                size += 10;// 定值
            }
        }

        // 参数5################################################################################
        size += RepeatedSizes.computeRepeatedSize(5, 6, this.rolePackets);

        // 参数6################################################################################
        size += RepeatedSizes.computeRepeatedSize(6, 2, this.contributionMoney);

        // 参数7################################################################################
        size += RepeatedSizes.computeRepeatedSize(7, 2, this.contributionKnight);

        // 参数8################################################################################
        size += RepeatedSizes.computeRepeatedSize(8, 6, this.guildInfos);

        return size;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws java.io.IOException {
        // Field order and flag checks match computeSerializedSize. The repeated writes pass the
        // same code as the size calls, 6 for the ByteString vectors and 2 for the Integer ones,
        // and the two places must change together.
        output.writeInt32(1, this.playerId);

        if (this.hasFriendCount) {
            output.writeInt32(2, this.friendCount);
        }
        if (this.hasPageCounts) {
            output.writeInt32(3, this.pageCounts);
        }
        if (this.hasCurCount) {
            output.writeInt32(4, this.curCount);
        }
        output.writeRepeated(5, 6, this.rolePackets);

        output.writeRepeated(6, 2, this.contributionMoney);

        output.writeRepeated(7, 2, this.contributionKnight);

        output.writeRepeated(8, 6, this.guildInfos);

        output.flush();
    }

    /**
     * Loops until readTag returns zero or less. A scalar tag seen twice keeps its last value,
     * while fields 5 to 8 append each occurrence. If field 1 is missing, the final constructor
     * call throws MissingFieldException.
     */
    public static PlayerDetail parseFrom(byte buf[]) throws java.io.IOException {
        ExtensionRegistry extension = codecFactory;
        CodedInput coder = new ByteArrayCodedInput(buf, extension);
        int tag = coder.readTag();
        PlayerDetailBuilder builder = new PlayerDetailBuilder();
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

                // friendCount 2 OI32 1
                case 2:
                    tag = coder.readInt32();
                    builder.friendCount = tag;
                    builder.hasFriendCount = true;
                    break;

                // pageCounts 3 OI32 1
                case 3:
                    tag = coder.readInt32();
                    builder.pageCounts = tag;
                    builder.hasPageCounts = true;
                    break;

                // curCount 4 OI32 1
                case 4:
                    tag = coder.readInt32();
                    builder.curCount = tag;
                    builder.hasCurCount = true;
                    break;

                // rolePackets 5 RBYTES

                case 5:
                    ByteString v = coder.readBytes();
                    if (!builder.hasRolePackets) {
                        builder.hasRolePackets = true;
                    }
                    builder.rolePackets.addElement(v);
                    break;

                // contributionMoney 6 RI32

                case 6:
                    int v1 = coder.readInt32();
                    if (!builder.hasContributionMoney) {
                        builder.hasContributionMoney = true;
                    }
                    // Boxes the int so it fits the untyped Vector. The has-flag only marks that at
                    // least one element arrived.
                    builder.contributionMoney.addElement(new Integer(v1));
                    break;

                // contributionKnight 7 RI32

                case 7:
                    int v2 = coder.readInt32();
                    if (!builder.hasContributionKnight) {
                        builder.hasContributionKnight = true;
                    }
                    builder.contributionKnight.addElement(new Integer(v2));
                    break;

                // guildInfos 8 RBYTES

                case 8:
                    ByteString v3 = coder.readBytes();
                    if (!builder.hasGuildInfos) {
                        builder.hasGuildInfos = true;
                    }
                    builder.guildInfos.addElement(v3);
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

        // Throws here when playerId was absent from buf.
        return new PlayerDetail(builder);
    }
}
