/*
 * Holds four int fields and converts them to and from tagged binary form. parentField and pageNo
 * are required, while childFieldType and totalPage are optional. parseFrom collects values in a
 * PagedFieldInfoBuilder, and the public constructor validates them. computeSerializedSize and
 * writeTo walk fields 1 to 4 in order under the same conditions.
 */
package unnamed;

import java.io.IOException;

public final class PagedFieldInfo extends AbstractMessage {

	private static ExtensionRegistry serializer = new EmptyExtensionRegistry();

	public final int getParentField() {
		return this.parentField;
	}

	/**
	 * parentField and pageNo carry no has-flag because the constructor refuses a builder missing
	 * either, so both are always printed, counted and written.
	 */
	private final int parentField;

	public final int getChildFieldType() {
		return this.childFieldType;
	}

	private final boolean hasChildFieldType;
	private final int childFieldType;

	public final int getPageNo() {
		return this.pageNo;
	}

	private final int pageNo;

	public final int getTotalPage() {
		return this.totalPage;
	}

	private final boolean hasTotalPage;
	private final int totalPage;

	/**
	 * Throws MissingFieldException, reporting both required flags, when either one is
	 * missing.
	 */
	public PagedFieldInfo(PagedFieldInfoBuilder builder) {
		// For example, a packet with only field 1 yields a message containing " parentField:true
		// pageNo:false".
		if ((!builder.hasParentField || !builder.hasPageNo)) {
			throw new MissingFieldException(
					"Not all required fields were included, "
							+ (" parentField:" + builder.hasParentField)
							+ (" pageNo:" + builder.hasPageNo)
							+ ", all fields that are false are mandatory but were not added");
		}

		this.parentField = builder.parentField;
		this.childFieldType = builder.childFieldType;
		this.hasChildFieldType = builder.hasChildFieldType;
		this.pageNo = builder.pageNo;
		this.totalPage = builder.totalPage;
		this.hasTotalPage = builder.hasTotalPage;
	}

	public static PagedFieldInfoBuilder newBuilder() {
		return new PagedFieldInfoBuilder();
	}

	@Override
	public final String toString() {
		// Required fields print unconditionally and optional ones only when flagged. For example,
		// parentField 2, pageNo 1 and totalPage 5 give unnamed.PagedFieldInfo(parentField = 2
		// pageNo = 1   totalPage = 5   ).
		String s = this.getClass().getName() + '(';

		s += "parentField = " + this.parentField + "   ";

		if (this.hasChildFieldType) {
			s += "childFieldType = " + this.childFieldType + "   ";
		}

		s += "pageNo = " + this.pageNo + "   ";

		if (this.hasTotalPage) {
			s += "totalPage = " + this.totalPage + "   ";
		}

		return s + ")";
	}

	@Override
	protected final int computeSerializedSize() {
		// Each int adds the tag size plus its varint size when non-negative, or the tag size plus
		// a flat 10 bytes when negative. Required fields are always counted and optional ones only
		// when flagged, matching writeTo.
		int i = 0;
		int j = this.parentField;

		if (j >= 0) {
			i += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(j);
		} else {
			i += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10;
		}

		if (this.hasChildFieldType) {
			j = this.childFieldType;

			if (j >= 0) {
				i += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + CodedSizes.computeVarintSize(j);
			} else {
				i += CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + 10;
			}
		}

		// j is reassigned for the required page number whether or not the optional child type
		// branch ran.
		j = this.pageNo;

		if (j >= 0) {
			i += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + CodedSizes.computeVarintSize(j);
		} else {
			i += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + 10;
		}

		if (this.hasTotalPage) {
			j = this.totalPage;

			if (j >= 0) {
				i += CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0)) + CodedSizes.computeVarintSize(j);
			} else {
				i += CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0)) + 10;
			}
		}

		return i;
	}

	@Override
	protected final void writeTo(CodedOutput output) throws IOException {
		// Field order and conditions mirror computeSerializedSize, and writeData follows the last
		// field.
		output.writeInt(1, this.parentField);

		if (this.hasChildFieldType) {
			output.writeInt(2, this.childFieldType);
		}

		output.writeInt(3, this.pageNo);

		if (this.hasTotalPage) {
			output.writeInt(4, this.totalPage);
		}

		output.writeData();
	}

	public static PagedFieldInfo parseFrom(byte[] packet) throws IOException {
		CodedInput input = new ByteArrayCodedInput(packet, serializer);
		int fieldNumber;
		PagedFieldInfoBuilder builder = null;

		builder = new PagedFieldInfoBuilder();

		// Loops until the next field number is zero or less. A repeated number overwrites the
		// earlier value, and unknown numbers are skipped. If field 1 or 3 never arrives, the
		// constructor throws MissingFieldException instead of returning a partial object.
		while ((fieldNumber = input.getNextFieldNumber()) > 0) {
			switch (fieldNumber) {
			case 1: {
				builder.parentField = input.readInt();
				builder.hasParentField = true;

				break;
			}

			case 2: {
				builder.childFieldType = input.readInt();
				builder.hasChildFieldType = true;

				break;
			}

			case 3: {
				builder.pageNo = input.readInt();
				builder.hasPageNo = true;

				break;
			}

			case 4: {
				builder.totalPage = input.readInt();
				builder.hasTotalPage = true;

				break;
			}

			default: {
				input.skipUnknownField();
			}
			}
		}

		return new PagedFieldInfo(builder);
	}
}
