/*
 * A message of thirteen numbered fields. Field 1 is a required string, fields 2, 6, 11, 12 and 13
 * are optional ints with has-flags, and fields 3 to 5 and 7 to 10 are repeated ints held as
 * Vectors of Integer. parseFrom fills an EquipRefineDataBuilder one field at a time, and the
 * constructor copies it after checking that the string was seen. computeSerializedSize and writeTo
 * walk the fields in the same numbered order under the same presence tests, so the computed size
 * and the written bytes cover the same fields; toString follows that order too.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class EquipRefineData extends AbstractMessage {
    private final String desc;
    private final int refineLevel;
    /**
     * Each has-flag is true only when its field was read or set, because the int alone cannot tell
     * an absent value from 0.
     */
    private final boolean hasRefineLevel;
    private final Vector refinePropIds;
    private final Vector refinePropBaseValues;
    private final Vector refineIncreaseValues;
    private final int addMaxCount;
    private final boolean hasAddMaxCount;
    private final Vector addPropIds;
    private final Vector addPropValues;
    private final Vector engravedPropIds;
    private final Vector engravedPropValues;
    private final int smeltPropId;
    private final boolean hasSmeltPropId;
    private final int smeltPropValue;
    private final boolean hasSmeltPropValue;
    private final int spiritUpgradeRate;
    private final boolean hasSpiritUpgradeRate;

    /**
     * Throws MissingFieldException unless descSet is true. Every other field is copied as is, so
     * an unset int stays 0 with its has-flag false.
     */
    EquipRefineData(EquipRefineDataBuilder builder) {

        if (!builder.descSet ) {
            throw new MissingFieldException("Not all required fields were included,  desc:" + builder.descSet + ", all fields that are false are mandatory but were not added");
        } else {
            this.desc = builder.desc;
            this.refineLevel = builder.refineLevel;
            this.hasRefineLevel = builder.refineLevelSet;
            // The message keeps the builder's own Vector objects, not copies, so the getters hand
            // out those same lists and a change through any reference is seen by all.
            this.refinePropIds = builder.refinePropIds;
            this.refinePropBaseValues = builder.refinePropBaseValues;
            this.refineIncreaseValues = builder.refineIncreaseValues;
            this.addMaxCount = builder.addMaxCount;
            this.hasAddMaxCount = builder.addMaxCountSet;
            this.addPropIds = builder.addPropIds;
            this.addPropValues = builder.addPropValues;
            this.engravedPropIds = builder.engravedPropIds;
            this.engravedPropValues = builder.engravedPropValues;
            this.smeltPropId = builder.smeltPropId;
            this.hasSmeltPropId = builder.smeltPropIdSet;
            this.smeltPropValue = builder.smeltPropValue;
            this.hasSmeltPropValue = builder.smeltPropValueSet;
            this.spiritUpgradeRate = builder.spiritUpgradeRate;
            this.hasSpiritUpgradeRate = builder.spiritUpgradeRateSet;
        }
    }

    public final String getDesc() {
        return this.desc;
    }

    /**
     * Returns 0 when field 2 was never set; the has-flag shows only in toString and serialization.
     */
    public final int getRefineLevel() {
        return this.refineLevel;
    }

    public final Vector getRefinePropIds() {
        return this.refinePropIds;
    }

    public final Vector getRefinePropBaseValues() {
        return this.refinePropBaseValues;
    }

    public final Vector getRefineIncreaseValues() {
        return this.refineIncreaseValues;
    }

    public final int getAddMaxCount() {
        return this.addMaxCount;
    }

    public final Vector getAddPropIds() {
        return this.addPropIds;
    }

    public final Vector getAddPropValues() {
        return this.addPropValues;
    }

    public final Vector getEngravedPropIds() {
        return this.engravedPropIds;
    }

    public final Vector getEngravedPropValues() {
        return this.engravedPropValues;
    }

    /**
     * Returns the single field 11 int, not a list; the result is 0 when that field is absent.
     */
    public final int getSmeltPropIds() {
        return this.smeltPropId;
    }

    public final int getSmeltPropValues() {
        return this.smeltPropValue;
    }

    public final int getSpiritUpgradeRate() {
        return this.spiritUpgradeRate;
    }

    @Override
    public final String toString() {
        // desc and the seven lists always appear, even when empty, while each optional int appears
        // only when its has-flag is true; every entry ends with three spaces.
        String prefix = this.getClass().getName() + "(";
        String text = prefix + "desc = " + this.desc + "   ";
        if (this.hasRefineLevel) {
            text = text + "refine_level = " + this.refineLevel + "   ";
        }

        text += "refine_prop_id = " + this.refinePropIds + "   ";
        text += "refine_prop_base_value = " + this.refinePropBaseValues + "   ";
        text += "refine_increase_value = " + this.refineIncreaseValues + "   ";
        if (this.hasAddMaxCount) {
            text = text + "add_max_count = " + this.addMaxCount + "   ";
        }

        text += "add_prop_id = " + this.addPropIds + "   ";
        text += "add_prop_value = " + this.addPropValues + "   ";
        text += "engraved_prop_id = " + this.engravedPropIds + "   ";
        text += "engraved_prop_value = " + this.engravedPropValues + "   ";
        if (this.hasSmeltPropId) {
            text = text + "smelt_prop_id = " + this.smeltPropId + "   ";
        }

        if (this.hasSmeltPropValue) {
            text = text + "smelt_prop_value = " + this.smeltPropValue + "   ";
        }

        if (this.hasSpiritUpgradeRate) {
            text = text + "spiritUpgradeRate = " + this.spiritUpgradeRate + "   ";
        }

        return text + ")";
    }

    // Negative int values are encoded as ten-byte varints.
    @Override
    protected final int computeSerializedSize() {
        int size = 0;
        // Field 1 is counted unconditionally, matching writeTo, which always writes desc.
        size += CodedSizes.stringSize(1, this.desc);
        if (this.hasRefineLevel) {
            int level = this.refineLevel;
            int fieldSize;
            // For refineLevel 300 this adds the tag's size plus varintSize(300); for -1 it takes
            // the else branch and adds the tag's size plus a flat 10.
            if (level >= 0) {
                fieldSize = CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + CodedSizes.varintSize(level);
            } else {
                fieldSize = CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + 10;
            }

            size += fieldSize;
        }

        // Each list is sized with the same field number and kind code 2 that writeTo passes to
        // writeList for it.
        size += RepeatedSizes.listSize(3, 2, this.refinePropIds);
        size += RepeatedSizes.listSize(4, 2, this.refinePropBaseValues);
        size += RepeatedSizes.listSize(5, 2, this.refineIncreaseValues);
        // value is reused by each optional int below, and each one follows the same sign test as
        // field 2.
        int value;
        if (this.hasAddMaxCount) {
            value = this.addMaxCount;
            if (value >= 0) {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(6, 0)) + CodedSizes.varintSize(value);
            } else {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(6, 0)) + 10;
            }
        }

        size += RepeatedSizes.listSize(7, 2, this.addPropIds);
        size += RepeatedSizes.listSize(8, 2, this.addPropValues);
        size += RepeatedSizes.listSize(9, 2, this.engravedPropIds);
        size += RepeatedSizes.listSize(10, 2, this.engravedPropValues);
        if (this.hasSmeltPropId) {
            value = this.smeltPropId;
            if (value >= 0) {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(11, 0)) + CodedSizes.varintSize(value);
            } else {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(11, 0)) + 10;
            }
        }

        if (this.hasSmeltPropValue) {
            value = this.smeltPropValue;
            if (value >= 0) {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(12, 0)) + CodedSizes.varintSize(value);
            } else {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(12, 0)) + 10;
            }
        }

        if (this.hasSpiritUpgradeRate) {
            value = this.spiritUpgradeRate;
            if (value >= 0) {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(13, 0)) + CodedSizes.varintSize(value);
            } else {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(13, 0)) + 10;
            }
        }

        return size;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        // Fields go out in ascending field number with the same presence tests
        // computeSerializedSize uses, so a new field has to be added to both methods or the size
        // will not match the bytes.
        output.writeString(1, this.desc);
        if (this.hasRefineLevel) {
            output.writeInt(2, this.refineLevel);
        }

        // Lists are written even when their Vector is empty.
        output.writeList(3, 2, this.refinePropIds);
        output.writeList(4, 2, this.refinePropBaseValues);
        output.writeList(5, 2, this.refineIncreaseValues);
        if (this.hasAddMaxCount) {
            output.writeInt(6, this.addMaxCount);
        }

        output.writeList(7, 2, this.addPropIds);
        output.writeList(8, 2, this.addPropValues);
        output.writeList(9, 2, this.engravedPropIds);
        output.writeList(10, 2, this.engravedPropValues);
        if (this.hasSmeltPropId) {
            output.writeInt(11, this.smeltPropId);
        }

        if (this.hasSmeltPropValue) {
            output.writeInt(12, this.smeltPropValue);
        }

        if (this.hasSpiritUpgradeRate) {
            output.writeInt(13, this.spiritUpgradeRate);
        }

        output.flush();
    }

    /**
     * One shared EmptyExtensionRegistry is handed to every ByteArrayCodedInput that parseFrom
     * creates.
     */
    private static ExtensionRegistry serializer = new EmptyExtensionRegistry();

    public static EquipRefineData parseFrom(byte[] data) throws IOException {
        CodedInput input = new ByteArrayCodedInput(data, serializer);
        int fieldNumber = input.readFieldNumber();

        EquipRefineDataBuilder builder;
        // Parsing stops at the first field number that is 0 or negative.
        for(builder = new EquipRefineDataBuilder(); fieldNumber > 0; fieldNumber = input.readFieldNumber()) {
            switch(fieldNumber) {
                // A scalar field that appears more than once overwrites its earlier value, so the
                // last occurrence wins.
                case 1:
                    builder.desc = input.readString();
                    builder.descSet = true;
                    break;
                case 2:
                    builder.refineLevel = input.readInt();
                    builder.refineLevelSet = true;
                    break;
                // Each occurrence of a list field appends one boxed Integer, so the values keep
                // their order from the input; the Set flag only records that at least one arrived.
                case 3: {
                    int value = input.readInt();
                    if(!builder.refinePropIdsSet) {
                        builder.refinePropIdsSet = true;
                    }

                    builder.refinePropIds.addElement(new Integer(value));
                    break;
                }
                case 4: {
                    int value = input.readInt();
                    if(!builder.refinePropBaseValuesSet) {
                        builder.refinePropBaseValuesSet = true;
                    }

                    builder.refinePropBaseValues.addElement(new Integer(value));
                    break;
                }
                case 5: {
                    int value = input.readInt();
                    if(!builder.refineIncreaseValuesSet) {
                        builder.refineIncreaseValuesSet = true;
                    }

                    builder.refineIncreaseValues.addElement(new Integer(value));
                    break;
                }
                case 6:
                    builder.addMaxCount = input.readInt();
                    builder.addMaxCountSet = true;
                    break;
                case 7: {
                    int value = input.readInt();
                    if(!builder.addPropIdsSet) {
                        builder.addPropIdsSet = true;
                    }

                    builder.addPropIds.addElement(new Integer(value));
                    break;
                }
                case 8: {
                    int value = input.readInt();
                    if(!builder.addPropValuesSet) {
                        builder.addPropValuesSet = true;
                    }

                    builder.addPropValues.addElement(new Integer(value));
                    break;
                }
                case 9: {
                    int value = input.readInt();
                    if(!builder.engravedPropIdsSet) {
                        builder.engravedPropIdsSet = true;
                    }

                    builder.engravedPropIds.addElement(new Integer(value));
                    break;
                }
                case 10: {
                    int value = input.readInt();
                    if(!builder.engravedPropValuesSet) {
                        builder.engravedPropValuesSet = true;
                    }

                    builder.engravedPropValues.addElement(new Integer(value));
                    break;
                }
                case 11:
                    builder.smeltPropId = input.readInt();
                    builder.smeltPropIdSet = true;
                    break;
                case 12:
                    builder.smeltPropValue = input.readInt();
                    builder.smeltPropValueSet = true;
                    break;
                case 13:
                    builder.spiritUpgradeRate = input.readInt();
                    builder.spiritUpgradeRateSet = true;
                    break;
                // Unknown field numbers are skipped, so input that carries extra fields still
                // parses.
                default:
                    input.skipField();
            }
        }

        // Throws MissingFieldException here if field 1 never appeared.
        return new EquipRefineData(builder);
    }
}
