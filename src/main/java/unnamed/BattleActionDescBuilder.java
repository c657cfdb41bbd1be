/*
 * Mutable holder whose fields callers assign directly, setting the matching Set flags. It is then
 * passed to the BattleActionDesc constructor, which rejects it unless the three required flags are
 * true.
 */
package unnamed;

import java.util.Vector;

public final class BattleActionDescBuilder {
	public int battleId;
	public int descPosition;
	public int descActionType;
	public boolean battleIdSet = false;
	public boolean descPositionSet = false;
	public boolean descActionTypeSet = false;
	public Vector targetPosition;
	public boolean targetPositionSet;
	public int skillId;
	public boolean skillIdSet;
	int skillLevel;
	boolean skillLevelSet;
	public String itemKey;
	public boolean itemKeySet;

	/**
	 * Starts with an empty target list and every optional flag false; the required flags start
	 * false from their initializers.
	 */
	BattleActionDescBuilder() {
		this.targetPosition = new Vector();
		this.targetPositionSet = false;
		this.skillIdSet = false;
		this.skillLevelSet = false;
		this.itemKeySet = false;
	}
}
