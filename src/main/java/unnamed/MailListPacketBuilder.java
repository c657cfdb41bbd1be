/*
 * Mutable holder that MailListPacket.parseFrom fills and the MailListPacket constructor reads;
 * each list starts empty and each has flag starts false.
 */
package unnamed;

import java.util.Vector;

public final class MailListPacketBuilder {
	public Vector mailIDs = new Vector();
	public boolean hasMailIDs = false;
	Vector mailMains = new Vector();
	boolean hasMailMains = false;
	Vector sendRoleNames = new Vector();
	boolean hasSendRoleNames = false;
	Vector sendRoleIDs = new Vector();
	boolean hasSendRoleIDs = false;
	Vector flags = new Vector();
	boolean hasFlags = false;

	MailListPacketBuilder() {
	}
}
