/*
 * Holds a dialog menu message made of four repeated lists and two optional single fields, and
 * converts it to and from a tagged binary encoding. parseFrom reads tags from a byte array into a
 * DialogMenuBuilder, and the public constructor then copies the builder's references into final
 * fields. getSerializedSize and writeTo walk fields 1 to 6 in the same order and must agree on
 * which fields they include. The message shares its Vector objects with the builder it came from.
 * No field is required: an empty byte array gives four empty lists and both optional flags false.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class DialogMenu extends AbstractMessage {

	/**
	 * the extension registry for this message type.
	 */
	private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

	private final Vector titleList;

	private final Vector childCountList;

	private final Vector childTitleList;

	private final Vector childIdList;

	/**
	 * Meaningful only when hasRequiredChildId is true; otherwise it holds the builder's default
	 * int value, zero.
	 */
	private final int requiredChildId;

	private final boolean hasRequiredChildId;

	private final String requiredChildContext;

    private final boolean hasRequiredChildContext;

	/**
	 * Delegates to the private constructor; the byte argument only selects that overload and is
	 * otherwise ignored.
	 */
	public DialogMenu(final DialogMenuBuilder builder) {
		this(builder, (byte) 0);
	}

	public static DialogMenuBuilder newBuilder() {
		return new DialogMenuBuilder();
	}

	/**
	 * Copies references, not contents: the four Vectors are the builder's own objects. Unlike the
	 * other messages here, no field is checked for presence.
	 */
	private DialogMenu(final DialogMenuBuilder builder, final byte marker) {
		this.titleList = builder.titleList;
		this.childCountList = builder.childCountList;
		this.childTitleList = builder.childTitleList;
		this.childIdList = builder.childIdList;
		this.requiredChildId = builder.requiredChildId;
		this.hasRequiredChildId = builder.hasRequiredChildId;
		this.requiredChildContext = builder.requiredChildContext;
        this.hasRequiredChildContext = builder.hasRequiredChildContext;
	}

	/**
	 * Returns the stored Vector itself, so a caller that edits it changes this message and what
	 * writeTo will emit.
	 */
	public final Vector getTitleList() {
		return this.titleList;
	}

	public final Vector getChildCountList() {
		return this.childCountList;
	}

	public final Vector getChildTitleList() {
		return this.childTitleList;
	}

	public final Vector getChildIdList() {
		return this.childIdList;
	}

    public final String getRequiredChildContext() {
		return this.requiredChildContext;
	}

    /**
     * Lists are always printed, even when empty; the two optional values appear only when their
     * has-flag is set.
     */
    @Override
    public final String toString() {
		String s = this.getClass().getName() + "(";
		s += "title = " + this.titleList + "   ";
		s += "childCount = " + this.childCountList + "   ";
		s += "childTitle = " + this.childTitleList + "   ";
		s += "childId = " + this.childIdList + "   ";
		if (this.hasRequiredChildId) {
			s += "requiredChildId = " + this.requiredChildId + "   ";
		}
        if (this.hasRequiredChildContext) {
			s += "requiredChildContext = " + this.requiredChildContext + "   ";
		}
		s += ")";
		return s;
	}

	/**
	 * Must count exactly the bytes writeTo produces, field for field; the second argument of each
	 * computeListSize call matches the one given to writeList for the same field number.
	 */
	@Override
	protected final int getSerializedSize() {
		int size = 0;
		size += RepeatedSizes.computeListSize(1, 1, this.titleList);
		size += RepeatedSizes.computeListSize(2, 2, this.childCountList);
		size += RepeatedSizes.computeListSize(3, 1, this.childTitleList);
		size += RepeatedSizes.computeListSize(4, 2, this.childIdList);
		// Example: with hasRequiredChildId true and requiredChildId 5, this adds one byte for the
		// field-5 varint tag and one for the value, two in all.
		if (this.hasRequiredChildId) {
			if (this.requiredChildId >= 0) {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(5,
						0));
				size += CodedSizes.computeVarintSize(this.requiredChildId);
			} else {
				// negative values always take ten bytes
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(5,
						0));
				size += 10;
			}
		}
        // Skipped entirely when unset, matching the guard in writeTo.
        if (this.hasRequiredChildContext) {
            size += CodedSizes.computeStringSize(6, this.requiredChildContext);
		}
		return size;
	}

	@Override
	protected final void writeTo(final CodedOutput output) throws IOException {
		// Written in ascending field order; an empty Vector is passed to writeList just like a
		// full one.
		output.writeList(1, 1, this.titleList);
		output.writeList(2, 2, this.childCountList);
		output.writeList(3, 1, this.childTitleList);
		output.writeList(4, 2, this.childIdList);
		if (this.hasRequiredChildId) {
			output.writeInt(5, this.requiredChildId);
		}
        if (this.hasRequiredChildContext) {
			output.writeString(6, this.requiredChildContext);
		}
		// Flushes so the encoded bytes reach the output before the method returns.
		output.flush();
	}

	/**
	 * Reads until readTag returns zero or less. Fields may repeat and come in any order: list
	 * fields append, and single fields keep the last value seen.
	 */
	public static DialogMenu parseFrom(final byte[] data) throws IOException {
		final ExtensionRegistry registry = DialogMenu.extensionRegistry;
		final CodedInput input = new ByteArrayCodedInput(data, registry);
		DialogMenuBuilder builder = new DialogMenuBuilder();
		for (int tag = input.readTag(); tag > 0; tag = input.readTag()) {
			switch (tag) {
			case 1: {
				final String temp = input.readString();
				// The has-flag records that at least one title arrived; it is set on the first
				// element and stays set.
				if (!builder.hasTitle) {
					builder.hasTitle = true;
				}
				builder.titleList.addElement(temp);
				break;
			}
			case 2: {
				final int temp = input.readInt();
				if (!builder.hasChildCount) {
					builder.hasChildCount = true;
				}
				// Ints are boxed as Integer because a Vector holds only objects.
				builder.childCountList.addElement(new Integer(temp));
				break;
			}
			case 3: {
				final String temp = input.readString();
				if (!builder.hasChildTitle) {
					builder.hasChildTitle = true;
				}
				builder.childTitleList.addElement(temp);
				break;
			}
			case 4: {
				final int temp = input.readInt();
				if (!builder.hasChildId) {
					builder.hasChildId = true;
				}
				builder.childIdList.addElement(new Integer(temp));
				break;
			}
			// A repeated field 5 overwrites the earlier value.
			case 5:
				builder.requiredChildId = input.readInt();
				builder.hasRequiredChildId = true;
				break;
			case 6:
				builder.requiredChildContext = input.readString();
                builder.hasRequiredChildContext = true;
				break;
			// Unknown tags are skipped, so data that carries extra fields still parses.
			default:
				input.skipField();
			}
		}

		// Goes through the public constructor, which accepts the builder with no presence checks.
		return new DialogMenu(builder);
	}
}
