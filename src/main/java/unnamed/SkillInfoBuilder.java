/*
 * Mutable holder that SkillInfo2.parseFrom fills one tag at a time before passing it to the
 * SkillInfo2 constructor. Its constructor creates an empty Vector for each of the fifteen list
 * fields so parse cases can append without null checks, while the eight single ByteString fields
 * stay null until read. The six required has flags decide whether construction succeeds.
 */
package unnamed;

import java.util.Vector;

public final class SkillInfoBuilder
{
    /**
     * Lists 27 and 28 receive Integer elements; every other Vector here receives ByteString
     * elements.
     */
    Vector actorPosition;
    Vector actorStatus;
    ByteString descAbsorbHp;
    ByteString descAbsorbMp;
    ByteString descBuff;
    int descPosition;
    /**
     * List has flags are raised when the first element is appended; the SkillInfo2 constructor
     * reads only the required and single byte flags.
     */
    boolean hasActorPosition;
    boolean hasActorStatus;
    boolean hasClientSelectPosition;
    boolean hasDescAbsorbHp;
    boolean hasDescAbsorbMp;
    boolean hasDescBuff;
    boolean hasDescPosition;
    boolean hasIsMultiAtk;
    boolean hasIsPursue;
    boolean hasIsReAttack;
    boolean hasMultiAtkBuff;
    boolean hasMultiAtkDamages;
    boolean hasMultiAtkDescAbsorbHp;
    boolean hasMultiAtkDescAbsorbMp;
    boolean hasMultiAtkDescBuff;
    boolean hasPursueBuff;
    boolean hasPursueDamage;
    boolean hasPursueDescAbsorbHp;
    boolean hasPursueDescAbsorbMp;
    boolean hasPursueDescBuff;
    boolean hasRoleBuffList;
    boolean hasSkillId;
    boolean hasSkillRoleDamage;
    boolean hasUsed;
    boolean hasReAttackDamage;
    boolean hasReAttackBuff;
    boolean hasReAttackDescBuff;
    boolean hasReAttackAbsorbHp;
    boolean hasReAttackAbsorbMp;
    boolean isMultiAtk;
    boolean isPursue;
    boolean isReAttack;
    Vector multiAtkDamages;
    Vector multiAtkBuff;
    Vector multiAtkDescAbsorbHp;
    Vector multiAtkDescAbsorbMp;
    Vector multiAtkDescBuff;
    Vector pursueDamage;
    Vector pursueBuff;
    Vector pursueDescAbsorbHp;
    Vector pursueDescAbsorbMp;
    Vector pursueDescBuff;
    /**
     * Left null by the constructor; only parse cases 12 to 16 assign these and reAttackAbsorbMp
     * below.
     */
    ByteString reAttackDamage;
    ByteString reAttackBuff;
    ByteString reAttackDescBuff;
    ByteString reAttackAbsorbHp;
    Vector roleBuffList;
    int skillId;
    Vector skillRoleDamage;
    Vector used;
    int clientSelectPosition;
    ByteString reAttackAbsorbMp;
    
    SkillInfoBuilder() {
        this((byte)0);
    }
    
    /**
     * Setting each flag to false restates the Java default; the Vector allocations are what
     * matter, since SkillInfo2 stores these same Vector objects rather than copies, and a list
     * field left null would fail on its first append.
     */
    private SkillInfoBuilder(final byte b) {
        this.hasSkillId = false;
        this.hasDescPosition = false;
        this.used = new Vector();
        this.hasUsed = false;
        this.hasIsPursue = false;
        this.hasIsMultiAtk = false;
        this.hasIsReAttack = false;
        this.skillRoleDamage = new Vector();
        this.hasSkillRoleDamage = false;
        this.roleBuffList = new Vector();
        this.hasRoleBuffList = false;
        this.hasDescBuff = false;
        this.hasDescAbsorbHp = false;
        this.hasDescAbsorbMp = false;
        this.hasReAttackDamage = false;
        this.hasReAttackBuff = false;
        this.hasReAttackDescBuff = false;
        this.hasReAttackAbsorbHp = false;
        this.hasReAttackAbsorbMp = false;
        this.multiAtkDamages = new Vector();
        this.hasMultiAtkDamages = false;
        this.multiAtkBuff = new Vector();
        this.hasMultiAtkBuff = false;
        this.multiAtkDescBuff = new Vector();
        this.hasMultiAtkDescBuff = false;
        this.multiAtkDescAbsorbHp = new Vector();
        this.hasMultiAtkDescAbsorbHp = false;
        this.multiAtkDescAbsorbMp = new Vector();
        this.hasMultiAtkDescAbsorbMp = false;
        this.pursueDamage = new Vector();
        this.hasPursueDamage = false;
        this.pursueBuff = new Vector();
        this.hasPursueBuff = false;
        this.pursueDescBuff = new Vector();
        this.hasPursueDescBuff = false;
        this.pursueDescAbsorbHp = new Vector();
        this.hasPursueDescAbsorbHp = false;
        this.pursueDescAbsorbMp = new Vector();
        this.hasPursueDescAbsorbMp = false;
        this.actorPosition = new Vector();
        this.hasActorPosition = false;
        this.actorStatus = new Vector();
        this.hasActorStatus = false;
        this.hasClientSelectPosition = false;
    }
}
