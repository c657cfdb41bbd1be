/*
 * Mutable holder that BattleRound.parseFrom fills field by field before BattleRound's constructor
 * reads it. The fields are package-private, so code in this package assigns them directly, and
 * each has-flag starts false until a value is stored.
 */
package unnamed;

import java.util.Vector;

public final class BattleRoundBuilder
{
  int battleId;
  int roundId;
  Vector playerCsids;
  Vector playerCscds;
  Vector playerCists;
  Vector playerCicds;
  Vector petCsids;
  Vector petCscds;
  int playerMenuFlag;
  int petMenuFlag;
  Vector rolePositions;
  Vector roleStatuses;
  Vector roleBuffLists;
  Vector roleBuffDamageLists;
  Vector roleLists;
  boolean isAutoAction;

  boolean hasBattleId  = false;
  boolean hasRoundId  = false;
  boolean hasPlayerCsid  = false;
  boolean hasPlayerCscd  = false;
  boolean hasPlayerCist  = false;
  boolean hasPlayerCicd  = false;
  boolean hasPetCsid  = false;
  boolean hasPetCscd  = false;
  boolean hasPlayerMenuFlag  = false;
  boolean hasPetMenuFlag  = false;
  boolean hasRolePosition  = false;
  boolean hasRoleStatus  = false;
  boolean hasRoleBuffList  = false;
  boolean hasRoleBuffDamageList  = false;
  boolean hasRoleList  = false;
  boolean hasAutoAction  = false;

  BattleRoundBuilder() {
    this((byte) 0);
  }

  /**
   * Creates every Vector up front, so an absent repeated field is empty rather than null and
   * parseFrom can append without checks. The byte argument is not read.
   */
  private BattleRoundBuilder(byte c) {
    this.playerCsids = new Vector();
    this.playerCscds = new Vector();
    this.playerCists = new Vector();
    this.playerCicds = new Vector();
    this.petCsids = new Vector();
    this.petCscds = new Vector();
    this.rolePositions = new Vector();
    this.roleStatuses = new Vector();
    this.roleBuffLists = new Vector();
    this.roleBuffDamageLists = new Vector();
    this.roleLists = new Vector();
  }
}
