/*
 * Encodes and decodes a table with an optional int money (field 1) and three repeated lists. These
 * are byte-string values (field 2), string keys (field 3) and int positions (field 4), with
 * positions stored as Integer objects. parseFrom fills an ItemTableBuilder, and the constructor
 * requires nothing and keeps the builder's Vectors themselves. getSerializedSize and writeTo
 * handle the fields in the same order and write money only when it is flagged.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ItemTable extends AbstractMessage {

	private static ExtensionRegistry schema = new EmptyExtensionRegistry();
	private final int money;
	private final Vector itemValues;
	private final Vector itemKeys;
	private final Vector position;
	/**
	 * Only money has a has-flag. The three lists are always sized and written, empty or not.
	 */
	private final boolean hasMoney;

	public ItemTable(final ItemTableBuilder builder) {
		this.money = builder.money;
		this.hasMoney = builder.moneySet;
		this.itemValues = builder.itemValues;
		this.itemKeys = builder.itemKeys;
		this.position = builder.position;
	}

	public static ItemTableBuilder newBuilder() {
		return new ItemTableBuilder();
	}

	public final int getMoney() {
		return this.money;
	}

	public final Vector getItemValues() {
		return this.itemValues;
	}

	public final Vector getPosition() {
		return this.position;
	}

	@Override
	public final String toString() {
		String str = this.getClass().getName() + "(";
		if (this.hasMoney) {
			str = str + "money = " + this.money + "   ";
		}

		str = str + "itemValues = " + this.itemValues + "   ";

		str = str + "itemKeys = " + this.itemKeys + "   ";

		str = str + "position = " + this.position + "   ";

		return str + ")";
	}

	@Override
	protected final int getSerializedSize() {
		int size = 0;
		if (this.hasMoney) {
			final int value = this.money;
			// Negative money is charged the tag plus 10 bytes. For example, money 1000 costs the
			// tag plus 2 bytes.
			if (value >= 0) {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(value);
			} else {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10;
			}
		}

		// Each list passes its own second argument (6, 1 and 2). Sizing and writeTo must use the
		// same one per field, or the size will not match the output.
		size += RepeatedSizes.computeRepeatedSize(2, 6, this.itemValues);

		size += RepeatedSizes.computeRepeatedSize(3, 1, this.itemKeys);

		size += RepeatedSizes.computeRepeatedSize(4, 2, this.position);

		return size;
	}

	@Override
	protected final void writeTo(final CodedOutput output)
			throws IOException {
		if (this.hasMoney) {
			output.writeInt32(1, this.money);
		}

		output.writeRepeated(2, 6, this.itemValues);

		output.writeRepeated(3, 1, this.itemKeys);

		output.writeRepeated(4, 2, this.position);

		output.flush();
	}

	public static ItemTable parseFrom(final byte[] input)
			throws IOException {
		final ExtensionRegistry extensions = ItemTable.schema;
		final CodedInput in = new ByteArrayCodedInput(input, extensions);
		int tag = in.readTag();
		final ItemTableBuilder builder = new ItemTableBuilder();
		// Reads until readTag gives zero or less. Each repeated occurrence appends one element,
		// and if field 1 occurs more than once, the last value is kept.
		while (tag > 0) {
			switch (tag) {
				case 1:
					builder.money = in.readInt32();
					builder.moneySet = true;
					break;
				case 2:
					final ByteString item = in.readBytes();
					if (!builder.itemValuesSet) {
						builder.itemValuesSet = true;
					}
					builder.itemValues.addElement(item);
					break;
				case 3:
					final String item2 = in.readString();
					if (!builder.itemKeysSet) {
						builder.itemKeysSet = true;
					}
					builder.itemKeys.addElement(item2);
					break;
				case 4:
					final int item3 = in.readInt32();
					if (!builder.positionSet) {
						builder.positionSet = true;
					}
					// Ints are boxed so they fit the raw Vector, so callers of getPosition read
					// Integer elements.
					builder.position.addElement(new Integer(item3));
					break;
				default:
					in.skipField();
					break;
			}
			tag = in.readTag();
		}

		return new ItemTable(builder);
	}
}
