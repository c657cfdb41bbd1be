/*
 * Outgoing message with three required int IDs, checked at construction and serialized as fields
 * 1, 2 and 3. It has no getters and no parseFrom, so it is only built and written. The constructor
 * throws MissingFieldException, naming each has flag, if any of the three is false.
 * getSerializedSize must agree with writeTo, which writes every field with no check.
 */
package unnamed;

import java.io.IOException;

public final class NpcActivityPacket extends AbstractMessage {
	private final int playerID;
	private final int npcID;
	private final int activityID;

	private static ExtensionRegistry SCHEMA = new unnamed.EmptyExtensionRegistry();

	public NpcActivityPacket(NpcActivityPacketBuilder builder) {
		if (!builder.hasPlayerID || !builder.hasNpcID || !builder.hasActivityID) {
			throw new MissingFieldException("Not all required fields were included,  playerID:" + builder.hasPlayerID + " npcID:" + builder.hasNpcID + " activityID:" + builder.hasActivityID + ", all fields that are false are mandatory but were not added");
		}
		this.playerID = builder.playerID;
		this.npcID = builder.npcID;
		this.activityID = builder.activityID;
	}

	/**
	 * The returned builder has all three has flags false, so each one must be set before the
	 * builder is passed to the constructor.
	 */
	public static NpcActivityPacketBuilder newBuilder() {
		return new NpcActivityPacketBuilder();
	}

	@Override
	public final String toString() {
		String string = getClass().getName() + "(";
		string += "playerID = " + this.playerID + "   ";
		string += "npcID = " + this.npcID + "   ";
		string += "activityID = " + this.activityID + "   ";
		return string + ")";
	}

	@Override
	protected final int getSerializedSize() {
		int size = 0;
		// negative int32 values always take ten bytes as a varint
		if (this.playerID >= 0) {
			size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
			size += CodedSizes.varintSize(this.playerID);
		} else {
			size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
			size += 10;
		}
		if (this.npcID >= 0) {
			size += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
			size += CodedSizes.varintSize(this.npcID);
		} else {
			size += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
			size += 10;
		}
		// Every field is counted with no has check, since the constructor already required all
		// three.
		if (this.activityID >= 0) {
			size += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
			size += CodedSizes.varintSize(this.activityID);
		} else {
			size += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
			size += 10;
		}
		return size;
	}

	@Override
	protected final void writeTo(final CodedOutput out) throws IOException {
		// Writes in field order 1, 2, 3, the same order getSerializedSize counts them.
		out.writeInt32(1, this.playerID);
		out.writeInt32(2, this.npcID);
		out.writeInt32(3, this.activityID);
		out.flush();
	}
}
