/*
 * Holds a message with a required relationType and two repeated Integer lists, and converts it to
 * and from a tagged binary encoding. parseFrom fills a RelationTypeInfoBuilder and builds through
 * the public constructor, which throws when field 1 is missing. Callers may also use newBuilder
 * and set the builder's public fields. getSerializedSize and writeTo handle fields 1 to 3 in the
 * same order.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class RelationTypeInfo extends AbstractMessage {

	/**
	 * the extension registry for this message type.
	 */
	private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

	private final int relationType;

	private final Vector currencyTypeList;

	private final Vector countList;

	public RelationTypeInfo(final RelationTypeInfoBuilder builder) {
		this(builder, (byte) 0);
	}

	public static RelationTypeInfoBuilder newBuilder() {
		return new RelationTypeInfoBuilder();
	}

	private RelationTypeInfo(final RelationTypeInfoBuilder builder,
			final byte marker) {
		// Presence, not value, is checked: relationType 0 is accepted when hasRelationType is
		// true.
		if (!builder.hasRelationType) {
			throw new MissingFieldException(
					"Not all required fields were included,  relationType:"
							+ builder.hasRelationType
							+ ", all fields that are false are mandatory but were not added");
		}
		this.relationType = builder.relationType;
		this.currencyTypeList = builder.currencyTypeList;
		this.countList = builder.countList;
	}

	public final int getRelationType() {
		return this.relationType;
	}

	public final Vector getCurrencyTypeList() {
		return this.currencyTypeList;
	}

	public final Vector getCountList() {
		return this.countList;
	}

	@Override
	public final String toString() {
		String s = this.getClass().getName() + "(";
		s += "relationType = " + this.relationType + "   ";
		s += "currencyType = " + this.currencyTypeList + "   ";
		s += "count = " + this.countList + "   ";
		s += ")";
		return s;
	}

	@Override
	protected final int getSerializedSize() {
		int size = 0;
		// Example: relationType 1 costs one tag byte and one value byte, while relationType -1
		// costs one plus ten.
		if (this.relationType >= 0) {
			size += CodedSizes.computeVarintSize(WireFormat.makeTag(1,
					0));
			size += CodedSizes.computeVarintSize(this.relationType);
		} else {
			// negative values always take ten bytes
			size += CodedSizes.computeVarintSize(WireFormat.makeTag(1,
					0));
			size += 10;
		}
		// Both lists use the same second argument as their writeList calls in writeTo.
		size += RepeatedSizes.computeListSize(2, 2,
				this.currencyTypeList);
		size += RepeatedSizes.computeListSize(3, 2, this.countList);
		return size;
	}

	@Override
	protected final void writeTo(final CodedOutput output) throws IOException {
		output.writeInt(1, this.relationType);
		output.writeList(2, 2, this.currencyTypeList);
		output.writeList(3, 2, this.countList);
		output.flush();
	}

	public static RelationTypeInfo parseFrom(final byte[] b) throws IOException {
		final ExtensionRegistry extensionRegistry = RelationTypeInfo.extensionRegistry;
		final CodedInput input = new ByteArrayCodedInput(b, extensionRegistry);
		RelationTypeInfoBuilder builder = new RelationTypeInfoBuilder();
		// Loops until readTag yields zero or less; each occurrence of field 2 or 3 appends one
		// boxed Integer.
		for (int tag = input.readTag(); tag > 0; tag = input.readTag()) {
			switch (tag) {
			case 1: {
				builder.relationType = input.readInt();
				builder.hasRelationType = true;
				break;
			}
			case 2: {
				final int temp = input.readInt();
				if (!builder.hasCurrencyTypeList) {
					builder.hasCurrencyTypeList = true;
				}
				builder.currencyTypeList.addElement(new Integer(temp));
				break;
			}
			case 3: {
				final int temp = input.readInt();
				if (!builder.hasCountList) {
					builder.hasCountList = true;
				}
				builder.countList.addElement(new Integer(temp));
				break;
			}
			default:
				input.skipField();
			}
		}
		return new RelationTypeInfo(builder);
	}
}
