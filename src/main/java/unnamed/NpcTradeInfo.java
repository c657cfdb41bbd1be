/*
 * Holds a trade message with a required npcID, two repeated byte-string lists and four optional
 * single values, and converts it to and from a tagged binary encoding. parseFrom decodes a byte
 * array into an NpcTradeInfoBuilder. The constructor demands that field 1 was seen, then takes the
 * builder's values and Vector references. getSerializedSize and writeTo handle fields 1 to 7 in
 * the same order and include each optional field only when its has-flag is set, so the two methods
 * must be changed together. Unlike the other messages here, getSerializedSize is public.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class NpcTradeInfo extends AbstractMessage {

	/**
	 * the extension registry for this message type.
	 */
	private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

	private final int npcID;

	/**
	 * Elements are ByteString objects read whole from field 2; their content is not decoded here.
	 */
	private final Vector itemList;

	private final Vector currencyList;

	private final int tradeType;

	private final boolean hasTradeType;

	private final int playerID;

	private final boolean hasPlayerID;

    /**
     * Set only when hasItemKey is true; otherwise it is null, the builder's default.
     */
    private final String itemKey;

    private final boolean hasItemKey;

	private final int tradeCount;

	private final boolean hasTradeCount;

	/**
	 * Public, so callers can build a message through newBuilder and this constructor; the
	 * builder's public npcID and hasNpcID fields let them satisfy the presence check.
	 */
	public NpcTradeInfo(final NpcTradeInfoBuilder builder) {
		this(builder, (byte) 0);
	}

	public static NpcTradeInfoBuilder newBuilder() {
		return new NpcTradeInfoBuilder();
	}

	private NpcTradeInfo(final NpcTradeInfoBuilder builder, final byte marker) {
		// Throws MissingFieldException when field 1 is absent, so every constructed message
		// carries an npcID that was actually set.
		if (!builder.hasNpcID) {
			throw new MissingFieldException(
					"Not all required fields were included,  npcID:"
							+ builder.hasNpcID
							+ ", all fields that are false are mandatory but were not added");
		}
		this.npcID = builder.npcID;
		this.itemList = builder.itemList;
		this.currencyList = builder.currencyList;
		this.tradeType = builder.tradeType;
		this.hasTradeType = builder.hasTradeType;
		this.playerID = builder.playerID;
		this.hasPlayerID = builder.hasPlayerID;
		this.itemKey = builder.itemKey;
        this.hasItemKey = builder.hasItemKey;
		this.tradeCount = builder.tradeCount;
		this.hasTradeCount = builder.hasTradeCount;
	}

	public final Vector getItemList() {
		return this.itemList;
	}

	public final Vector getCurrencyList() {
		return this.currencyList;
	}

	/**
	 * Optional values print only when present, so an unset tradeCount never shows as zero.
	 */
	@Override
	public final String toString() {
		String s = this.getClass().getName() + "(";
		s += "npcID = " + this.npcID + "   ";
		s += "itemList = " + this.itemList + "   ";
		s += "currencyList = " + this.currencyList + "   ";
		if (this.hasTradeType) {
			s += "tradeType = " + this.tradeType + "   ";
		}
		if (this.hasPlayerID) {
			s += "playerID = " + this.playerID + "   ";
		}
		if (this.hasItemKey) {
			s += "itemKey = " + this.itemKey + "   ";
		}
		if (this.hasTradeCount) {
			s += "tradeCount = " + this.tradeCount + "   ";
		}
		s += ")";
		return s;
	}

	@Override
	public final int getSerializedSize() {
		int size = 0;
		// Counted unconditionally, since the constructor guarantees npcID.
		if (this.npcID >= 0) {
			size += CodedSizes.computeVarintSize(WireFormat.makeTag(1,
					0));
			size += CodedSizes.computeVarintSize(this.npcID);
		} else {
			// negative values always take ten bytes
			size += CodedSizes.computeVarintSize(WireFormat.makeTag(1,
					0));
			size += 10;
		}
		size += RepeatedSizes.computeListSize(2,
				6, this.itemList);
		size += RepeatedSizes.computeListSize(3,
				6, this.currencyList);
		// Each optional int follows the same rule as npcID: its tag plus its varint length, or its
		// tag plus ten when negative. Example: tradeType -1 costs one tag byte plus 10, eleven
		// bytes.
		if (this.hasTradeType) {
			if (this.tradeType >= 0) {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(4,
						0));
				size += CodedSizes.computeVarintSize(this.tradeType);
			} else {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(4,
						0));
				size += 10;
			}
		}
		if (this.hasPlayerID) {
			if (this.playerID >= 0) {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(5,
						0));
				size += CodedSizes.computeVarintSize(this.playerID);
			} else {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(5,
						0));
				size += 10;
			}
		}
        // itemKey is counted only when set, so the null string of an unset builder is never
        // measured.
        if (this.hasItemKey) {
            size += CodedSizes.computeStringSize(6, this.itemKey);
			}
		if (this.hasTradeCount) {
			if (this.tradeCount >= 0) {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(7,
						0));
				size += CodedSizes.computeVarintSize(this.tradeCount);
			} else {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(7,
						0));
				size += 10;
			}
		}
		return size;
	}

	@Override
	protected final void writeTo(final CodedOutput output) throws IOException {
		// Fields go out in ascending number order, each optional one under the same guard used in
		// getSerializedSize.
		output.writeInt(1, this.npcID);
		output.writeList(2, 6, this.itemList);
		output.writeList(3, 6, this.currencyList);
		if (this.hasTradeType) {
			output.writeInt(4, this.tradeType);
		}
		if (this.hasPlayerID) {
			output.writeInt(5, this.playerID);
		}
		if (this.hasItemKey) {
			output.writeString(6, this.itemKey);
		}
		if (this.hasTradeCount) {
			output.writeInt(7, this.tradeCount);
		}
		output.flush();
	}

	/**
	 * Parses until readTag returns zero or less; repeated single fields keep the last value, and
	 * the two lists append in arrival order.
	 */
	public static NpcTradeInfo parseFrom(final byte[] b) throws IOException {
		final ExtensionRegistry extensionRegistry = NpcTradeInfo.extensionRegistry;
		final CodedInput input = new ByteArrayCodedInput(b, extensionRegistry);
		NpcTradeInfoBuilder builder = new NpcTradeInfoBuilder();
		for (int tag = input.readTag(); tag > 0; tag = input.readTag()) {
			switch (tag) {
			case 1: {
				builder.npcID = input.readInt();
				builder.hasNpcID = true;
				break;
			}
			case 2:
				// Bytes for field 2 are kept unparsed as a ByteString.
				final ByteString itemTemp = input.readBytes();
				if (!builder.hasItemList) {
					builder.hasItemList = true;
				}
				builder.itemList.addElement(itemTemp);
				break;
			case 3:
				final ByteString cuTemp = input.readBytes();
				if (!builder.hasCurrencyList) {
					builder.hasCurrencyList = true;
				}
				builder.currencyList.addElement(cuTemp);
				break;
			case 4: {
				builder.tradeType = input.readInt();
				builder.hasTradeType = true;
				break;
			}
			case 5: {
				builder.playerID = input.readInt();
				builder.hasPlayerID = true;
				break;
			}
			case 6: {
				builder.itemKey = input.readString();
                builder.hasItemKey = true;
				break;
			}
			case 7: {
				builder.tradeCount = input.readInt();
				builder.hasTradeCount = true;
				break;
			}
			default:
				input.skipField();
			}
		}
		// Fails with MissingFieldException when no field 1 was read.
		return new NpcTradeInfo(builder);
	}
}
