/*
 * Encodes and decodes one page of a group listing. It carries three optional ints, the requested
 * page index (field 1), requested group count (field 2) and total group count (field 3), plus a
 * repeated list of byte-string entries (field 4). There is no required field, so the constructor
 * accepts any builder, even one with nothing set. parseFrom feeds a GroupPageInfoBuilder, and
 * getSerializedSize and writeTo emit only the flagged ints, in field order, followed by the list.
 * The message keeps the builder's Vector rather than a copy.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class GroupPageInfo extends AbstractMessage {

	private static ExtensionRegistry schema = new EmptyExtensionRegistry();

	private final int requirePageIndex;
	private final int requireGroupCount;
	private final int totalGroupCount;
	private final Vector groupInfoList;
	/**
	 * For each int field, the flag decides whether it counts toward the size, the output and
	 * toString. An unset field still holds 0 from the builder.
	 */
	private final boolean hasRequirePageIndex;
	private final boolean hasRequireGroupCount;
	private final boolean hasTotalGroupCount;

	public GroupPageInfo(final GroupPageInfoBuilder builder) {
		this.requirePageIndex = builder.requirePageIndex;
		this.hasRequirePageIndex = builder.requirePageIndexSet;
		this.requireGroupCount = builder.requireGroupCount;
		this.hasRequireGroupCount = builder.requireGroupCountSet;
		this.totalGroupCount = builder.totalGroupCount;
		this.hasTotalGroupCount = builder.totalGroupCountSet;
		// This list is shared with the builder, not copied.
		this.groupInfoList = builder.groupInfoList;
	}

	public static GroupPageInfoBuilder newBuilder() {
		return new GroupPageInfoBuilder();
	}

	/**
	 * Returns 0 when field 1 was never set. No has-accessor is offered, so to callers an absent
	 * field and an explicit 0 look the same.
	 */
	public final int getRequirePageIndex() {
		return this.requirePageIndex;
	}

	public final int getTotalGroupCount() {
		return this.totalGroupCount;
	}

	public final Vector getGroupInfoList() {
		return this.groupInfoList;
	}

	@Override
	public final String toString() {
		String str = this.getClass().getName() + "(";
		if (this.hasRequirePageIndex) {
			str = str + "requirePageIndex = " + this.requirePageIndex + "   ";
		}

		if (this.hasRequireGroupCount) {
			str = str + "requireGroupCount = " + this.requireGroupCount + "   ";
		}

		if (this.hasTotalGroupCount) {
			str = str + "totalGroupCount = " + this.totalGroupCount + "   ";
		}

		// The list is always printed, even when empty, because the repeated field carries no
		// has-flag here.
		str = str + "GroupInfoList = " + this.groupInfoList + "   ";

		return str + ")";
	}

	@Override
	protected final int getSerializedSize() {
		int size = 0;
		if (this.hasRequirePageIndex) {
			final int value = this.requirePageIndex;
			// A negative value is sized as the tag plus 10 bytes. For example, requirePageIndex 5
			// costs the tag plus 1 byte, and -5 costs the tag plus 10.
			if (value >= 0) {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(value);
			} else {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10;
			}
		}

		if (this.hasRequireGroupCount) {
			final int value = this.requireGroupCount;
			if (value >= 0) {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + CodedSizes.computeVarintSize(value);
			} else {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + 10;
			}
		}

		if (this.hasTotalGroupCount) {
			final int value = this.totalGroupCount;
			if (value >= 0) {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + CodedSizes.computeVarintSize(value);
			} else {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + 10;
			}
		}

		// The second argument 6 must stay in step with the writeRepeated call for field 4 in
		// writeTo.
		size += RepeatedSizes.computeRepeatedSize(4, 6, this.groupInfoList);

		return size;
	}

	@Override
	protected final void writeTo(final CodedOutput output)
			throws IOException {
		if (this.hasRequirePageIndex) {
			output.writeInt32(1, this.requirePageIndex);
		}

		if (this.hasRequireGroupCount) {
			output.writeInt32(2, this.requireGroupCount);
		}

		if (this.hasTotalGroupCount) {
			output.writeInt32(3, this.totalGroupCount);
		}

		// The list is written last, after the ints, which is the same order used when sizing.
		output.writeRepeated(4, 6, this.groupInfoList);

		output.flush();
	}

	public static GroupPageInfo parseFrom(final byte[] input)
			throws IOException {
		final ExtensionRegistry extensions = GroupPageInfo.schema;
		final CodedInput in = new ByteArrayCodedInput(input, extensions);
		int tag = in.readTag();
		final GroupPageInfoBuilder builder = new GroupPageInfoBuilder();
		// Reads until readTag yields zero or less. Field 4 may occur many times, and each
		// occurrence appends one entry in arrival order.
		while (tag > 0) {
			switch (tag) {
				case 1:
					builder.requirePageIndex = in.readInt32();
					builder.requirePageIndexSet = true;
					break;
				case 2:
					builder.requireGroupCount = in.readInt32();
					builder.requireGroupCountSet = true;
					break;
				case 3:
					builder.totalGroupCount = in.readInt32();
					builder.totalGroupCountSet = true;
					break;
				case 4:
					final ByteString item = in.readBytes();
					if (!builder.groupInfoListSet) {
						builder.groupInfoListSet = true;
					}
					builder.groupInfoList.addElement(item);
					break;
				default:
					// Unrecognised tags are skipped rather than rejected.
					in.skipField();
					break;
			}
			tag = in.readTag();
		}

		return new GroupPageInfo(builder);
	}
}
