/*
 * Holds one decoded map-monster record with two required ints, mapID and flag, and five lists:
 * monster ids, names, name images, levels and counts. parseFrom reads tagged fields from a byte
 * array into a MapMonsterInfoBuilder. The constructor then checks that both required fields were
 * seen and takes over the builder's values. computeSize and writeTo handle the same seven field
 * numbers in the same order, so a change to one field's encoding has to be made in both.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class MapMonsterInfo
        extends AbstractMessage {

    /**
     * One empty registry is shared by every parseFrom call and handed to each new input; nothing
     * here changes it.
     */
    private static ExtensionRegistry fieldCodec = new EmptyExtensionRegistry();

    private final int mapID;

    private final int flag;

    /**
     * Holds Integer elements, because parseFrom wraps each int it reads before adding it; the name
     * and name-image lists hold Strings instead.
     */
    private final Vector monsterIDs;

    private final Vector monsterNames;

    private final Vector monsterNameImages;

    private final Vector monsterLevels;

    private final Vector monsterCounts;

    /**
     * Package protected constructor. To create instances of this class, use the builder.
     *
     * @param builder the builder holding the field values
     */
    MapMonsterInfo(MapMonsterInfoBuilder builder) {
        // Only mapID and flag are checked; the lists may stay empty, so a record with no monsters
        // is accepted.
        if (!builder.hasMapID || !builder.hasFlag) {
            throw new MissingFieldException("Not all required fields were included,  mapID:" + builder.hasMapID
                    + " flag:" + builder.hasFlag
                    + ", all fields that are false are mandatory but were not added");
        }
        mapID = builder.mapID;
        flag = builder.flag;
        // The builder's Vector objects are kept as they are, not copied, so adding to the
        // builder's lists after this call also changes this message.
        monsterIDs = builder.monsterIDs;
        monsterNames = builder.monsterNames;
        monsterNameImages = builder.monsterNameImages;
        monsterLevels = builder.monsterLevels;
        monsterCounts = builder.monsterCounts;
    }


    /*
    * Get method for mapID
    * required Field
    */
    public final int getMapID() {
        return mapID;
    }

    /*
    * Get method for flag
    * required Field
    */
    public final int getFlag() {
        return flag;
    }

    /*
    * Get method for monsterID
    * repeated Field
    */
    public final Vector getMonsterIDs() {
        // Returns the stored Vector itself, so elements added or removed through it show up in
        // later toString, computeSize and writeTo calls.
        return monsterIDs;
    }

    /*
    * Get method for monsterNameImage
    * repeated Field
    */
    public final Vector getMonsterNameImages() {
        return monsterNameImages;
    }

    /*
    * Get method for monsterLevel
    * repeated Field
    */
    public final Vector getMonsterLevels() {
        return monsterLevels;
    }

    /*
    * Get method for monsterCount
    * repeated Field
    */
    public final Vector getMonsterCounts() {
        return monsterCounts;
    }


    /*
    * Provide a user-friendly representation of this object.
    */
    @Override
    public final String toString() {
        // Every field is printed whether or not it appeared in the input, and the lists print
        // through Vector's own toString; an empty list shows as [].
        String s = getClass().getName() + "(";      // NOI18N
        s += "mapID = " + mapID + "   ";    // NOI18N
        s += "flag = " + flag + "   ";      // NOI18N
        s += "monsterID = " + monsterIDs + "   ";            // NOI18N
        s += "monsterName = " + monsterNames + "   ";        // NOI18N
        s += "monsterNameImage = " + monsterNameImages + "   ";  // NOI18N
        s += "monsterLevel = " + monsterLevels + "   ";          // NOI18N
        s += "monsterCount = " + monsterCounts + "   ";          // NOI18N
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

        int mapIDSize = 0;
        // A non-negative id is sized by its varint length; a negative one is counted as a fixed 10
        // bytes after the tag. So for mapID -1, mapIDSize is the tag's size plus 10.
        if (mapID >= 0) {
            mapIDSize += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
            mapIDSize += CodedSizes.varintSize(mapID);
        } else {
            mapIDSize += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
            mapIDSize += 10;
        }
        _size += mapIDSize;

        int flagSize = 0;
        if (flag >= 0) {
            flagSize += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
            flagSize += CodedSizes.varintSize(flag);
        } else {
            flagSize += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
            flagSize += 10;
        }
        _size += flagSize;

        // The second argument is 2 for the three integer lists and 1 for the two string lists, the
        // same pair writeList gets in writeTo, so size and output are worked out for the same
        // field kinds.
        int monsterIDsSize = RepeatedSizes.listSize(3, 2, monsterIDs);
        _size += monsterIDsSize;

        int monsterNamesSize = RepeatedSizes.listSize(4, 1, monsterNames);
        _size += monsterNamesSize;

        int monsterNameImagesSize = RepeatedSizes.listSize(5, 1, monsterNameImages);
        _size += monsterNameImagesSize;

        int monsterLevelsSize = RepeatedSizes.listSize(6, 2, monsterLevels);
        _size += monsterLevelsSize;

        int monsterCountsSize = RepeatedSizes.listSize(7, 2, monsterCounts);
        _size += monsterCountsSize;

        // The sum covers only this message's own fields; no length prefix for the message as a
        // whole is added here.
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
        // Fields are written in ascending field number, the two required ints first and
        // unconditionally, then the lists with the same numbers computeSize used.
        output.writeInt(1, mapID);
        output.writeInt(2, flag);
        output.writeList(3, 2, monsterIDs);
        output.writeList(4, 1, monsterNames);
        output.writeList(5, 1, monsterNameImages);
        output.writeList(6, 2, monsterLevels);
        output.writeList(7, 2, monsterCounts);

        output.flush();
    }

    /**
     * Parse this object from an array of bytes.
     *
     * @param buffer The input array.
     * @return The parsed message.
     * @throws IOException If reading the input fails.
     */
    public static MapMonsterInfo parseFrom(byte[] buffer)
            throws IOException {
        ExtensionRegistry er = fieldCodec;
        // Each call builds its own input over the given array, so parseFrom keeps no state between
        // calls apart from the shared registry.
        CodedInput input = new ByteArrayCodedInput(buffer, er);

        // The first field number is read before the loop, so input with no fields never enters it.
        // It goes straight to the constructor, which throws MissingFieldException because mapID
        // and flag were never seen.
        int _tag = input.readFieldNumber();
        MapMonsterInfoBuilder builder = new MapMonsterInfoBuilder();

        // a field number of 0 or below ends the input
        while (_tag > 0) {

            // A repeated mapID or flag overwrites the earlier value, so the last one read wins. A
            // list field appends instead, so elements keep their input order. Example: field 3
            // with 10, field 3 with 11 and field 6 with 5 give monsterIDs [10, 11] and
            // monsterLevels [5].
            switch (_tag) {
                case 1: {
                    int field = input.readInt();
                    builder.mapID = field;
                    builder.hasMapID = true;
                    break;
                }
                case 2: {
                    int field = input.readInt();
                    builder.flag = field;
                    builder.hasFlag = true;
                    break;
                }
                case 3: {
                    int field = input.readInt();
                    // The has flag is set on the first element, but the constructor never reads
                    // it; a list that never appears simply stays an empty Vector.
                    if (!builder.hasMonsterIDs) {
                        builder.hasMonsterIDs = true;
                    }
                    builder.monsterIDs.addElement(new Integer(field));
                    break;
                }
                case 4: {
                    String field = input.readString();
                    if (!builder.hasMonsterNames) {
                        builder.hasMonsterNames = true;
                    }
                    builder.monsterNames.addElement(field);
                    break;
                }
                case 5: {
                    String field = input.readString();
                    if (!builder.hasMonsterNameImages) {
                        builder.hasMonsterNameImages = true;
                    }
                    builder.monsterNameImages.addElement(field);
                    break;
                }
                case 6: {
                    int field = input.readInt();
                    if (!builder.hasMonsterLevels) {
                        builder.hasMonsterLevels = true;
                    }
                    builder.monsterLevels.addElement(new Integer(field));
                    break;
                }
                case 7: {
                    int field = input.readInt();
                    if (!builder.hasMonsterCounts) {
                        builder.hasMonsterCounts = true;
                    }
                    builder.monsterCounts.addElement(new Integer(field));
                    break;
                }
                // Unknown field numbers are skipped, so input that carries extra fields still
                // parses into the known ones.
                default: {
                    // unknown field
                    input.skipField();
                }
            }

            _tag = input.readFieldNumber();
        }

        // This construction is the only check for required fields, so a MissingFieldException here
        // means field 1 or field 2 was absent from the buffer.
        return new MapMonsterInfo(builder);
    }


}
