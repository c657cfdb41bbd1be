/*
 * Encodes and decodes a trade between two players in a protobuf-style wire form. It carries a
 * session id (field 1), the requesting player's id, name, status and item (fields 2 to 5), and the
 * responding player's id, name, status and item (fields 6 to 9). parseFrom reads tags into a
 * TradeRequestBuilder and passes it to the constructor. The constructor throws
 * MissingFieldException unless the session id and both player ids were seen. getSerializedSize and
 * writeTo visit the fields in number order, always emitting the three required ints and each
 * optional field only when its has-flag is true.
 */
package unnamed;

import java.io.IOException;

public final class TradeRequest extends AbstractMessage {

    private static ExtensionRegistry schema = new EmptyExtensionRegistry();
    /**
     * The required fields 1, 2 and 6 carry no has-flag because the constructor refuses to build
     * without them.
     */
    private final int sessionID;
    private final int requestPlayerID;
    private final String requestPlayerName;
    private final int requestPlayerTradeStatus;
    /**
     * Item payloads are kept as the ByteString taken from the builder, without copying.
     */
    private final ByteString requestPlayerTradeItem;
    private final int responsePlayerID;
    private final String responsePlayerName;
    private final int responsePlayerTradeStatus;
    private final ByteString responsePlayerTradeItem;
    /**
     * There is one flag per optional field, and each gates that field in toString,
     * getSerializedSize and writeTo alike. A field added later stays consistent only if it is
     * handled in all three.
     */
    private final boolean hasRequestPlayerName;
    private final boolean hasRequestPlayerTradeStatus;
    private final boolean hasRequestPlayerTradeItem;
    private final boolean hasResponsePlayerName;
    private final boolean hasResponsePlayerTradeStatus;
    private final boolean hasResponsePlayerTradeItem;

    public TradeRequest(final TradeRequestBuilder builder) {
        // All three required flags are checked together. The message lists every flag, for example
        // "sessionID:true requestPlayerID:false responsePlayerID:true", so the false entries show
        // what was missing.
        if (!builder.sessionIDSet || !builder.requestPlayerIDSet || !builder.responsePlayerIDSet) {
            throw new MissingFieldException(
                    "Not all required fields were included," + "  sessionID:" + builder.sessionIDSet + " requestPlayerID:" + builder.requestPlayerIDSet + " responsePlayerID:" + builder.responsePlayerIDSet + ", all fields that are false are mandatory but were not added");
        }

        // Optional values are copied even when unset, and their flags keep them out of
        // serialization.
        this.sessionID = builder.sessionID;
        this.requestPlayerID = builder.requestPlayerID;
        this.requestPlayerName = builder.requestPlayerName;
        this.hasRequestPlayerName = builder.requestPlayerNameSet;
        this.requestPlayerTradeStatus = builder.requestPlayerTradeStatus;
        this.hasRequestPlayerTradeStatus = builder.requestPlayerTradeStatusSet;
        this.requestPlayerTradeItem = builder.requestPlayerTradeItem;
        this.hasRequestPlayerTradeItem = builder.requestPlayerTradeItemSet;
        this.responsePlayerID = builder.responsePlayerID;
        this.responsePlayerName = builder.responsePlayerName;
        this.hasResponsePlayerName = builder.responsePlayerNameSet;
        this.responsePlayerTradeStatus = builder.responsePlayerTradeStatus;
        this.hasResponsePlayerTradeStatus = builder.responsePlayerTradeStatusSet;
        this.responsePlayerTradeItem = builder.responsePlayerTradeItem;
        this.hasResponsePlayerTradeItem = builder.responsePlayerTradeItemSet;
    }

    public static TradeRequestBuilder newBuilder() {
        return new TradeRequestBuilder();
    }

    public final int getSessionID() {
        return this.sessionID;
    }

    public final int getRequestPlayerID() {
        return this.requestPlayerID;
    }

    /**
     * Returns null when field 3 was never set, because the builder's String field starts null.
     */
    public final String getRequestPlayerName() {
        return this.requestPlayerName;
    }

    /**
     * Returns 0 when field 4 is unset. Since no has-accessor exists, callers cannot tell that
     * apart from an explicit 0.
     */
    public final int getRequestPlayerTradeStatus() {
        return this.requestPlayerTradeStatus;
    }

