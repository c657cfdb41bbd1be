/*
 * Runs a battle turn as a phase machine driven through setPhase: phase 0 falls through to 1, phase
 * 1 attaches the script's motions to units, phase 2 cuts the next group of script slots into
 * pendingActions, and phase 3 hands control back to BattleScreen. actionIndex survives between
 * calls, so repeated phase-2 runs walk the script group by group until it is used up. The two unit
 * vectors record, per group, which sides already act or are targeted, and a slot whose units would
 * clash starts the next group. Units are found by code through the BattleScreen singleton, and
 * script must be set before phase 1 or later runs.
 */
package unnamed;

import java.util.Vector;

/**
 * Splits the battle script's actions into groups that are played together and
 * applies the script's status entries to the units.
 */
public final class BattleTurnController {
	static BattleTurnController instance;
	/**
	 * First slot not yet handed out; it persists between phase-2 runs so each run resumes after
	 * the previous group, and it ends at slots.length once the script is used up.
	 */
	byte actionIndex;
	byte phase;
	/**
	 * Start of the group just cut; pendingActions holds slots from actionStart up to, but not
	 * including, actionIndex.
	 */
	byte actionStart;
	byte subPhase;
	byte waitFlag = 0;
	/**
	 * Targets of the group being built; together with activeUnits it decides where a group must
	 * stop, and both are emptied when a group is closed.
	 */
	Vector pendingUnits = new Vector();
	/**
	 * Actors of the group being built, in scan order; addPendingUnit relies on that order to
	 * single out the most recent actor.
	 */
	Vector activeUnits = new Vector();
	MapData script;
	Vector pendingActions = new Vector();

	/**
	 * The new phase runs at once, so calls from inside runPhase nest: phase 2 calls this with 3,
	 * and only after phase 3 returns does it reset waitFlag and subPhase.
	 */
	public final void setPhase(byte paramByte) {
		this.phase = paramByte;
		runPhase();
	}

	/**
	 * Accepts an actor only when no unit of its side already acts or is targeted in this group;
	 * with a side-0 target pending, a side-0 actor gets false and is not stored. A null unit
	 * counts as accepted without being stored, and the first actor is taken without looking at
	 * pendingUnits.
	 */
	private boolean addActiveUnit(Monster unit) {
		if (unit == null)
			return true;
		if (this.activeUnits.size() != 0) {
			boolean flag = false;
			int tmpLen = this.activeUnits.size();
			for (int tmpI = 0;; tmpI++) {
				if (tmpI >= tmpLen) {
					break;
				}
				if (((Monster) this.activeUnits.elementAt(tmpI)).side == unit.side) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				int tmpLen2 = this.pendingUnits.size();
				for (int tmpI2 = 0;; tmpI2++) {
					if (tmpI2 >= tmpLen2) {
						break;
					}
					if (((Monster) this.pendingUnits.elementAt(tmpI2)).side == unit.side) {
						flag = true;
						break;
					}
				}
			}
			if (!flag) {
				this.activeUnits.addElement(unit);
				return true;
			}
			return false;
		}
		this.activeUnits.addElement(unit);
		return true;
	}

	/**
	 * Accepts a target unless its side matches an actor other than the most recent one: with
	 * actors [A side 0, B side 1], a side-0 target is refused and a side-1 target is taken. The
	 * first target is always accepted, and targets are not checked against each other, so repeats
	 * are stored.
	 */
	private boolean addPendingUnit(Monster unit) {
		if (this.pendingUnits.size() != 0) {
			boolean flag = false;
			int tmpLen = this.activeUnits.size();
			for (int tmpI = 0; tmpI < tmpLen; tmpI++) {
				// a unit that acts before the last active one blocks this group
				if (((Monster) this.activeUnits.elementAt(tmpI)).side == unit.side
						&& tmpI < tmpLen - 1) {
					flag = true;
					break;
				}
			}
			if (flag)
				return false;
			this.pendingUnits.addElement(unit);
			return true;
		}
		this.pendingUnits.addElement(unit);
		return true;
	}

