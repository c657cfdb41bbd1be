/*
 * Mutable holder that RoleInfo.parseFrom fills field by field. Its values start at Java defaults
 * and each has-flag starts false; RoleInfo's constructor checks these flags before copying.
 */
package unnamed;

public final class RoleInfoBuilder
{
  int id;
  String name;
  int sexy;
  int prof;
  int level;
  int icon;
  long display;
  int hp;
  int mp;
  int maxHp;
  int maxMp;

  boolean hasId  = false;
  boolean hasName  = false;
  boolean hasSexy  = false;
  boolean hasProf  = false;
  boolean hasLevel  = false;
  boolean hasIcon  = false;
  boolean hasDisplay  = false;
  boolean hasHp  = false;
  boolean hasMp  = false;
  boolean hasMaxHp  = false;
  boolean hasMaxMp  = false;

  RoleInfoBuilder() { }

  private RoleInfoBuilder(byte c) { }
}
