/*
 * Mutable holder filled by PetInfo.parseFrom; its has-flags start false and mark which fields were
 * stored.
 */
package unnamed;

public final class PetInfoBuilder
{
  long petId;
  String name;
  int moduleId;
  int hp;
  int maxHp;

  boolean hasPetId  = false;
  boolean hasName  = false;
  boolean hasModuleId  = false;
  boolean hasHp  = false;
  boolean hasMaxHp  = false;

  PetInfoBuilder() { }

  private PetInfoBuilder(byte c) { }
}
