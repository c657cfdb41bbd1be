/*
 * Package-private scratch state for BattleResult2.parseFrom: scalar values with presence flags,
 * plus list Vectors created empty so each repeated entry can be appended as it is read.
 */
package unnamed;

import java.util.Vector;

public final class BattleResultBuilder2 {
	int battleId;
	int result;
	int exp;
	int money;
	boolean battleIdSet = false;
	boolean resultSet = false;
	boolean expSet = false;
	boolean moneySet = false;
	Vector diName;
	boolean diNameSet;
	Vector diColor;
	boolean diColorSet;
	Vector count;
	boolean countSet;

	BattleResultBuilder2() {
		this.diName = new Vector();
		this.diNameSet = false;
		this.diColor = new Vector();
		this.diColorSet = false;
		this.count = new Vector();
		this.countSet = false;
	}
}
