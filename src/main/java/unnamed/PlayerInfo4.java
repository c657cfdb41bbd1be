/*
 * Holds one decoded player record with two required fields, an int playerID and a String
 * playerName, and thirteen optional fields. Each optional value is paired with a has flag that
 * records whether it was set. parseFrom reads tagged fields from a byte array into a
 * PlayerInfoBuilder2, and the constructor copies them over after checking the required pair.
 * computeSize, writeTo and toString all skip an optional field whose has flag is false.
 * computeSize and writeTo must list the same field numbers in the same order with the same
 * encodings.
 */
package unnamed;

import java.io.IOException;

public final class PlayerInfo4
        extends AbstractMessage {

    /**
     * A single empty registry is shared by every parseFrom call and passed to each input it
     * creates; nothing in this class replaces or changes it.
     */
    private static ExtensionRegistry fieldCodec = new EmptyExtensionRegistry();

    private final int playerID;

    private final String playerName;

    /**
     * When hasPlayerProf is false this holds whatever the builder held, which is 0 for a builder
     * that never set it. The has flag, not the value, decides whether the field is sized, written
     * or printed.
     */
    private final int playerProf;

    private final boolean hasPlayerProf;

    private final int playerLevel;

    private final boolean hasPlayerLevel;

    private final int sex;

    private final boolean hasSex;

    /**
     * False is a real value here, so only hasIsOnline tells a false that was sent apart from one
     * that never was.
     */
    private final boolean isOnline;

    private final boolean hasIsOnline;

    private final int displayFlag;

    private final boolean hasDisplayFlag;

    private final int sceneID;

    private final boolean hasSceneID;

    private final String sceneName;

    private final boolean hasSceneName;

    private final int iconID;

    private final boolean hasIconID;

    private final int guildID;

    private final boolean hasGuildID;

    private final String guildName;

    private final boolean hasGuildName;

    private final int guildProf;

    private final boolean hasGuildProf;

    private final boolean isGroup;

    private final boolean hasIsGroup;

    private final boolean isGroupLeader;

    private final boolean hasIsGroupLeader;

    /**
     * Creates an instance from the values collected in the builder.
     *
     * @param builder the builder holding the field values
     */
    public PlayerInfo4(PlayerInfoBuilder2 builder) {
        // Only the two required fields are checked; optional values and their flags are copied as
        // they are. A builder with only playerID set fails with a message containing
        // "playerID:true playerName:false".
        if (!builder.hasPlayerID || !builder.hasPlayerName) {
            throw new MissingFieldException("Not all required fields were included,  playerID:" + builder.hasPlayerID
                    + " playerName:" + builder.hasPlayerName
                    + ", all fields that are false are mandatory but were not added");
        }
        // Each value is copied into its own final field, and the values are ints, booleans and
        // immutable Strings, so later changes to the builder do not reach this message.
        playerID = builder.playerID;
        playerName = builder.playerName;
        playerProf = builder.playerProf;
        hasPlayerProf = builder.hasPlayerProf;
        playerLevel = builder.playerLevel;
        hasPlayerLevel = builder.hasPlayerLevel;
        sex = builder.sex;
        hasSex = builder.hasSex;
        isOnline = builder.isOnline;
        hasIsOnline = builder.hasIsOnline;
        displayFlag = builder.displayFlag;
        hasDisplayFlag = builder.hasDisplayFlag;
        sceneID = builder.sceneID;
        hasSceneID = builder.hasSceneID;
        sceneName = builder.sceneName;
        hasSceneName = builder.hasSceneName;
        iconID = builder.iconID;
        hasIconID = builder.hasIconID;
        guildID = builder.guildID;
        hasGuildID = builder.hasGuildID;
        guildName = builder.guildName;
        hasGuildName = builder.hasGuildName;
        guildProf = builder.guildProf;
        hasGuildProf = builder.hasGuildProf;
        isGroup = builder.isGroup;
        hasIsGroup = builder.hasIsGroup;
        isGroupLeader = builder.isGroupLeader;
        hasIsGroupLeader = builder.hasIsGroupLeader;
    }

    /**
     * static factory method to create a builder instance.
     * @return a new, empty builder
     */
    public static PlayerInfoBuilder2 newBuilder() {
        // Every has flag of the new builder is false. Its constructor is package-private, so this
        // is how code outside the package obtains one. From there only playerID, playerName,
        // guildID and their has flags can be set.
        return new PlayerInfoBuilder2();

    }


    /*
    * Get method for playerID
    * required Field
    */
    public final int getPlayerID() {
        return playerID;
    }

    /*
    * Get method for playerName
    * required Field
    */
    public final String getPlayerName() {
        return playerName;
    }

    /*
    * Get method for playerProf
    * optional Field
    */
    public final int getPlayerProf() {
        // Returns playerProf whether or not it was present; for a message parsed without field 3
        // it reads as 0.
        return playerProf;
    }

    /*
    * Get method for playerLevel
    * optional Field
    */
    public final int getPlayerLevel() {
        return playerLevel;
    }

    /*
    * Get method for sex
    * optional Field
    */
    public final int getSex() {
        return sex;
    }

    /*
    * Get method for isOnline
    * optional Field
    */
    public final boolean isOnline() {
        // Returns false both for an offline player and when field 6 was absent.
        return isOnline;
    }

    /*
    * Get method for displayFlag
    * optional Field
    */
    public final int getDisplayFlag() {
        return displayFlag;
    }

    /*
    * Get method for sceneID
    * optional Field
    */
    public final int getSceneID() {
        return sceneID;
    }

    /*
    * Get method for sceneName
    * optional Field
    */
    public final String getSceneName() {
        // Returns null when field 9 was absent, because the String in a fresh builder starts as
        // null.
        return sceneName;
    }

    /*
    * Get method for iconID
    * optional Field
    */
    public final int getIconID() {
        return iconID;
    }

    /*
    * Get method for guildID
    * optional Field
    */
    public final int getGuildID() {
        return guildID;
    }

    /*
    * Get method for guildName
    * optional Field
    */
    public final String getGuildName() {
        return guildName;
    }

    /*
    * Get method for guildProf
    * optional Field
    */
    public final int getGuildProf() {
        return guildProf;
    }

    /*
    * Get method for isGroup
    * optional Field
    */
    public final boolean isGroup() {
        return isGroup;
    }

    /*
    * Get method for isGroupLeader
    * optional Field
    */
    public final boolean isGroupLeader() {
        return isGroupLeader;
    }

    /*
    * Provide a user-friendly representation of this object.
    */
    @Override
    public final String toString() {
        // Required fields are always printed, optional ones only when their has flag is true.
        // Example: playerID 7, playerName A and only playerLevel 3 give
        // "unnamed.PlayerInfo4(playerID = 7   playerName = A   playerLevel = 3   )".
        String s = getClass().getName() + "(";      // NOI18N
        s += "playerID = " + playerID + "   ";    // NOI18N
        s += "playerName = " + playerName + "   ";    // NOI18N
        if (hasPlayerProf) s += "playerProf = " + playerProf + "   ";    // NOI18N
        if (hasPlayerLevel) s += "playerLevel = " + playerLevel + "   ";    // NOI18N
        if (hasSex) s += "Sex = " + sex + "   ";    // NOI18N
        if (hasIsOnline) s += "isOnline = " + isOnline + "   ";    // NOI18N
        if (hasDisplayFlag) s += "display_flag = " + displayFlag + "   ";    // NOI18N
        if (hasSceneID) s += "sceneID = " + sceneID + "   ";    // NOI18N
        if (hasSceneName) s += "sceneName = " + sceneName + "   ";    // NOI18N
        if (hasIconID) s += "iconID = " + iconID + "   ";    // NOI18N
        if (hasGuildID) s += "guildID = " + guildID + "   ";    // NOI18N
        if (hasGuildName) s += "guildName = " + guildName + "   ";    // NOI18N
        if (hasGuildProf) s += "guildProf = " + guildProf + "   ";    // NOI18N
        if (hasIsGroup) s += "isGroup = " + isGroup + "   ";    // NOI18N
        if (hasIsGroupLeader) s += "isGroupLeader = " + isGroupLeader + "   ";    // NOI18N
        s += ")";    // NOI18N
        return s;
    }

    /**
     * Calculates the size in bytes of this object
     *
     * @return the encoded size in bytes
     */
    @Override
    protected final int computeSize() {
        int _size = 0;

        int playerIDSize = 0;
        // playerID is required, so it is always counted. A non-negative id is sized by its varint
        // length; a negative one adds a fixed 10 bytes after the tag.
        if (playerID >= 0) {
            playerIDSize += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
            playerIDSize += CodedSizes.varintSize(playerID);
        } else {
            playerIDSize += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
            playerIDSize += 10;
        }
        _size += playerIDSize;

        // The string field is sized in one call that takes the field number, while each int field
        // sizes its tag and its value in two separate calls.
        int playerNameSize = CodedSizes.stringSize(2, playerName);
        _size += playerNameSize;

        // Each optional guard here matches the same if in writeTo. A field counted here but not
        // written, or the reverse, would make the computed size disagree with the written bytes.
        if (hasPlayerProf) {
            int playerProfSize = 0;
            if (playerProf >= 0) {
                playerProfSize += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
                playerProfSize += CodedSizes.varintSize(playerProf);
            } else {
                playerProfSize += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
                // Example: a playerProf of -3 counts as the tag's size plus 10, however small its
                // magnitude.
                playerProfSize += 10;
            }
            _size += playerProfSize;
        }

        if (hasPlayerLevel) {
            int playerLevelSize = 0;
            if (playerLevel >= 0) {
                playerLevelSize += CodedSizes.varintSize(WireFormat.makeTag(4, 0));
                playerLevelSize += CodedSizes.varintSize(playerLevel);
            } else {
                playerLevelSize += CodedSizes.varintSize(WireFormat.makeTag(4, 0));
                playerLevelSize += 10;
            }
            _size += playerLevelSize;
        }

        if (hasSex) {
            int sexSize = 0;
            if (sex >= 0) {
                sexSize += CodedSizes.varintSize(WireFormat.makeTag(5, 0));
                sexSize += CodedSizes.varintSize(sex);
            } else {
                sexSize += CodedSizes.varintSize(WireFormat.makeTag(5, 0));
                sexSize += 10;
            }
            _size += sexSize;
        }

        // A boolean counts as exactly one byte after its tag, whether it is true or false.
        if (hasIsOnline) {
            int isOnlineSize = 0;
            isOnlineSize += CodedSizes.varintSize(WireFormat.makeTag(6, 0));
            isOnlineSize += 1;
            _size += isOnlineSize;
        }

        if (hasDisplayFlag) {
            int displayFlagSize = 0;
            if (displayFlag >= 0) {
                displayFlagSize += CodedSizes.varintSize(WireFormat.makeTag(7, 0));
                displayFlagSize += CodedSizes.varintSize(displayFlag);
            } else {
                displayFlagSize += CodedSizes.varintSize(WireFormat.makeTag(7, 0));
                displayFlagSize += 10;
            }
            _size += displayFlagSize;
        }

        if (hasSceneID) {
            int sceneIDSize = 0;
            if (sceneID >= 0) {
                sceneIDSize += CodedSizes.varintSize(WireFormat.makeTag(8, 0));
                sceneIDSize += CodedSizes.varintSize(sceneID);
            } else {
                sceneIDSize += CodedSizes.varintSize(WireFormat.makeTag(8, 0));
                sceneIDSize += 10;
            }
            _size += sceneIDSize;
        }

        // Like playerName, the optional strings sceneName and guildName are sized by stringSize
        // with their field numbers, 9 and 12.
        if (hasSceneName) {
            int sceneNameSize = CodedSizes.stringSize(9, sceneName);
            _size += sceneNameSize;
        }

        if (hasIconID) {
            int iconIDSize = 0;
            if (iconID >= 0) {
                iconIDSize += CodedSizes.varintSize(WireFormat.makeTag(10, 0));
                iconIDSize += CodedSizes.varintSize(iconID);
            } else {
                iconIDSize += CodedSizes.varintSize(WireFormat.makeTag(10, 0));
                iconIDSize += 10;
            }
            _size += iconIDSize;
        }

        if (hasGuildID) {
            int guildIDSize = 0;
            if (guildID >= 0) {
                guildIDSize += CodedSizes.varintSize(WireFormat.makeTag(11, 0));
                guildIDSize += CodedSizes.varintSize(guildID);
            } else {
                guildIDSize += CodedSizes.varintSize(WireFormat.makeTag(11, 0));
                guildIDSize += 10;
            }
            _size += guildIDSize;
        }

        if (hasGuildName) {
            int guildNameSize = CodedSizes.stringSize(12, guildName);
            _size += guildNameSize;
        }

        if (hasGuildProf) {
            int guildProfSize = 0;
            if (guildProf >= 0) {
                guildProfSize += CodedSizes.varintSize(WireFormat.makeTag(13, 0));
                guildProfSize += CodedSizes.varintSize(guildProf);
            } else {
                guildProfSize += CodedSizes.varintSize(WireFormat.makeTag(13, 0));
                guildProfSize += 10;
            }
            _size += guildProfSize;
        }

        if (hasIsGroup) {
            int isGroupSize = 0;
            isGroupSize += CodedSizes.varintSize(WireFormat.makeTag(14, 0));
            isGroupSize += 1;
            _size += isGroupSize;
        }

        if (hasIsGroupLeader) {
            int isGroupLeaderSize = 0;
            isGroupLeaderSize += CodedSizes.varintSize(WireFormat.makeTag(15, 0));
            isGroupLeaderSize += 1;
            _size += isGroupLeaderSize;
        }

        // Example: a message with only playerID 5, a name and isOnline set sums the tag and varint
        // of 5, the stringSize of field 2, and the tag of field 6 plus 1.
        return _size;

    }

    /**
     * Streams this object to output
     *
     * @param output the output to write to
     */
    @Override
    protected final void writeTo(CodedOutput output)
            throws IOException {
        // The two required fields are written unconditionally and the rest only under their has
        // flags. writeBoolean is used for 6, 14 and 15 and writeString for 2, 9 and 12, the same
        // fields computeSize treats as one byte or as strings.
        output.writeInt(1, playerID);
        output.writeString(2, playerName);
        if (hasPlayerProf) {
            output.writeInt(3, playerProf);
        }
        if (hasPlayerLevel) {
            output.writeInt(4, playerLevel);
        }
        if (hasSex) {
            output.writeInt(5, sex);
        }
        if (hasIsOnline) {
            output.writeBoolean(6, isOnline);
        }
        if (hasDisplayFlag) {
            output.writeInt(7, displayFlag);
        }
        if (hasSceneID) {
            output.writeInt(8, sceneID);
        }
        if (hasSceneName) {
            output.writeString(9, sceneName);
        }
        if (hasIconID) {
            output.writeInt(10, iconID);
        }
        if (hasGuildID) {
            output.writeInt(11, guildID);
        }
        if (hasGuildName) {
            output.writeString(12, guildName);
        }
        if (hasGuildProf) {
            output.writeInt(13, guildProf);
        }
        if (hasIsGroup) {
            output.writeBoolean(14, isGroup);
        }
        if (hasIsGroupLeader) {
            output.writeBoolean(15, isGroupLeader);
        }

        // The output is flushed once, after the last field, so the whole message is pushed out
        // together.
        output.flush();
    }

    /**
     * Parse this object from an array of bytes.
     *
     * @param buffer The input array.
     * @return The parsed message.
     * @throws IOException If reading the input fails.
     */
    public static PlayerInfo4 parseFrom(byte[] buffer)
            throws IOException {
        ExtensionRegistry er = fieldCodec;
        // A new input is built over the given array on each call, so parses do not share position
        // or builder state.
        CodedInput input = new ByteArrayCodedInput(buffer, er);

        // The first field number is read before the loop, so empty input skips it. The constructor
        // then throws MissingFieldException because hasPlayerID and hasPlayerName are still false.
        int _tag = input.readFieldNumber();
        PlayerInfoBuilder2 builder = new PlayerInfoBuilder2();

        // a field number of 0 or below ends the input
        while (_tag > 0) {

            // Each case stores by field number, so fields may arrive in any order. A field that
            // appears twice keeps the last value read, and its has flag stays true.
            switch (_tag) {
                case 1: {
                    int field = input.readInt();
                    builder.playerID = field;
                    builder.hasPlayerID = true;
                    break;
                }
                case 2: {
                    String field = input.readString();
                    builder.playerName = field;
                    builder.hasPlayerName = true;
                    break;
                }
                case 3: {
                    int field = input.readInt();
                    builder.playerProf = field;
                    builder.hasPlayerProf = true;
                    break;
                }
                case 4: {
                    int field = input.readInt();
                    builder.playerLevel = field;
                    builder.hasPlayerLevel = true;
                    break;
                }
                case 5: {
                    int field = input.readInt();
                    builder.sex = field;
                    builder.hasSex = true;
                    break;
                }
                case 6: {
                    // Booleans are read with readBoolean to match writeBoolean in writeTo; field
                    // 14 and field 15 are read the same way.
                    boolean field = input.readBoolean();
                    builder.isOnline = field;
                    builder.hasIsOnline = true;
                    break;
                }
                case 7: {
                    int field = input.readInt();
                    builder.displayFlag = field;
                    builder.hasDisplayFlag = true;
                    break;
                }
                case 8: {
                    int field = input.readInt();
                    builder.sceneID = field;
                    builder.hasSceneID = true;
                    break;
                }
                case 9: {
                    String field = input.readString();
                    builder.sceneName = field;
                    builder.hasSceneName = true;
                    break;
                }
                case 10: {
                    int field = input.readInt();
                    builder.iconID = field;
                    builder.hasIconID = true;
                    break;
                }
                case 11: {
                    int field = input.readInt();
                    builder.guildID = field;
                    builder.hasGuildID = true;
                    break;
                }
                case 12: {
                    String field = input.readString();
                    builder.guildName = field;
                    builder.hasGuildName = true;
                    break;
                }
                case 13: {
                    int field = input.readInt();
                    builder.guildProf = field;
                    builder.hasGuildProf = true;
                    break;
                }
                case 14: {
                    boolean field = input.readBoolean();
                    builder.isGroup = field;
                    builder.hasIsGroup = true;
                    break;
                }
                case 15: {
                    boolean field = input.readBoolean();
                    builder.isGroupLeader = field;
                    builder.hasIsGroupLeader = true;
                    break;
                }
                // Unknown field numbers are skipped, so input carrying fields this class does not
                // know still yields the known ones.
                default: {
                    // unknown field
                    input.skipField();
                }
            }

            _tag = input.readFieldNumber();
        }

        // The required-field check happens only here, so a buffer missing field 1 or field 2 fails
        // now, after the whole input has been read.
        return new PlayerInfo4(builder);
    }


}