	void runPhase() {
		boolean bool;
		Monster unit;
		switch (this.phase) {
		default:
			break;
		case 0:
			// Phase 0 has no work of its own and runs phase 1 right away by recursion; phase 1
			// leaves phase unchanged, so a caller has to move on to phase 2.
			this.phase = 1;
			runPhase();
			break;
		case 1:
			// Each entry's motions are enabled and appended to the effects of the unit whose code
			// matches the entry's version; entries whose code finds no unit are skipped.
			if (this.script.infos != null) {
				EntryTable[] localPair = this.script.infos;
				int i = 0;
				while (i < localPair.length) {
					unit = BattleScreen.getInstance().findUnitByCode(localPair[i].version);
					if (unit != null) {
						ActorMotion[] motions = localPair[i].entries;
						int j = 0;
						while (j < motions.length) {
							ActorMotion localSkill = motions[j];
							localSkill.enabled = true;
							unit.effectManager.effects.addElement(localSkill);
							j++;
						}
					}
					i++;
				}
			}
			// Every code in indices gets its own new type-7 motion carrying the literal tag below.
			if (this.script.indices != null) {
				int[] indices = this.script.indices;
				int k = 0;
				while (k < indices.length) {
					unit = BattleScreen.getInstance().findUnitByCode(indices[k]);
					ActorMotion localSkill = new ActorMotion();
					localSkill.type = 7;
					localSkill.tag = "防御";
					localSkill.enabled = true;
					unit.effectManager.effects.addElement(localSkill);
					k++;
				}
			}
			break;
		case 2:
			// Scanning from actionIndex, slots join the group while their actors and targets fit
			// the side rules; the scan stops at the first slot that would clash or at a slot that
			// closes a group.
			this.pendingActions.removeAllElements();
			if (this.script.slots != null) {
				this.actionStart = this.actionIndex;
				DataSlot[] slots = this.script.slots;
				if (slots.length != 0) {
					Log2.print("  actions.length = " + slots.length);
					int m = this.actionIndex;
					bool = false;
					// The counter is cast to byte on each step, as actionIndex is, so only indices
					// up to 127 can be reached.
					for (; m < slots.length; m = (byte) (m + 1)) {
						DataSlot localAction3 = slots[m];
						if (localAction3.slotType == 0) {
							LevelData localLevelInfo = (LevelData) localAction3.content;
							// Rows 25, 41 and 60 close the group with this slot included
							// (actionIndex = m + 1) without registering any unit.
							if ((localLevelInfo.rows == 25)
									|| (localLevelInfo.rows == 41)
									|| (localLevelInfo.rows == 60)) {
								this.actionIndex = (byte) (m + 1);
								bool = true;
								break;
							}
							// A refused actor ends the group before this slot. Example: slot 0 has
							// a side-0 actor and a side-1 target, slot 1 a side-1 actor; at slot 1
							// the side-1 target is pending, addActiveUnit fails, actionIndex
							// becomes 1 and the group is slot 0 alone.
							if (!addActiveUnit(BattleScreen.getInstance().findUnitByCode(
									localLevelInfo.cols))) {
								this.actionIndex = (byte) m;
								bool = true;
								break;
							}
							// Mode 0 checks every tiles entry, mode 2 only the first altTiles
							// entry and mode 1 every animTiles entry; any refused target moves the
							// whole slot into the next group.
							if (localLevelInfo.mode == 0) {
								EntryTable[] localPair2 = localLevelInfo.tiles;
								if (localPair2 != null) {
									for (int i1 = 0; i1 < localPair2.length; i1++) {
										unit = BattleScreen.getInstance()
												.findUnitByCode(localPair2[i1].version);
										if ((unit != null) && (!addPendingUnit(unit))) {
											bool = true;
											break;
										}
									}
								}
							} else if (localLevelInfo.mode == 2) {
								EntryTable localPair3 = localLevelInfo.altTiles[0];
								unit = BattleScreen.getInstance().findUnitByCode(
										localPair3.version);
								if ((unit != null) && (!addPendingUnit(unit))) {
									bool = true;
								}
							} else if (localLevelInfo.mode == 1) {
								EntryTable[] localPair4 = localLevelInfo.animTiles;
								for (int i1 = 0; i1 < localPair4.length; i1++) {
									unit = BattleScreen.getInstance()
											.findUnitByCode(localPair4[i1].version);
									if ((unit != null) && (!addPendingUnit(unit))) {
										bool = true;
										break;
									}
								}
							}
							if (bool) {
								this.actionIndex = (byte) m;
								break;
							}
						} else if (localAction3.slotType == 1) {
							// Skill slots register no actor; each part's unit is registered only
							// as a target.
							SkillDefinition localCZXData = (SkillDefinition) localAction3.content;
							EntryTable[] localPair5 = localCZXData.parts;
							for (int k2 = 0; k2 < localPair5.length; k2++) {
								if (!addPendingUnit(BattleScreen.getInstance()
										.findUnitByCode(localPair5[k2].version))) {
									bool = true;
									break;
								}
							}
							if (bool) {
								this.actionIndex = (byte) m;
								break;
							}
						} else if (localAction3.slotType == 2) {
							// The slot is attached to the unit whose code is kind, and bool is set
							// without leaving the loop, so the scan then ends at the next slot of
							// type 0, 1, 4 or 5.
							FlagDefinition localCollectData = (FlagDefinition) localAction3.content;
							BattleScreen.getInstance().findUnitByCode(localCollectData.kind).action = localAction3;
							bool = true;
						} else if (localAction3.slotType == 5) {
							// Type 5 marks itself with slotIndex 1 and closes the group with
							// itself included.
							localAction3.slotIndex = 1;
							this.actionIndex = (byte) (m + 1);
							bool = true;
							break;
						} else if (localAction3.slotType == 4) {
							// Type 4 registers value as the actor and each sprites unit as a
							// target, under the same stop rules as type 0.
							CreatureDefinition localSaveArmor = (CreatureDefinition) localAction3.content;
							EntryTable[] localPair6 = localSaveArmor.sprites;
							if (!addActiveUnit(BattleScreen.getInstance().findUnitByCode(
									localSaveArmor.value))) {
								this.actionIndex = (byte) m;
								bool = true;
								break;
							}
							for (int k3 = 0; k3 < localPair6.length; k3++) {
								unit = BattleScreen.getInstance().findUnitByCode(
										localPair6[k3].version);
								if ((unit != null) && (!addPendingUnit(unit))) {
									bool = true;
									break;
								}
							}
							if (bool) {
								this.actionIndex = (byte) m;
								break;
							}
						}
					}
					// Running off the end puts actionIndex at slots.length; with actionIndex 3 on
					// a 5-slot script and no clash, the group is slots 3 and 4.
					if (m == slots.length) {
						this.actionStart = this.actionIndex;
						this.actionIndex = (byte) slots.length;
						bool = true;
					}
				} else {
					bool = true;
				}
				// Every way out of the scan sets bool, so the side bookkeeping starts empty for
				// each new group.
				if (bool) {
					this.activeUnits.removeAllElements();
					this.pendingUnits.removeAllElements();
				}
				// A scan that started at slots.length found nothing left, so phase 3 runs instead
				// of filling pendingActions.
				if (this.actionStart != this.script.slots.length)
					for (int i = this.actionStart; i < this.actionIndex; i++)
						this.pendingActions.addElement(this.script.slots[i]);
				else
					setPhase((byte) 3);
			} else {
				setPhase((byte) 3);
			}
			// Reset after every phase-2 run, including after a nested phase 3 has finished.
			this.waitFlag = 0;
			this.subPhase = 0;
			break;
		case 3:
			// With script.flag set, BattleScreen is sent to its phase 2 with subPhase 3; otherwise
			// its messages are cleared and onEnterBattle is called.
			if (this.script.flag) {
				BattleScreen.getInstance().subPhase = 3;
				BattleScreen.getInstance().setPhase((byte) 2);
			} else {
				BattleScreen.getInstance().clearMessages();
				BattleScreen.getInstance().onEnterBattle();
			}
			break;
		}
	}
}
