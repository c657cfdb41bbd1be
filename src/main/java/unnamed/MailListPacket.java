/*
 * Holds a mail list as five independent repeated fields and converts it to and from a tagged
 * binary encoding. parseFrom reads the buffer tag by tag and appends each decoded value to the
 * matching builder list. It then hands the builder to the constructor, which keeps those same
 * Vector objects. getSerializedSize and writeTo visit the fields in the same order, with the same
 * field numbers and type codes, so the two stay in step. No field is required, so an empty buffer
 * yields a packet with five empty lists.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class MailListPacket extends AbstractMessage {
	private final Vector mailIDs;
	private final Vector mailMains;
	private final Vector sendRoleNames;
	private final Vector sendRoleIDs;
	private final Vector flags;

	/**
	 * Passed to every ByteArrayCodedInput this class creates, and assigned only here.
	 */
	private static ExtensionRegistry SCHEMA = new unnamed.EmptyExtensionRegistry();

	/**
	 * Keeps the builder's vectors by reference rather than copying them, so later edits to the
	 * builder show in this packet.
	 */
	public MailListPacket(MailListPacketBuilder builder) {
		this.mailIDs = builder.mailIDs;
		this.mailMains = builder.mailMains;
		this.sendRoleNames = builder.sendRoleNames;
		this.sendRoleIDs = builder.sendRoleIDs;
		this.flags = builder.flags;
	}

	public static MailListPacketBuilder newBuilder() {
		return new MailListPacketBuilder();
	}

	/**
	 * Each getter returns the internal Vector itself, so a caller that modifies it changes what
	 * writeTo emits.
	 */
	public final Vector getMailIds() {
		return this.mailIDs;
	}

	public final Vector getMailMains() {
		return this.mailMains;
	}

	public final Vector getSendRoleNames() {
		return this.sendRoleNames;
	}

	public final Vector getSendRoleIds() {
		return this.sendRoleIDs;
	}

	public final Vector getFlags() {
		return this.flags;
	}

	@Override
	public final String toString() {
		String string = getClass().getName() + "(";
		string += "mailID = " + this.mailIDs + "   ";
		string += "mailMain = " + this.mailMains + "   ";
		string += "sendRoleName = " + this.sendRoleNames + "   ";
		string += "sendRoleID = " + this.sendRoleIDs + "   ";
		string += "flag = " + this.flags + "   ";
		return string + ")";
	}

	@Override
	protected final int getSerializedSize() {
		int size = 0;
		// The field numbers 1 to 5 and type codes here must match writeTo call for call, or the
		// declared size and the written bytes diverge.
		size += RepeatedSizes.repeatedSize(1, 2, this.mailIDs);
		size += RepeatedSizes.repeatedSize(2, 1, this.mailMains);
		size += RepeatedSizes.repeatedSize(3, 1, this.sendRoleNames);
		size += RepeatedSizes.repeatedSize(4, 2, this.sendRoleIDs);
		size += RepeatedSizes.repeatedSize(5, 2, this.flags);
		return size;
	}

	@Override
	protected final void writeTo(final CodedOutput out) throws IOException {
		out.writeRepeated(1, 2, this.mailIDs);
		out.writeRepeated(2, 1, this.mailMains);
		out.writeRepeated(3, 1, this.sendRoleNames);
		out.writeRepeated(4, 2, this.sendRoleIDs);
		out.writeRepeated(5, 2, this.flags);
		out.flush();
	}

	public static MailListPacket parseFrom(final byte[] buffer) throws IOException {
		CodedInput in = new ByteArrayCodedInput(buffer, SCHEMA);
		int tag = in.readTag();
		MailListPacketBuilder builder = new MailListPacketBuilder();
		// readTag results are matched directly against field numbers, and the loop ends once
		// readTag returns zero or less.
		while (tag > 0) {
			switch (tag) {
			case 1: {
				int mailID;

				mailID = in.readInt32();
				// The has flag only records that at least one element arrived; every value is
				// appended, so repeated tags build up in wire order.
				if (!builder.hasMailIDs) {
					builder.hasMailIDs = true;
				}
				builder.mailIDs.addElement(new Integer(mailID));

				break;
			}
			case 2: {
				String mailMain;

				mailMain = in.readString();
				if (!builder.hasMailMains) {
					builder.hasMailMains = true;
				}
				builder.mailMains.addElement(mailMain);

				break;
			}
			case 3: {
				String sendRoleName;

				sendRoleName = in.readString();
				if (!builder.hasSendRoleNames) {
					builder.hasSendRoleNames = true;
				}
				builder.sendRoleNames.addElement(sendRoleName);

				break;
			}
			case 4: {
				int sendRoleID;

				sendRoleID = in.readInt32();
				if (!builder.hasSendRoleIDs) {
					builder.hasSendRoleIDs = true;
				}
				builder.sendRoleIDs.addElement(new Integer(sendRoleID));

				break;
			}
			case 5: {
				int flag;

				flag = in.readInt32();
				if (!builder.hasFlags) {
					builder.hasFlags = true;
				}
				builder.flags.addElement(new Integer(flag));

				break;
			}
			// Unknown field numbers go to skipField, and reading continues with the next tag.
			default: {
				in.skipField();
			}

			}
			tag = in.readTag();
		}
		return new MailListPacket(builder);
	}
}
