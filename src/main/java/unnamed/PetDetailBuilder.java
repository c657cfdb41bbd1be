/*
 * Mutable staging object that PetDetail2.parseFrom fills, setting each value together with its
 * has-flag; hasPetId must be true before construction. The list has-flags are raised on the first
 * element, but PetDetail2 copies only the vectors.
 */
package unnamed;

import java.util.Vector;

public final class PetDetailBuilder {
	public long petId;
	public boolean hasPetId = false;

	int phyAttack;
	boolean hasPhyAttack = false;

	int magicAttack;
	boolean hasMagicAttack = false;

	int phyDef;
	boolean hasPhyDef = false;

	int magicDef;
	boolean hasMagicDef = false;

	Vector aptitudes = new Vector();
	boolean hasAptitudes = false;

	public Vector skills = new Vector();
	public boolean hasSkills = false;

	Vector skillDesc = new Vector();
	boolean hasSkillDesc = false;

	Vector skillUpgradeFlag = new Vector();
	boolean hasSkillUpgradeFlag = false;

	PetDetailBuilder() {
		this((byte) 0);
	}

	private PetDetailBuilder(byte paramByte) {
	}
}
