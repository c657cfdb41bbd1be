/*
 * Encodes and decodes a group record in a protobuf-style wire form. The record has a required int
 * group id (field 1), an optional leader name (field 2), an optional int member count (field 3)
 * and a repeated list of byte-string members (field 4). parseFrom fills a GroupInfoBuilder tag by
 * tag and hands it to the constructor, which rejects any builder lacking the group id.
 * getSerializedSize and writeTo then walk the same fields in the same order, skipping optional
 * ones whose has-flag is false. The built message keeps the builder's member Vector itself, so
 * builder and message share one list.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class GroupInfo extends AbstractMessage {

	private static ExtensionRegistry schema = new EmptyExtensionRegistry();
	private final int groupId;
	private final String groupLeaderName;
	private final int memberCount;
	private final Vector memberList;
	/**
	 * The has-flags are copied from the builder and decide whether name and count appear in
	 * toString, in the size and in the output. When a flag is false the value beside it is only a
	 * default.
	 */
	private final boolean hasGroupLeaderName;
	private final boolean hasMemberCount;

	public GroupInfo(final GroupInfoBuilder builder) {
		// Only the group id is mandatory. The exception message reports its flag, so the caller
		// can see which field was absent.
		if (!builder.groupIdSet) {
			throw new MissingFieldException("Not all required fields were included," + "  GroupID:" + builder.groupIdSet + ", all fields that are false are mandatory but were not added");
		}

		this.groupId = builder.groupId;
		this.groupLeaderName = builder.groupLeaderName;
		this.hasGroupLeaderName = builder.leaderNameSet;
		this.memberCount = builder.memberCount;
		this.hasMemberCount = builder.memberCountSet;
		// This is the builder's own Vector, not a copy, so later additions through the builder
		// also show up here.
		this.memberList = builder.memberList;
	}

	public static GroupInfoBuilder newBuilder() {
		return new GroupInfoBuilder();
	}

	public final int getGroupId() {
		return this.groupId;
	}

	public final String getGroupLeaderName() {
		return this.groupLeaderName;
	}

	public final int getMemberCount() {
		return this.memberCount;
	}

	public final Vector getMemberList() {
		return this.memberList;
	}

	@Override
	public final String toString() {
		String str = this.getClass().getName() + "(";
		str = str + "GroupID = " + this.groupId + "   ";
		if (this.hasGroupLeaderName) {
			str = str + "GroupLeaderName = " + groupLeaderName + "   ";
		}

		if (this.hasMemberCount) {
			str = str + "MemberCount = " + this.memberCount + "   ";
		}

		str = str + "MemberList = " + this.memberList + "   ";

		return str + ")";
	}

	@Override
	protected final int getSerializedSize() {
		int size = 0;

		{
			final int value = this.groupId;
			// A negative int is charged 10 bytes after the tag, the length of a sign-extended
			// varint. For example, with a one-byte tag, groupId 300 adds 1 + 2 = 3 bytes, while -1
			// adds 1 + 10 = 11.
			if (value >= 0) {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(value);
			} else {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10;
			}
		}

		if (this.hasGroupLeaderName) {
			size += CodedSizes.computeStringSize(2, groupLeaderName);
		}

		if (this.hasMemberCount) {
			final int value = this.memberCount;
			if (value >= 0) {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + CodedSizes.computeVarintSize(value);
			} else {
				size += CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + 10;
			}
		}

		// The 6 here must match the one writeTo passes to writeRepeated for field 4, or the
		// computed size and the bytes written will disagree.
		size += RepeatedSizes.computeRepeatedSize(4, 6, this.memberList);

		return size;
	}

	@Override
	protected final void writeTo(final CodedOutput output)
			throws IOException {
		// Field 1 is written without a check because the constructor guarantees it was set.
		output.writeInt32(1, this.groupId);

		if (this.hasGroupLeaderName) {
			output.writeString(2, groupLeaderName);
		}

		if (this.hasMemberCount) {
			output.writeInt32(3, this.memberCount);
		}

		output.writeRepeated(4, 6, this.memberList);

		output.flush();
	}

	public static GroupInfo parseFrom(final byte[] input)
			throws IOException {
		final ExtensionRegistry extensions = GroupInfo.schema;
		final CodedInput in = new ByteArrayCodedInput(input, extensions);
		int tag = in.readTag();
		final GroupInfoBuilder builder = new GroupInfoBuilder();
		// Reads until readTag returns zero or less. Each case stores a value and raises its
		// has-flag, and field 4 appends one entry per occurrence in arrival order.
		while (tag > 0) {
			switch (tag) {
				case 1:
					// If field 1 arrives more than once, each read overwrites the last, so the
					// final value wins.
					builder.groupId = in.readInt32();
					builder.groupIdSet = true;
					break;
				case 2:
					builder.groupLeaderName = in.readString();
					builder.leaderNameSet = true;
					break;
				case 3:
					builder.memberCount = in.readInt32();
					builder.memberCountSet = true;
					break;
				case 4:
					final ByteString item = in.readBytes();
					if (!builder.memberListSet) {
						builder.memberListSet = true;
					}
					builder.memberList.addElement(item);
					break;
				default:
					// Unrecognised tags are skipped rather than rejected, so unexpected fields do
					// not stop the parse.
					in.skipField();
					break;
			}
			tag = in.readTag();
		}

		// Input that never carried field 1 makes this constructor throw MissingFieldException out
		// of parseFrom.
		return new GroupInfo(builder);
	}
}
