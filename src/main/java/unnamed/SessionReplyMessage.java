/*
 * Encodes and decodes a reply with a required int sessionID and an optional routerID, msg and
 * returnType. Callers or parseFrom fill a SessionReplyBuilder, and the constructor rejects it if
 * sessionID was never set. getSerializedSize counts exactly the fields writeTo writes: sessionID
 * always, and the others only when their has-flag is true.
 */
package unnamed;

import java.io.IOException;

public final class SessionReplyMessage extends AbstractMessage {
	private final int sessionID;
	
	private final int routerID;
	
	private final boolean hasRouterID;
	
	private final String msg;

	private final boolean hasMsg;
	
	private final int returnType;
	
	private final boolean hasReturnType;
	
	private static ExtensionRegistry schema = new EmptyExtensionRegistry();
	
	/**
	 * Throws MissingFieldException when hasSessionID is false. Optional values are copied together
	 * with their flags, so absent ones stay unwritten.
	 */
	public SessionReplyMessage(SessionReplyBuilder builder) {
		if (!builder.hasSessionID) {
			throw new MissingFieldException("Not all required fields were included,  sessionID:" + builder.hasSessionID + ", all fields that are false are mandatory but were not added");
		}
		sessionID = builder.sessionID;
		routerID = builder.routerID;
		hasRouterID = builder.hasRouterID;
		msg = builder.msg;
		hasMsg = builder.hasMsg;
		returnType = builder.returnType;
		hasReturnType = builder.hasReturnType;
	}
	
	public final int getSessionID() {
		return sessionID;
	}
	
	public final int getRouterID() {
		return routerID;
	}
	
	public final String getMsg() {
		return msg;
	}
	
	@Override
	protected final int getSerializedSize() {
		int size = 0;
		int value = 0;
		value = this.sessionID;
		// A negative int32 is sent as a ten-byte varint, so it counts the tag plus 10. A
		// non-negative value such as 127 counts the tag plus 1 byte, and 128 counts the tag plus
		// 2.
		if(value >= 0){
			size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
			size += CodedSizes.varintSize(value);
		}
		else {
			size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
			size += 10;
		}
		// Each optional field is counted under the same flag that writeTo checks, so the computed
		// size and the written bytes agree.
		if(this.hasRouterID) {
			value = this.routerID;
			if(value >= 0){
				size += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
				size += CodedSizes.varintSize(value);
			}
			else {
				size += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
				size += 10;
			}
		}
		if(this.hasMsg) {
			size += CodedSizes.stringSize(3, this.msg);
		}
		if(this.hasReturnType) {
			value = this.returnType;
			if(value >= 0){
				size += CodedSizes.varintSize(WireFormat.makeTag(4, 0));
				size += CodedSizes.varintSize(value);
			}
			else {
				size += CodedSizes.varintSize(WireFormat.makeTag(4, 0));
				size += 10;
			}
		}
		return size;
	}
	
	@Override
	protected final void writeTo(CodedOutput buff) throws IOException {
		buff.writeInt32(1, sessionID);
		if(this.hasRouterID) {
			buff.writeInt32(2, routerID);
		}
		if(this.hasMsg) {
			buff.writeString(3, msg);
		}
		if(this.hasReturnType) {
			buff.writeInt32(4, returnType);
		}
		buff.flush();
	}
	
	@Override
	public final String toString() {
		String ret = "";
		
		ret = this.getClass().getName() + "(";
		ret += "sessionID = " + this.sessionID + "   ";
		if(this.hasRouterID) {
			ret += "routerID = " + this.routerID + "   ";
		}
		if(this.hasMsg) {
			ret += "msg = " + this.msg + "   ";
		}
		if(this.hasReturnType) {
			ret += "returnType = " + this.returnType + "   ";
		}
		ret += ")";
		
		return ret;
	}
	
	public static SessionReplyMessage parseFrom(byte[] buff) throws IOException {
		CodedInput input = new ByteArrayCodedInput(buff , schema);
		int tag = input.readTag();
		SessionReplyBuilder builder = new SessionReplyBuilder();
		// Reads until readTag returns zero or less. A repeated tag overwrites the earlier value,
		// and tags other than 1 to 4 are skipped.
		while (tag > 0) {
			switch (tag) {
				case 1:
					builder.sessionID = input.readInt32();
					builder.hasSessionID = true;
					tag = input.readTag();
					break;
				case 2:
					builder.routerID = input.readInt32();
					builder.hasRouterID = true;
					tag = input.readTag();
					break;
				case 3:
					builder.msg = input.readString();
					builder.hasMsg = true;
					tag = input.readTag();
					break;
				case 4:
					builder.returnType = input.readInt32();
					builder.hasReturnType = true;
					tag = input.readTag();
					break;
				default:
					input.skipField();
					tag = input.readTag();
					break;
			}
		}
		// Throws MissingFieldException if no tag 1 was read.
		return new SessionReplyMessage(builder);
	}
	
	public static SessionReplyBuilder newBuilder() {
		return new SessionReplyBuilder();
	}
}
