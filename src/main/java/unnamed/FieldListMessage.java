/*
 * Encodes and decodes a message with a required int fieldType, an optional string fieldName and
 * three repeated lists. Callers or parseFrom fill a FieldListMessageBuilder, and the constructor
 * rejects it if fieldType was never set. getSerializedSize and writeTo must walk the same fields
 * under the same conditions, because one gives the byte count for what the other writes. parseFrom
 * reads tags until one is zero or less and appends ByteString entries to the lists in input order.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class FieldListMessage extends AbstractMessage {

	private final int fieldType;
	
	private final String fieldName;
	
	private final boolean hasFieldName;
	
	private final Vector normalMoneyList;
	
	private final Vector realMoneyList;
	
	private final Vector itemValues;
	
	/**
	 * Empty registry handed to the ByteArrayCodedInput that each parseFrom call creates.
	 */
	private static ExtensionRegistry schema = new EmptyExtensionRegistry();
	
	/**
	 * Throws MissingFieldException when hasFieldType is false. The lists are the builder's own
	 * Vector objects, so changing the builder later also changes this message.
	 */
	public FieldListMessage(FieldListMessageBuilder builder) {
		if (!builder.hasFieldType) {
			throw new MissingFieldException("Not all required fields were included,  fieldType:" + builder.hasFieldType + ", all fields that are false are mandatory but were not added");
		}
		fieldType = builder.fieldType;
		fieldName = builder.fieldName;
		hasFieldName = builder.hasFieldName;
		normalMoneyList = builder.normalMoneyList;
		realMoneyList = builder.realMoneyList;
		itemValues = builder.itemValues;
	}
	
	public final int getFieldType() {
		return fieldType;
	}
	
	/**
	 * Returns the stored Vector itself, so adding to it changes what writeTo sends.
	 */
	public final Vector getNormalMoneyList() {
		return this.normalMoneyList;
	}
	
	public final Vector getRealMoneyList() {
		return this.realMoneyList;
	}
	
	public final Vector getItemValues() {
		return itemValues;
	}
	
	@Override
	protected final int getSerializedSize() {
		int size = 0;
		int value = 0;
		value = this.fieldType;
		// Protobuf encodes a negative int32 as a ten-byte varint, so a negative value counts the
		// tag plus a fixed 10. A value of 300 counts the tag plus 2 bytes, because it needs nine
		// bits and each varint byte carries seven.
		if(value >= 0){
			size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
			size += CodedSizes.varintSize(value);
		}
		else {
			size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
			size += 10;
		}
		if(this.hasFieldName) {
			size += CodedSizes.stringSize(2, this.fieldName);
		}
		// Each list's code 6 must equal the one writeTo passes, or the size will not match the
		// bytes written.
		size += RepeatedSizes.repeatedSize(3, 6, this.normalMoneyList);
		size += RepeatedSizes.repeatedSize(4, 6, this.realMoneyList);
		size += RepeatedSizes.repeatedSize(5, 6, this.itemValues);
		return size;
	}
	
	@Override
	protected final void writeTo(CodedOutput buff) throws IOException {
		// fieldType is written even when it is zero, which matches its unconditional count in
		// getSerializedSize.
		buff.writeInt32(1, fieldType);
		if(hasFieldName) {
			buff.writeString(2, fieldName);
		}
		buff.writeRepeated(3, 6, normalMoneyList);
		buff.writeRepeated(4, 6, realMoneyList);
		buff.writeRepeated(5, 6, itemValues);
		buff.flush();
	}
	
	@Override
	public final String toString() {
		String ret = "";
		
		ret = this.getClass().getName() + "(";
		ret += "fieldType = " + this.fieldType + "   ";
		if(this.hasFieldName) {
			ret += "fieldName = " + this.fieldName + "   ";
		}
		ret += "nomalMoneyList = " + this.normalMoneyList + "   ";
		ret += "realMoneyList = " + this.realMoneyList + "   ";
		ret += "itemValues = " + this.itemValues + "   ";
		ret += ")";
		
		return ret;
	}
	
	public static FieldListMessage parseFrom(byte[] buff) throws IOException {
		ByteArrayCodedInput input = new ByteArrayCodedInput(buff, schema);
		int tag = input.readTag();
		FieldListMessageBuilder builder = new FieldListMessageBuilder();
		ByteString tmpBS;
		// A scalar tag seen twice keeps its last value, while list tags append.
		while (tag > 0) {
			switch (tag) {
				case 1:
					builder.fieldType = input.readInt32();
					builder.hasFieldType = true;
					tag = input.readTag();
					break;
				case 2:
					builder.fieldName = input.readString();
					builder.hasFieldName = true;
					tag = input.readTag();
					break;
				case 3:
					tmpBS = input.readBytes();
					if(!builder.hasNormalMoneyList) {
						builder.hasNormalMoneyList = true;
					}
					builder.normalMoneyList.addElement(tmpBS);
					tag = input.readTag();
					break;
				case 4:
					tmpBS = input.readBytes();
					if(!builder.hasRealMoneyList) {
						builder.hasRealMoneyList = true;
					}
					builder.realMoneyList.addElement(tmpBS);
					tag = input.readTag();
					break;
				case 5:
					tmpBS = input.readBytes();
					if(!builder.hasItemValues) {
						builder.hasItemValues = true;
					}
					builder.itemValues.addElement(tmpBS);
					tag = input.readTag();
					break;
				// Tags other than 1 to 5 are passed over with skipField and do not fail the parse.
				default:
					input.skipField();
					tag = input.readTag();
					break;
			}
		}
		// Throws MissingFieldException if the input held no tag 1.
		return new FieldListMessage(builder);
	}
	
	public static FieldListMessageBuilder newBuilder() {
		return new FieldListMessageBuilder();
	}
}
