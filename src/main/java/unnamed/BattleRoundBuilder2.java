/*
 * Scratch state for BattleRound2.parseFrom: the three list Vectors start empty so entries can be
 * appended as they are read, and isEnd keeps its false default unless field 5 arrives.
 */
package unnamed;

import java.util.Vector;

public final class BattleRoundBuilder2 {
	int battleId;
	boolean isEnd;
	boolean battleIdSet = false;
	Vector buffRoleDamage;
	boolean buffRoleDamageSet;
	Vector defRoleList;
	boolean defRoleListSet;
	Vector actions;
	boolean actionsSet;
	boolean isEndSet;

	BattleRoundBuilder2() {
		this.buffRoleDamage = new Vector();
		this.buffRoleDamageSet = false;
		this.defRoleList = new Vector();
		this.defRoleListSet = false;
		this.actions = new Vector();
		this.actionsSet = false;
		this.isEndSet = false;
	}
}
