/*
 * Represents one mail with a required mail ID, optional scalar and text fields each paired with a
 * has flag, and a repeated list of item byte strings, and converts it to and from a tagged binary
 * encoding. parseFrom fills a MailPacketBuilder tag by tag, and the constructor checks that mailID
 * was seen. Optional fields whose flag is false are left out of toString, getSerializedSize and
 * writeTo alike, and their getters return Java defaults of null, 0 or false. getSerializedSize
 * mirrors writeTo field by field, so a field added to one must be added to the other in the same
 * form.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class MailPacket extends AbstractMessage {
	/**
	 * Required field: the constructor rejects a builder without it, so it has no has flag of its
	 * own.
	 */
	private final int mailID;
	private final String mailMain;
	/**
	 * Each has flag says whether its paired value was present, which the value alone cannot show,
	 * since an absent field keeps the builder's default of 0, false or null.
	 */
	private final boolean hasMailMain;
	private final String sendRoleName;
	private final boolean hasSendRoleName;
	private final int sendRoleID;
	private final boolean hasSendRoleID;
	private final String receiveRoleName;
	private final boolean hasReceiveRoleName;
	private final int receiveRoleID;
	private final boolean hasReceiveRoleID;
	private final String mailInfo;
	private final boolean hasMailInfo;
	private final boolean isData;
	private final boolean hasIsData;
	/**
	 * Holds the raw ByteString elements of field 9 without decoding them; this is the builder's
	 * own vector instance.
	 */
	private final Vector items;
	private final int gameMoney;
	private final boolean hasGameMoney;
	private final int realMoney;
	private final boolean hasRealMoney;
	private final int flag;
	private final boolean hasFlag;
	private final String recvTime;
	private final boolean hasRecvTime;
	private final String removeTimeDesc;
	private final boolean hasRemoveTimeDesc;

	private static ExtensionRegistry SCHEMA = new unnamed.EmptyExtensionRegistry();

	/**
	 * Throws MissingFieldException before copying anything when hasMailID is false, so a packet
	 * always carries a mail ID; items is shared with the builder, not copied.
	 */
	public MailPacket(MailPacketBuilder builder) {
		if (!builder.hasMailID) {
			throw new MissingFieldException("Not all required fields were included,  mailID:" + builder.hasMailID + ", all fields that are false are mandatory but were not added");
		}
		this.mailID = builder.mailID;
		this.mailMain = builder.mailMain;
		this.hasMailMain = builder.hasMailMain;
		this.sendRoleName = builder.sendRoleName;
		this.hasSendRoleName = builder.hasSendRoleName;
		this.sendRoleID = builder.sendRoleID;
		this.hasSendRoleID = builder.hasSendRoleID;
		this.receiveRoleName = builder.receiveRoleName;
		this.hasReceiveRoleName = builder.hasReceiveRoleName;
		this.receiveRoleID = builder.receiveRoleID;
		this.hasReceiveRoleID = builder.hasReceiveRoleID;
		this.mailInfo = builder.mailInfo;
		this.hasMailInfo = builder.hasMailInfo;
		this.isData = builder.isData;
		this.hasIsData = builder.hasIsData;
		this.items = builder.items;
		this.gameMoney = builder.gameMoney;
		this.hasGameMoney = builder.hasGameMoney;
		this.realMoney = builder.realMoney;
		this.hasRealMoney = builder.hasRealMoney;
		this.flag = builder.flag;
		this.hasFlag = builder.hasFlag;
		this.recvTime = builder.recvTime;
		this.hasRecvTime = builder.hasRecvTime;
		this.removeTimeDesc = builder.removeTimeDesc;
		this.hasRemoveTimeDesc = builder.hasRemoveTimeDesc;
	}

	/**
	 * Returns a builder with every has flag false and an empty items vector; its package-private
	 * constructor is reachable from outside the package only through this method.
	 */
	public static MailPacketBuilder newBuilder() {
		return new MailPacketBuilder();
	}

	public final int getMailID() {
		return this.mailID;
	}

	public final String getMailMain() {
		return this.mailMain;
	}

	public final String getSendRoleName() {
		return this.sendRoleName;
	}

	public final int getSendRoleID() {
		return this.sendRoleID;
	}

	public final String getReceiveRoleName() {
		return this.receiveRoleName;
	}

	public final int getReceiveRoleID() {
		return this.receiveRoleID;
	}

	public final String getMailInfo() {
		return this.mailInfo;
	}

	public final boolean isData() {
		return this.isData;
	}

	/**
	 * Returns the live vector, so changes to it alter what writeTo emits.
	 */
	public final Vector getItems() {
		return this.items;
	}

	public final int getGameMoney() {
		return this.gameMoney;
	}

	public final int getRealMoney() {
		return this.realMoney;
	}

	public final String getRecvTime() {
		return this.recvTime;
	}

	public final String getRemoveTimeDesc() {
		return this.removeTimeDesc;
	}

	@Override
	public final String toString() {
		// Only mailID and items print every time; every other field appears only when its has flag
		// is set.
		String string = getClass().getName() + "(";
		string += "mailID = " + this.mailID + "   ";
		if (this.hasMailMain) {
			string += "mailMain = " + this.mailMain + "   ";
		}
		if (this.hasSendRoleName) {
			string += "sendRoleName = " + this.sendRoleName + "   ";
		}
		if (this.hasSendRoleID) {
			string += "sendRoleID = " + this.sendRoleID + "   ";
		}
		if (this.hasReceiveRoleName) {
			string += "receiveRoleName = " + this.receiveRoleName + "   ";
		}
		if (this.hasReceiveRoleID) {
			string += "receiveRoleID = " + this.receiveRoleID + "   ";
		}
		if (this.hasMailInfo) {
			string += "mailInfo = " + this.mailInfo + "   ";
		}
		if (this.hasIsData) {
			string += "isData = " + this.isData + "   ";
		}
		string += "items = " + this.items + "   ";
		if (this.hasGameMoney) {
			string += "gameMoney = " + this.gameMoney + "   ";
		}
		if (this.hasRealMoney) {
			string += "realMoney = " + this.realMoney + "   ";
		}
		if (this.hasFlag) {
			string += "flag = " + this.flag + "   ";
		}
		if (this.hasRecvTime) {
			string += "recvTime = " + this.recvTime + "   ";
		}
		if (this.hasRemoveTimeDesc) {
			string += "remove_time_desc = " + this.removeTimeDesc + "   ";
		}
		return string + ")";
	}

	@Override
	protected final int getSerializedSize() {
		int size = 0;
		// negative int32 values always take ten bytes as a varint
		if (this.mailID >= 0) {
			// For a mailID of 300 this adds the tag's varint length plus 2, because 300 needs two
			// seven-bit groups; a value from 0 to 127 needs 1.
			size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
			size += CodedSizes.varintSize(this.mailID);
		} else {
			size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
			size += 10;
		}
		// Unlike the int fields, string fields pass their field number to stringSize instead of
		// adding a tag size here.
		if (this.hasMailMain) {
			size += CodedSizes.stringSize(2, this.mailMain);
		}
		if (this.hasSendRoleName) {
			size += CodedSizes.stringSize(3, this.sendRoleName);
		}
		if (this.hasSendRoleID) {
			// Optional int fields use the same sign split as mailID, but only once their has flag
			// passes.
			if (this.sendRoleID >= 0) {
				size += CodedSizes.varintSize(WireFormat.makeTag(4, 0));
				size += CodedSizes.varintSize(this.sendRoleID);
			} else {
				size += CodedSizes.varintSize(WireFormat.makeTag(4, 0));
				size += 10;
			}
		}
		if (this.hasReceiveRoleName) {
			size += CodedSizes.stringSize(5, this.receiveRoleName);
		}
		if (this.hasReceiveRoleID) {
			if (this.receiveRoleID >= 0) {
				size += CodedSizes.varintSize(WireFormat.makeTag(6, 0));
				size += CodedSizes.varintSize(this.receiveRoleID);
			} else {
				size += CodedSizes.varintSize(WireFormat.makeTag(6, 0));
				size += 10;
			}
		}
		if (this.hasMailInfo) {
			size += CodedSizes.stringSize(7, this.mailInfo);
		}
		if (this.hasIsData) {
			// A bool costs its tag plus exactly one byte, whatever its value.
			size = size + CodedSizes.varintSize(WireFormat.makeTag(8, 0)) + 1;
		}
		// Field 9 is counted even when items is empty, matching the writeRepeated call in writeTo,
		// which also runs with no has check.
		size += RepeatedSizes.repeatedSize(9, 6, this.items);
		if (this.hasGameMoney) {
			if (this.gameMoney >= 0) {
				size += CodedSizes.varintSize(WireFormat.makeTag(10, 0));
				size += CodedSizes.varintSize(this.gameMoney);
			} else {
				size += CodedSizes.varintSize(WireFormat.makeTag(10, 0));
				size += 10;
			}
		}
		if (this.hasRealMoney) {
			if (this.realMoney >= 0) {
				size += CodedSizes.varintSize(WireFormat.makeTag(11, 0));
				size += CodedSizes.varintSize(this.realMoney);
			} else {
				size += CodedSizes.varintSize(WireFormat.makeTag(11, 0));
				size += 10;
			}
		}
		if (this.hasFlag) {
			if (this.flag >= 0) {
				size += CodedSizes.varintSize(WireFormat.makeTag(12, 0));
				size += CodedSizes.varintSize(this.flag);
			} else {
				size += CodedSizes.varintSize(WireFormat.makeTag(12, 0));
				size += 10;
			}
		}
		if (this.hasRecvTime) {
			size += CodedSizes.stringSize(13, this.recvTime);
		}
		if (this.hasRemoveTimeDesc) {
			size += CodedSizes.stringSize(14, this.removeTimeDesc);
		}
		return size;
	}

	@Override
	protected final void writeTo(final CodedOutput out) throws IOException {
		// mailID is written with no check because the constructor guaranteed it; all later fields
		// depend on their has flags and go out in ascending field order.
		out.writeInt32(1, this.mailID);
		if (this.hasMailMain) {
			out.writeString(2, this.mailMain);
		}
		if (this.hasSendRoleName) {
			out.writeString(3, this.sendRoleName);
		}
		if (this.hasSendRoleID) {
			out.writeInt32(4, this.sendRoleID);
		}
		if (this.hasReceiveRoleName) {
			out.writeString(5, this.receiveRoleName);
		}
		if (this.hasReceiveRoleID) {
			out.writeInt32(6, this.receiveRoleID);
		}
		if (this.hasMailInfo) {
			out.writeString(7, this.mailInfo);
		}
		if (this.hasIsData) {
			out.writeBool(8, this.isData);
		}
		out.writeRepeated(9, 6, this.items);
		if (this.hasGameMoney) {
			out.writeInt32(10, this.gameMoney);
		}
		if (this.hasRealMoney) {
			out.writeInt32(11, this.realMoney);
		}
		if (this.hasFlag) {
			out.writeInt32(12, this.flag);
		}
		if (this.hasRecvTime) {
			out.writeString(13, this.recvTime);
		}
		if (this.hasRemoveTimeDesc) {
			out.writeString(14, this.removeTimeDesc);
		}
		out.flush();
	}

	/**
	 * Throws IOException from the reader, and MissingFieldException from the constructor if no
	 * field-1 tag was present.
	 */
	public static MailPacket parseFrom(final byte[] buffer) throws IOException {
		CodedInput in = new ByteArrayCodedInput(buffer, SCHEMA);
		int tag = in.readTag();
		MailPacketBuilder builder = new MailPacketBuilder();
		while (tag > 0) {
			switch (tag) {
			case 1: {
				int mailID;

				// A later field-1 tag overwrites an earlier one, so the last value wins; the same
				// holds for every scalar and string case below.
				mailID = in.readInt32();
				builder.mailID = mailID;
				builder.hasMailID = true;

				break;
			}
			case 2: {
				String mailMain;

				mailMain = in.readString();
				builder.mailMain = mailMain;
				builder.hasMailMain = true;

				break;
			}
			case 3: {
				String sendRoleName;

				sendRoleName = in.readString();
				builder.sendRoleName = sendRoleName;
				builder.hasSendRoleName = true;

				break;
			}
			case 4: {
				int sendRoleID;

				sendRoleID = in.readInt32();
				builder.sendRoleID = sendRoleID;
				builder.hasSendRoleID = true;

				break;
			}
			case 5: {
				String receiveRoleName;

				receiveRoleName = in.readString();
				builder.receiveRoleName = receiveRoleName;
				builder.hasReceiveRoleName = true;

				break;
			}
			case 6: {
				int receiveRoleID;

				receiveRoleID = in.readInt32();
				builder.receiveRoleID = receiveRoleID;
				builder.hasReceiveRoleID = true;

				break;
			}
			case 7: {
				String mailInfo;

				mailInfo = in.readString();
				builder.mailInfo = mailInfo;
				builder.hasMailInfo = true;

				break;
			}
			case 8: {
				boolean isData;

				isData = in.readBool();
				builder.isData = isData;
				builder.hasIsData = true;

				break;
			}
			case 9: {
				ByteString items;

				// Each field-9 tag appends one ByteString, so item order follows wire order; the
				// elements are not decoded here.
				items = in.readByteString();
				if (!builder.hasItems) {
					builder.hasItems = true;
				}
				builder.items.addElement(items);

				break;
			}
			case 10: {
				int gameMoney;

				gameMoney = in.readInt32();
				builder.gameMoney = gameMoney;
				builder.hasGameMoney = true;

				break;
			}
			case 11: {
				int realMoney;

				realMoney = in.readInt32();
				builder.realMoney = realMoney;
				builder.hasRealMoney = true;

				break;
			}
			case 12: {
				int flag;

				flag = in.readInt32();
				builder.flag = flag;
				builder.hasFlag = true;

				break;
			}
			case 13: {
				String recvTime;

				recvTime = in.readString();
				builder.recvTime = recvTime;
				builder.hasRecvTime = true;

				break;
			}
			case 14: {
				String removeTimeDesc;

				removeTimeDesc = in.readString();
				builder.removeTimeDesc = removeTimeDesc;
				builder.hasRemoveTimeDesc = true;

				break;
			}
			// Unrecognized tags go to skipField, and parsing continues with the next tag.
			default: {
				in.skipField();
			}

			}
			// Parsing stops at the first tag that is zero or negative.
			tag = in.readTag();
		}
		return new MailPacket(builder);
	}
}
