/*
 * Holds an optional int operation type and an optional opaque page-info payload. It also holds
 * five repeated lists: opaque items, Integer player ids, String player names, opaque money entries
 * and Integer valid times. It converts all of these to and from tagged binary form. No field is
 * required, so the constructor never rejects a builder. parseFrom appends each repeated occurrence
 * to the matching builder Vector, and the constructor keeps those same Vectors.
 * computeSerializedSize and writeTo walk fields 1 to 7 in the same order under the same
 * conditions.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SellListMessage extends AbstractMessage {

    private static ExtensionRegistry serializer = new EmptyExtensionRegistry();

    /**
     * Only the two scalars carry has-flags here; a list that never arrived is simply the empty
     * Vector the builder created.
     */
    private final boolean hasOperationType;
    private final int operationType;

    public final Vector getItemList() {
        return this.itemList;
    }

    private final Vector itemList;

    public final ByteString getPageInfo() {
        return this.pageInfo;
    }

    private final boolean hasPageInfo;
    private final ByteString pageInfo;

    /**
     * When filled by parseFrom, sellPlayerId holds Integer elements and sellPlayerName holds
     * String elements. Within this class, both are read only by toString and the serialization
     * methods.
     */
    private final Vector sellPlayerId;

    private final Vector sellPlayerName;

    public final Vector getMoneyList() {
        return this.moneyList;
    }

    private final Vector moneyList;

    public final Vector getValidTime() {
        return this.validTime;
    }

    private final Vector validTime;

    /**
     * Copies the scalar values and takes every Vector by reference, so elements added later
     * through the builder also appear in this message.
     */
    public SellListMessage(SellListMessageBuilder builder) {
        this.operationType = builder.operationType;
        this.hasOperationType = builder.hasOperationType;
        this.itemList = builder.itemList;
        this.pageInfo = builder.pageInfo;
        this.hasPageInfo = builder.hasPageInfo;
        this.sellPlayerId = builder.sellPlayerIds;
        this.sellPlayerName = builder.sellPlayerNames;
        this.moneyList = builder.moneyList;
        this.validTime = builder.validTimes;
    }

    public static SellListMessageBuilder newBuilder() {
        return new SellListMessageBuilder();
    }

    @Override
    public final String toString() {
        // Lists always print. An empty message gives unnamed.SellListMessage(itemList = []
        // sellPlayerId = []   sellPlayerName = []   moneyList = []   validTime = []   ).
        String s = this.getClass().getName() + '(';

        if (this.hasOperationType) {
            s += "operationType = " + this.operationType + "   ";
        }

        s += "itemList = " + this.itemList + "   ";

        if (this.hasPageInfo) {
            s += "pageInfo = " + this.pageInfo + "   ";
        }

        s += "sellPlayerId = " + this.sellPlayerId + "   ";

        s += "sellPlayerName = " + this.sellPlayerName + "   ";

        s += "moneyList = " + this.moneyList + "   ";

        s += "validTime = " + this.validTime + "   ";

        return s + ")";
    }

    @Override
    protected final int computeSerializedSize() {
        // Each list is counted with the same field number and code that writeTo passes to
        // writeList. The lists parseFrom fills with ByteString pass 6, those filled with Integer
        // pass 2, and the String list passes 1. Both methods must change together.
        int i = 0;

        if (this.hasOperationType) {
            int j = this.operationType;

            if (j >= 0) {
                i += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0))
                        + CodedSizes.computeVarintSize(j);
            } else {
                i += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0))
                        + 10;
            }
        }

        i += RepeatedSizes.computeListSize(2, 6, this.itemList);

        // The page payload adds the tag size, the varint size of its length, and its bytes; for
        // example, 12 bytes add tag size + computeVarintSize(12) + 12.
        if (this.hasPageInfo) {
            ByteString subBuilder = this.pageInfo;
            int l = subBuilder.size();

            i += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0))
                    + CodedSizes.computeVarintSize(l) + l;
        }

        i += RepeatedSizes.computeListSize(4, 2, this.sellPlayerId);

        i += RepeatedSizes.computeListSize(5, 1, this.sellPlayerName);

        i += RepeatedSizes.computeListSize(6, 6, this.moneyList);

        i += RepeatedSizes.computeListSize(7, 2, this.validTime);

        return i;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        // Writes in field-number order 1 to 7, mirroring the size computation. writeList is called
        // for every list even when it is empty, and writeData comes last.
        if (this.hasOperationType) {
            output.writeInt(1, this.operationType);
        }

        output.writeList(2, 6, this.itemList);

        if (this.hasPageInfo) {
            output.writeByteString(3, this.pageInfo);
        }

        output.writeList(4, 2, this.sellPlayerId);

        output.writeList(5, 1, this.sellPlayerName);

        output.writeList(6, 6, this.moneyList);

        output.writeList(7, 2, this.validTime);

        output.writeData();
    }

    public static SellListMessage parseFrom(byte[] packet)
            throws IOException {
        CodedInput input = new ByteArrayCodedInput(packet, serializer);
        int fieldNumber;
        SellListMessageBuilder builder = null;

        builder = new SellListMessageBuilder();

        // Fields 1 and 3 keep their last occurrence. Each occurrence of 2, 4, 5, 6 or 7 adds one
        // element, with ints boxed as Integer, so list order follows packet order. Unknown numbers
        // are skipped.
        while ((fieldNumber = input.getNextFieldNumber()) > 0) {
            switch (fieldNumber) {
                case 1: {
                    builder.operationType = input.readInt();
                    builder.hasOperationType = true;

                    break;
                }

                case 2: {
                    ByteString item = input.readByteString();

                    if (!builder.hasItemList) {
                        builder.hasItemList = true;
                    }

                    builder.itemList.addElement(item);

                    break;
                }

                case 3: {
                    builder.pageInfo = input.readByteString();
                    builder.hasPageInfo = true;

                    break;
                }

                case 4: {
                    int playerId = input.readInt();

                    if (!builder.hasSellPlayerIds) {
                        builder.hasSellPlayerIds = true;
                    }

                    builder.sellPlayerIds.addElement(new Integer(playerId));

                    break;
                }

                case 5: {
                    String playerName = input.readString();

                    if (!builder.hasSellPlayerNames) {
                        builder.hasSellPlayerNames = true;
                    }

                    builder.sellPlayerNames.addElement(playerName);

                    break;
                }

                case 6: {
                    ByteString money = input.readByteString();

                    if (!builder.hasMoneyList) {
                        builder.hasMoneyList = true;
                    }

                    builder.moneyList.addElement(money);

                    break;
                }

                case 7: {
                    int validTime = input.readInt();

                    if (!builder.hasValidTimes) {
                        builder.hasValidTimes = true;
                    }

                    builder.validTimes.addElement(new Integer(validTime));

                    break;
                }

                default: {
                    input.skipUnknownField();
                }
            }
        }

        return new SellListMessage(builder);
    }

}
