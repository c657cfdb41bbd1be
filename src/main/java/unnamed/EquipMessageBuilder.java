/*
 * Mutable holder that EquipMessage.parseFrom fills field by field before the message takes its
 * values. Scalars start at 0 with has-flags false, and each instance gets its own empty vectors.
 */
package unnamed;

import java.util.Vector;

public final class EquipMessageBuilder
{
  int vip;
  boolean hasVip = false;
  int knightIndex;
  boolean hasKnightIndex = false;
  int prestige;
  boolean hasPrestige = false;
  Vector equipKeys = new Vector();
  boolean hasEquipKeys = false;
  Vector equipList = new Vector();
  boolean hasEquipList = false;
  int sexy;
  boolean hasSexy = false;
  int prof;
  boolean hasProf = false;
  int displayFlag;
  boolean hasDisplayFlag = false;
  
  EquipMessageBuilder()
  {
    this((byte)0);
  }
  
  private EquipMessageBuilder(byte paramByte) {}
}