    /**
     * Returns null when no request item was provided.
     */
    public final ByteString getRequestPlayerTradeItem() {
        return this.requestPlayerTradeItem;
    }

    public final int getResponsePlayerID() {
        return this.responsePlayerID;
    }

    public final String getResponsePlayerName() {
        return this.responsePlayerName;
    }

    public final int getResponsePlayerTradeStatus() {
        return this.responsePlayerTradeStatus;
    }

    public final ByteString getResponsePlayerTradeItem() {
        return this.responsePlayerTradeItem;
    }

    @Override
    public final String toString() {
        // The required ints always appear, and the optional ones appear only when flagged, in
        // field-number order.
        String str = this.getClass().getName() + "(";
        str = str + "sessionID = " + this.sessionID + "   ";
        str = str + "requestPlayerID = " + this.requestPlayerID + "   ";
        if (this.hasRequestPlayerName) {
            str = str + "requestPlayerName = " + requestPlayerName + "   ";
        }

        if (this.hasRequestPlayerTradeStatus) {
            str = str + "requestPlayerTradeStatus = " + this.requestPlayerTradeStatus + "   ";
        }

        if (this.hasRequestPlayerTradeItem) {
            // The ByteString is printed through its own toString.
            str = str + "requestPlayerTradeItem = " + this.requestPlayerTradeItem + "   ";
        }

        str = str + "responsePlayerID = " + this.responsePlayerID + "   ";
        if (this.hasResponsePlayerName) {
            str = str + "responsePlayerName = " + responsePlayerName + "   ";
        }

        if (this.hasResponsePlayerTradeStatus) {
            str = str + "responsePlayerTradeStatus = " + this.responsePlayerTradeStatus + "   ";
        }

        if (this.hasResponsePlayerTradeItem) {
            str = str + "responsePlayerTradeItem = " + this.responsePlayerTradeItem + "   ";
        }

        return str + ")";
    }

    @Override
    protected final int getSerializedSize() {
        int size = 0;
        // One scratch variable is reused for every int field, and each block reassigns it before
        // use.
        int value;

        {
            value = this.sessionID;
            // A negative int is sized as 10 bytes after the tag, like a sign-extended varint. For
            // example, sessionID 150 costs the tag plus 2 bytes, and -1 costs the tag plus 10.
            if (value >= 0) {
                size += CodedSizes.computeVarintSize(WireFormat.makeTag(1,
                        0)) + CodedSizes.computeVarintSize(value);
            } else {
                size += CodedSizes.computeVarintSize(WireFormat.makeTag(1,
                        0)) + 10;
            }
        }

        {
            value = this.requestPlayerID;
            if (value >= 0) {
                size += CodedSizes.computeVarintSize(WireFormat.makeTag(2,
                        0)) + CodedSizes.computeVarintSize(value);
            } else {
                size += CodedSizes.computeVarintSize(WireFormat.makeTag(2,
                        0)) + 10;
            }
        }

        if (this.hasRequestPlayerName) {
            // The name is sized with field number 3, the same number writeTo passes to
            // writeString.
            size += CodedSizes.computeStringSize(3, requestPlayerName);
        }

        if (this.hasRequestPlayerTradeStatus) {
            value = this.requestPlayerTradeStatus;
            if (value >= 0) {
                size += CodedSizes.computeVarintSize(WireFormat.makeTag(4,
                        0)) + CodedSizes.computeVarintSize(value);
            } else {
                size += CodedSizes.computeVarintSize(WireFormat.makeTag(4,
                        0)) + 10;
            }
        }

        if (this.hasRequestPlayerTradeItem) {
            final ByteString value2 = this.requestPlayerTradeItem;
            // An item costs its tag, a varint of its length, and the bytes themselves. For
            // example, a 200-byte item costs the tag plus 2 plus 200.
            size += CodedSizes.computeVarintSize(WireFormat.makeTag(5,
                    0)) + CodedSizes.computeVarintSize(value2.size()) + value2
                    .size();
        }

        {
            // Field 6 sits between the two players' optional blocks, because sizing and writing
            // follow field numbers rather than grouping the required ids.
            value = this.responsePlayerID;
            if (value >= 0) {
                size += CodedSizes.computeVarintSize(WireFormat.makeTag(6,
                        0)) + CodedSizes.computeVarintSize(value);
            } else {
                size += CodedSizes.computeVarintSize(WireFormat.makeTag(6,
                        0)) + 10;
            }
        }

        if (this.hasResponsePlayerName) {
            size += CodedSizes.computeStringSize(7, responsePlayerName);
        }

        if (this.hasResponsePlayerTradeStatus) {
            value = this.responsePlayerTradeStatus;
            if (value >= 0) {
                size += CodedSizes.computeVarintSize(WireFormat.makeTag(8,
                        0)) + CodedSizes.computeVarintSize(value);
            } else {
                size += CodedSizes.computeVarintSize(WireFormat.makeTag(8,
                        0)) + 10;
            }
        }

        // Sizes the responding player's item under field 9 the same way field 5 is sized for the
        // requesting player.
        if (this.hasResponsePlayerTradeItem) {
            final ByteString value2 = this.responsePlayerTradeItem;
            size += CodedSizes.computeVarintSize(WireFormat.makeTag(9,
                    0)) + CodedSizes.computeVarintSize(value2.size()) + value2
                    .size();
        }

        return size;
    }

