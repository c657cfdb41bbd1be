/*
 * Scratch state for RoleBuffInfo.parseFrom; both list Vectors start empty, and roleIdSet stays
 * false until field 1 is read.
 */
package unnamed;

import java.util.Vector;

public final class RoleBuffInfoBuilder {
	int roleId;
	boolean roleIdSet = false;
	Vector buffIds;
	boolean buffIdsSet;
	Vector flags;
	boolean flagsSet;

	RoleBuffInfoBuilder() {
		this.buffIds = new Vector();
		this.buffIdsSet = false;
		this.flags = new Vector();
		this.flagsSet = false;
	}
}
