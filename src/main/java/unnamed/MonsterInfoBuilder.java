/*
 * Mutable holder filled by MonsterInfo2.parseFrom; each has-flag starts false and turns true once
 * its value is stored.
 */
package unnamed;

public final class MonsterInfoBuilder
{
  int monsterId;
  String name;
  int level;
  int moduleId;
  int hp;
  int mp;

  boolean hasMonsterId  = false;
  boolean hasName  = false;
  boolean hasLevel  = false;
  boolean hasModuleId  = false;
  boolean hasHp  = false;
  boolean hasMp  = false;

  MonsterInfoBuilder() { }

  private MonsterInfoBuilder(byte c) { }
}