    @Override
    protected final void writeTo(final CodedOutput output)
            throws IOException {
        // The three required ints are written without checks because construction guarantees them.
        output.writeInt32(1, this.sessionID);
        output.writeInt32(2, this.requestPlayerID);
        if (this.hasRequestPlayerName) {
            output.writeString(3, requestPlayerName);
        }

        if (this.hasRequestPlayerTradeStatus) {
            output.writeInt32(4, this.requestPlayerTradeStatus);
        }

        if (this.hasRequestPlayerTradeItem) {
            // Items go through writeBytes, matching the length-prefixed sizing above.
            output.writeBytes(5, this.requestPlayerTradeItem);
        }

        output.writeInt32(6, this.responsePlayerID);
        if (this.hasResponsePlayerName) {
            output.writeString(7, responsePlayerName);
        }

        if (this.hasResponsePlayerTradeStatus) {
            output.writeInt32(8, this.responsePlayerTradeStatus);
        }

        if (this.hasResponsePlayerTradeItem) {
            output.writeBytes(9, this.responsePlayerTradeItem);
        }

        // Flushes after the last field so the output passed in holds the whole message.
        output.flush();
    }

    public static TradeRequest parseFrom(final byte[] input)
            throws IOException {
        final ExtensionRegistry extensions = TradeRequest.schema;
        final CodedInput in = new ByteArrayCodedInput(input, extensions);
        int tag = in.readTag();
        final TradeRequestBuilder builder = new TradeRequestBuilder();
        // Reads until readTag returns zero or less. Each known tag stores a value and raises its
        // flag, and a tag seen twice keeps the later value.
        while (tag > 0) {
            switch (tag) {
                case 1:
                    builder.sessionID = in.readInt32();
                    builder.sessionIDSet = true;
                    break;
                case 2:
                    builder.requestPlayerID = in.readInt32();
                    builder.requestPlayerIDSet = true;
                    break;
                case 3:
                    builder.requestPlayerName = in.readString();
                    builder.requestPlayerNameSet = true;
                    break;
                case 4:
                    builder.requestPlayerTradeStatus = in.readInt32();
                    builder.requestPlayerTradeStatusSet = true;
                    break;
                case 5:
                    builder.requestPlayerTradeItem = in.readBytes();
                    builder.requestPlayerTradeItemSet = true;
                    break;
                case 6:
                    builder.responsePlayerID = in.readInt32();
                    builder.responsePlayerIDSet = true;
                    break;
                case 7:
                    builder.responsePlayerName = in.readString();
                    builder.responsePlayerNameSet = true;
                    break;
                case 8:
                    builder.responsePlayerTradeStatus = in.readInt32();
                    builder.responsePlayerTradeStatusSet = true;
                    break;
                case 9:
                    builder.responsePlayerTradeItem = in.readBytes();
                    builder.responsePlayerTradeItemSet = true;
                    break;
                default:
                    // Unknown tags are skipped, so extra fields do not stop parsing.
                    in.skipField();
                    break;
            }
            tag = in.readTag();
        }

        // Validation happens here, so input missing field 1, 2 or 6 throws MissingFieldException
        // out of parseFrom.
        return new TradeRequest(builder);
    }
}
