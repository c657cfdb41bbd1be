/*
 * Mutable holder that KnightMessage.parseFrom or a newBuilder caller fills before construction.
 * knightIds and its flag are public and the rest package-private; scalars default to 0 or false
 * and skillTree to null.
 */
package unnamed;

import java.util.Vector;

public final class KnightMessageBuilder
{
  public Vector knightIds = new Vector();
  public boolean hasKnightIds = false;
  Vector prefixIds = new Vector();
  boolean hasPrefixIds = false;
  ByteString skillTree;
  boolean hasSkillTree = false;
  int luPrestige;
  boolean hasLuPrestige = false;
  boolean isBattle;
  boolean hasIsBattle = false;
  Vector monsterNames = new Vector();
  boolean hasMonsterNames = false;
  int sucRate;
  boolean hasSucRate = false;
  Vector awardItems = new Vector();
  boolean hasAwardItems = false;
  
  KnightMessageBuilder()
  {
    this((byte)0);
  }
  
  private KnightMessageBuilder(byte paramByte) {}
}
