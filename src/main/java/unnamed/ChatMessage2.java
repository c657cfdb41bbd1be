/*
 * Holds a chat record with final fields: a required channel, an optional sender and recipient id
 * and name, optional context text, and a repeated list of item ids. It converts the record to and
 * from a tagged binary form. parseFrom fills a ChatMessageBuilder field by field and passes it to
 * the constructor. computeSerializedSize and writeTo walk the same fields in the same order under
 * the same has-flags, so the counted size and the written fields stay in step. Each optional value
 * has a companion has-flag because an int or String alone cannot tell an absent field from a zero
 * or null one.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ChatMessage2 extends AbstractMessage {

    /**
     * Shared by every parseFrom call, which passes it to each new ByteArrayCodedInput; this class
     * assigns it only at its declaration.
     */
    private static ExtensionRegistry serializer = new EmptyExtensionRegistry();

    public final int getChannel() {
        return this.channel;
    }

    private final int channel;

    public final int getSendUserId() {
        return this.sendUserId;
    }

    /**
     * Each has-flag records whether its field was set in the builder. toString,
     * computeSerializedSize and writeTo include the field only when the flag is true. The getter
     * returns the stored value either way, which is 0 or null when the field was never set.
     */
    private final boolean hasSendUserId;
    private final int sendUserId;

    public final String getSendUserName() {
        return this.sendUserName;
    }

    private final boolean hasSendUserName;
    private final String sendUserName;

    public final int getRecvUserId() {
        return this.recvUserId;
    }

    private final boolean hasRecvUserId;
    private final int recvUserId;

    public final String getRecvUserName() {
        return this.recvUserName;
    }

    private final boolean hasRecvUserName;
    private final String recvUserName;

    public final String getContext() {
        return this.context;
    }

    private final boolean hasContext;
    private final String context;

    public final Vector getItemIdList() {
        return this.itemIdList;
    }

    /**
     * Holds Long elements when filled by parseFrom. It has no has-flag here, so it is passed to
     * computeListSize, writeList and toString even when empty.
     */
    private final Vector itemIdList;

    /**
     * Throws MissingFieldException unless the channel was set. The item id Vector is taken
     * by reference and not copied, so later changes through the builder or getItemIdList() show up
     * in this message.
     */
    ChatMessage2(ChatMessageBuilder builder) {
        if (!builder.hasChannel) {
            throw new MissingFieldException("Not all required fields were included, " + (" channal:" + builder.hasChannel) + ", all fields that are false are mandatory but were not added");
        }

        this.channel = builder.channel;
        this.sendUserId = builder.sendUserId;
        this.hasSendUserId = builder.hasSendUserId;
        this.sendUserName = builder.sendUserName;
        this.hasSendUserName = builder.hasSendUserName;
        this.recvUserId = builder.recvUserId;
        this.hasRecvUserId = builder.hasRecvUserId;
        this.recvUserName = builder.recvUserName;
        this.hasRecvUserName = builder.hasRecvUserName;
        this.context = builder.context;
        this.hasContext = builder.hasContext;
        this.itemIdList = builder.itemIdList;
    }

    public static ChatMessageBuilder newBuilder() {
        return new ChatMessageBuilder();
    }

    @Override
    public final String toString() {
        // Builds a readable dump in which the channel and the item list always appear and each
        // optional field appears only when flagged. Every entry is followed by three spaces. For
        // example, channel 3 with only a send name "a" gives unnamed.ChatMessage2(channal = 3
        // send_user_name = a   item_id_list = []   ).
        String s = this.getClass().getName() + '(';

        s += "channal = " + this.channel + "   ";

        if (this.hasSendUserId) {
            s += "send_user_id = " + this.sendUserId + "   ";
        }

        if (this.hasSendUserName) {
            s += "send_user_name = " + this.sendUserName + "   ";
        }

        if (this.hasRecvUserId) {
            s += "recv_user_id = " + this.recvUserId + "   ";
        }

        if (this.hasRecvUserName) {
            s += "recv_user_name = " + this.recvUserName + "   ";
        }

        if (this.hasContext) {
            s += "context = " + this.context + "   ";
        }

        s += "item_id_list = " + this.itemIdList + "   ";

        return s + ")";
    }

    @Override
    protected final int computeSerializedSize() {
        // Sums the size of each field that writeTo emits, under the same conditions. A
        // non-negative int adds the tag size plus computeVarintSize of the value. Any negative int
        // adds the tag size plus a flat 10 bytes, so channel -1 and channel Integer.MIN_VALUE
        // count the same.
        int i = 0;
        int j = this.channel;

        if (j >= 0) {
            i += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(j);
        } else {
            i += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10;
        }

        if (this.hasSendUserId) {
            // j is reused for each int field in turn and is reassigned before every use.
            j = this.sendUserId;

            if (j >= 0) {
                i += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + CodedSizes.computeVarintSize(j);
            } else {
                i += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + 10;
            }
        }

        if (this.hasSendUserName) {
            i += CodedSizes.computeStringSize(3, this.sendUserName);
        }

        if (this.hasRecvUserId) {
            j = this.recvUserId;

            if (j >= 0) {
                i += CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0)) + CodedSizes.computeVarintSize(j);
            } else {
                i += CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0)) + 10;
            }
        }

        if (this.hasRecvUserName) {
            i += CodedSizes.computeStringSize(5, this.recvUserName);
        }

        if (this.hasContext) {
            i += CodedSizes.computeStringSize(6, this.context);
        }

        // Uses the same field number 7 and code 3 that writeTo passes to writeList; the two calls
        // must change together or the counted size stops matching the written list.
        i += RepeatedSizes.computeListSize(7, 3, this.itemIdList);

        return i;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        // The channel is written unconditionally because the constructor refuses a builder without
        // it. writeData is called only after every field has been handed to the output.
        output.writeInt(1, this.channel);

        if (this.hasSendUserId) {
            output.writeInt(2, this.sendUserId);
        }

        if (this.hasSendUserName) {
            output.writeString(3, this.sendUserName);
        }

        if (this.hasRecvUserId) {
            output.writeInt(4, this.recvUserId);
        }

        if (this.hasRecvUserName) {
            output.writeString(5, this.recvUserName);
        }

        if (this.hasContext) {
            output.writeString(6, this.context);
        }

        output.writeList(7, 3, this.itemIdList);

        output.writeData();
    }

    public static ChatMessage2 parseFrom(byte[] packet) throws IOException {
        CodedInput input = new ByteArrayCodedInput(packet, ChatMessage2.serializer);
        int fieldNumber;
        ChatMessageBuilder builder = null;

        builder = new ChatMessageBuilder();

        // Reads fields until getNextFieldNumber returns zero or less. A scalar field seen twice
        // keeps its last value, because the builder field is simply overwritten. Each occurrence
        // of field 7 appends one more id, so list order follows packet order.
        while ((fieldNumber = input.getNextFieldNumber()) > 0) {
            switch (fieldNumber) {
                case 1: {
                    builder.channel = input.readInt();
                    builder.hasChannel = true;

                    break;
                }

                case 2: {
                    builder.sendUserId = input.readInt();
                    builder.hasSendUserId = true;

                    break;
                }

                case 3: {
                    builder.sendUserName = input.readString();
                    builder.hasSendUserName = true;

                    break;
                }

                case 4: {
                    builder.recvUserId = input.readInt();
                    builder.hasRecvUserId = true;

                    break;
                }

                case 5: {
                    builder.recvUserName = input.readString();
                    builder.hasRecvUserName = true;

                    break;
                }

                case 6: {
                    builder.context = input.readString();
                    builder.hasContext = true;

                    break;
                }

                case 7: {
                    long itemId = input.readLong();

                    if (!builder.hasItemIdList) {
                        builder.hasItemIdList = true;
                    }

                    // The id is boxed as a Long because a Vector stores objects, so callers of
                    // getItemIdList on a parsed message see Long elements.
                    builder.itemIdList.addElement(new Long(itemId));

                    break;
                }

                // No break is needed because this is the last branch; a skipped field leaves the
                // builder unchanged.
                default: {
                    input.skipUnknownField();
                }
            }
        }

        // If field 1 never arrived, this throws MissingFieldException rather than
        // returning a partial message.
        return new ChatMessage2(builder);
    }
}
