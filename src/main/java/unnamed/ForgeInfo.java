/*
 * A message of thirteen numbered fields, none of them required. Seven are ints, and the rest are a
 * long item id, two byte strings, a string and a boolean, each with a has-flag, plus field 3, a
 * repeated list of longs held as a Vector of Long. parseFrom reads fields into a builder from
 * newBuilder and passes it to the public constructor, which copies every field without any check.
 * computeSerializedSize and writeTo test the same has-flags in the same field order, and toString
 * prints the same set.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ForgeInfo extends AbstractMessage {
    private final int forgeType;
    private final boolean hasForgeType;
    private final long mainItemId;
    private final boolean hasMainItemId;
    /**
     * This is the one field with no has-flag: it is always printed and always passed to sizing and
     * writing, empty or not.
     */
    private final Vector subItemIds;
    private final int mainSoulIndex;
    private final boolean hasMainSoulIndex;
    private final int subSoulIndex;
    private final boolean hasSubSoulIndex;
    /**
     * May be null when hasStone is false. Sizing calls length() on it only after testing hasStone,
     * so the flag must not be true with a null value.
     */
    private final ByteString stone;
    private final boolean hasStone;
    private final int spendMoney;
    private final boolean hasSpendMoney;
    private final String punishDesc;
    private final boolean hasPunishDesc;
    private final int successRate;
    private final boolean hasSuccessRate;
    private final int moneyType;
    private final boolean hasMoneyType;
    private final int maintainItemTmplId;
    private final boolean hasMaintainItemTmplId;
    private final boolean useMaintainItem;
    private final boolean hasUseMaintainItem;
    private final ByteString assistItem;
    private final boolean hasAssistItem;

    /**
     * Nothing is validated here: a builder with no flags set gives a message whose only sized and
     * written field is the field 3 list. The Vector is shared with the builder, not copied.
     */
    public ForgeInfo(ForgeInfoBuilder builder) {
        this.forgeType = builder.forgeType;
        this.hasForgeType = builder.forgeTypeSet;
        this.mainItemId = builder.mainItemId;
        this.hasMainItemId = builder.mainItemIdSet;
        this.subItemIds = builder.subItemIds;
        this.mainSoulIndex = builder.mainSoulIndex;
        this.hasMainSoulIndex = builder.mainSoulIndexSet;
        this.subSoulIndex = builder.subSoulIndex;
        this.hasSubSoulIndex = builder.subSoulIndexSet;
        this.stone = builder.stone;
        this.hasStone = builder.stoneSet;
        this.spendMoney = builder.spendMoney;
        this.hasSpendMoney = builder.spendMoneySet;
        this.punishDesc = builder.punishDesc;
        this.hasPunishDesc = builder.punishDescSet;
        this.successRate = builder.successRate;
        this.hasSuccessRate = builder.successRateSet;
        this.moneyType = builder.moneyType;
        this.hasMoneyType = builder.moneyTypeSet;
        this.maintainItemTmplId = builder.maintainItemTmplId;
        this.hasMaintainItemTmplId = builder.maintainItemTmplIdSet;
        this.useMaintainItem = builder.useMaintainItem;
        this.hasUseMaintainItem = builder.useMaintainItemSet;
        this.assistItem = builder.assistItem;
        this.hasAssistItem = builder.assistItemSet;
    }

    /**
     * Getters return the raw field, so an absent field reads as 0, null or false; no accessor
     * exposes the has-flags.
     */
    public final int getForgeType() {
        return this.forgeType;
    }

    public final long getMainItemId() {
        return this.mainItemId;
    }

    public final ByteString getStone() {
        return this.stone;
    }

    public final int getSpendMoney() {
        return this.spendMoney;
    }

    public final String getPunishDesc() {
        return this.punishDesc;
    }

    public final int getSuccessRate() {
        return this.successRate;
    }

    public final int getMoneyType() {
        return this.moneyType;
    }

    public final ByteString getAssistItem() {
        return this.assistItem;
    }

    @Override
    public final String toString() {
        // Prints only the fields whose has-flag is true, except field 3, which always appears.
        // Labels such as mainItemID and assisItem are literal text exactly as written here.
        String text = this.getClass().getName() + "(";
        if (this.hasForgeType) {
            text = text + "forgeType = " + this.forgeType + "   ";
        }

        if (this.hasMainItemId) {
            text = text + "mainItemID = " + this.mainItemId + "   ";
        }

        text += "subItemID = " + this.subItemIds + "   ";
        if (this.hasMainSoulIndex) {
            text = text + "mainSoulIndex = " + this.mainSoulIndex + "   ";
        }

        if (this.hasSubSoulIndex) {
            text = text + "subSoulIndex = " + this.subSoulIndex + "   ";
        }

        if (this.hasStone) {
            text = text + "stone = " + this.stone + "   ";
        }

        if (this.hasSpendMoney) {
            text = text + "spendMoney = " + this.spendMoney + "   ";
        }

        if (this.hasPunishDesc) {
            text = text + "punishDesc = " + this.punishDesc + "   ";
        }

        if (this.hasSuccessRate) {
            text = text + "successRate = " + this.successRate + "   ";
        }

        if (this.hasMoneyType) {
            text = text + "moneyType = " + this.moneyType + "   ";
        }

        if (this.hasMaintainItemTmplId) {
            text = text + "maintainItemTmplID = " + this.maintainItemTmplId + "   ";
        }

        if (this.hasUseMaintainItem) {
            text = text + "useMaintainItem = " + this.useMaintainItem + "   ";
        }

        if (this.hasAssistItem) {
            text = text + "assisItem = " + this.assistItem + "   ";
        }

        return text + ")";
    }

    // Negative int values are encoded as ten-byte varints.
    @Override
    protected final int computeSerializedSize() {
        // Each optional field adds to the size only when its has-flag is true. For forgeType 7 the
        // first branch adds the tag size plus varintSize(7), and for -7 it adds the tag size plus
        // 10.
        int size = 0;
        int fieldSize;
        if (this.hasForgeType) {
            int type = this.forgeType;
            if (type >= 0) {
                fieldSize = CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(type);
            } else {
                fieldSize = CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
            }

            size += fieldSize;
        }

        if (this.hasMainItemId) {
            // The long id is sized by RepeatedSizes.longSize from its field number and value, with
            // no sign branch here.
            size += RepeatedSizes.longSize(2, this.mainItemId);
        }

        // Kind code 3 is the same one writeTo passes to writeList for these Long elements; the int
        // lists in EquipRefineData use 2.
        size += RepeatedSizes.listSize(3, 3, this.subItemIds);
        int value;
        if (this.hasMainSoulIndex) {
            value = this.mainSoulIndex;
            if (value >= 0) {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + CodedSizes.varintSize(value);
            } else {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10;
            }
        }

        if (this.hasSubSoulIndex) {
            value = this.subSoulIndex;
            if (value >= 0) {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + CodedSizes.varintSize(value);
            } else {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 10;
            }
        }

        if (this.hasStone) {
            ByteString stoneBytes = this.stone;
            // Counts the tag, a length prefix, then the raw bytes; for a 5-byte stone that is the
            // tag size plus varintSize(5) plus 5.
            size += CodedSizes.varintSize(WireFormat.makeTag(6, 0)) + CodedSizes.varintSize(stoneBytes.length()) + stoneBytes.length();
        }

        if (this.hasSpendMoney) {
            value = this.spendMoney;
            if (value >= 0) {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(7, 0)) + CodedSizes.varintSize(value);
            } else {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(7, 0)) + 10;
            }
        }

        if (this.hasPunishDesc) {
            size += CodedSizes.stringSize(8, this.punishDesc);
        }

        if (this.hasSuccessRate) {
            value = this.successRate;
            if (value >= 0) {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(9, 0)) + CodedSizes.varintSize(value);
            } else {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(9, 0)) + 10;
            }
        }

        if (this.hasMoneyType) {
            value = this.moneyType;
            if (value >= 0) {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(10, 0)) + CodedSizes.varintSize(value);
            } else {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(10, 0)) + 10;
            }
        }

        if (this.hasMaintainItemTmplId) {
            value = this.maintainItemTmplId;
            if (value >= 0) {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(11, 0)) + CodedSizes.varintSize(value);
            } else {
                size = size + CodedSizes.varintSize(WireFormat.makeTag(11, 0)) + 10;
            }
        }

        if (this.hasUseMaintainItem) {
            boolean useItem = this.useMaintainItem;
            // A boolean always takes one byte after its tag, so the size does not depend on the
            // value.
            size += CodedSizes.varintSize(WireFormat.makeTag(12, 0)) + 1;
        }

        if (this.hasAssistItem) {
            ByteString assistBytes = this.assistItem;
            size += CodedSizes.varintSize(WireFormat.makeTag(13, 0)) + CodedSizes.varintSize(assistBytes.length()) + assistBytes.length();
        }

        return size;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        // Writes fields 1 to 13 in order under the same has-flag tests as computeSerializedSize. A
        // change to one method has to be mirrored in the other, or the computed size will not
        // match the bytes written.
        if (this.hasForgeType) {
            output.writeInt(1, this.forgeType);
        }

        if (this.hasMainItemId) {
            output.writeLong(2, this.mainItemId);
        }

        // Written unconditionally, even when the Vector is empty.
        output.writeList(3, 3, this.subItemIds);
        if (this.hasMainSoulIndex) {
            output.writeInt(4, this.mainSoulIndex);
        }

        if (this.hasSubSoulIndex) {
            output.writeInt(5, this.subSoulIndex);
        }

        if (this.hasStone) {
            output.writeBytes(6, this.stone);
        }

        if (this.hasSpendMoney) {
            output.writeInt(7, this.spendMoney);
        }

        if (this.hasPunishDesc) {
            output.writeString(8, this.punishDesc);
        }

        if (this.hasSuccessRate) {
            output.writeInt(9, this.successRate);
        }

        if (this.hasMoneyType) {
            output.writeInt(10, this.moneyType);
        }

        if (this.hasMaintainItemTmplId) {
            output.writeInt(11, this.maintainItemTmplId);
        }

        if (this.hasUseMaintainItem) {
            output.writeBoolean(12, this.useMaintainItem);
        }

        if (this.hasAssistItem) {
            output.writeBytes(13, this.assistItem);
        }

        output.flush();
    }

    /**
     * One shared EmptyExtensionRegistry is handed to every ByteArrayCodedInput that parseFrom
     * creates.
     */
    private static ExtensionRegistry serializer = new EmptyExtensionRegistry();

    public static ForgeInfo parseFrom(byte[] data) throws IOException {
        CodedInput input = new ByteArrayCodedInput(data, serializer);
        int fieldNumber = input.readFieldNumber();

        ForgeInfoBuilder builder;
        // The loop stops at the first field number that is 0 or less. Each known number sets its
        // value and its flag, and a scalar that repeats overwrites the earlier one, so the last
        // one wins.
        for(builder = newBuilder(); fieldNumber > 0; fieldNumber = input.readFieldNumber()) {
            switch(fieldNumber) {
                case 1:
                    builder.forgeType = input.readInt();
                    builder.forgeTypeSet = true;
                    break;
                case 2:
                    builder.mainItemId = input.readLong();
                    builder.mainItemIdSet = true;
                    break;
                case 3:
                    // Each field 3 occurrence appends one boxed Long, keeping the order from the
                    // input.
                    long subItemId = input.readLong();
                    if(!builder.subItemIdsSet) {
                        builder.subItemIdsSet = true;
                    }

                    builder.subItemIds.addElement(new Long(subItemId));
                    break;
                case 4:
                    builder.mainSoulIndex = input.readInt();
                    builder.mainSoulIndexSet = true;
                    break;
                case 5:
                    builder.subSoulIndex = input.readInt();
                    builder.subSoulIndexSet = true;
                    break;
                case 6:
                    builder.stone = input.readBytes();
                    builder.stoneSet = true;
                    break;
                case 7:
                    builder.spendMoney = input.readInt();
                    builder.spendMoneySet = true;
                    break;
                case 8:
                    builder.punishDesc = input.readString();
                    builder.punishDescSet = true;
                    break;
                case 9:
                    builder.successRate = input.readInt();
                    builder.successRateSet = true;
                    break;
                case 10:
                    builder.moneyType = input.readInt();
                    builder.moneyTypeSet = true;
                    break;
                case 11:
                    builder.maintainItemTmplId = input.readInt();
                    builder.maintainItemTmplIdSet = true;
                    break;
                case 12:
                    builder.useMaintainItem = input.readBoolean();
                    builder.useMaintainItemSet = true;
                    break;
                case 13:
                    builder.assistItem = input.readBytes();
                    builder.assistItemSet = true;
                    break;
                // Unknown field numbers are skipped, so extra fields do not stop parsing.
                default:
                    input.skipField();
            }
        }

        // Never throws for missing fields, because the constructor checks none.
        return new ForgeInfo(builder);
    }

    /**
     * Returns a fresh builder with every flag false and an empty subItemIds Vector.
     */
    public static ForgeInfoBuilder newBuilder() {
        return new ForgeInfoBuilder();
    }
}
