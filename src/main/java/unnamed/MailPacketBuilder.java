/*
 * Mutable staging area for MailPacket: parseFrom or other code in the package sets each value
 * together with its has flag, and the MailPacket constructor copies them. Unset values keep Java
 * defaults, items starts as an empty vector, and hasMailID must be true before construction.
 */
package unnamed;

import java.util.Vector;

public final class MailPacketBuilder {
	public int mailID;
	public boolean hasMailID = false;
	public String mailMain;
	public boolean hasMailMain = false;
	public String sendRoleName;
	public boolean hasSendRoleName = false;
	public int sendRoleID;
	public boolean hasSendRoleID = false;
	public String receiveRoleName;
	public boolean hasReceiveRoleName = false;
	public int receiveRoleID;
	public boolean hasReceiveRoleID = false;
	public String mailInfo;
	public boolean hasMailInfo = false;
	public boolean isData;
	public boolean hasIsData = false;
	public Vector items = new Vector();
	public boolean hasItems = false;
	public int gameMoney;
	public boolean hasGameMoney = false;
	public int realMoney;
	public boolean hasRealMoney = false;
	int flag;
	boolean hasFlag = false;
	String recvTime;
	boolean hasRecvTime = false;
	String removeTimeDesc;
	boolean hasRemoveTimeDesc = false;

	MailPacketBuilder() {
	}
}
