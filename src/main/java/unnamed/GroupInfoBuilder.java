/*
 * Mutable holder that GroupInfo.parseFrom fills and the GroupInfo constructor reads, with a
 * set-flag beside each value.
 */
package unnamed;

import java.util.Vector;

public final class GroupInfoBuilder {
	public int groupId;
	public boolean groupIdSet = false;
	String groupLeaderName;
	boolean leaderNameSet = false;
	int memberCount;
	boolean memberCountSet = false;
	Vector memberList = new Vector();
	boolean memberListSet = false;

	GroupInfoBuilder() {
	}
}
