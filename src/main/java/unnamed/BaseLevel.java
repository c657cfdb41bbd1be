package unnamed;

/**
 * Base of the parsed content of a battle action slot (DataSlot.content): LevelData,
 * SkillDefinition, FlagDefinition or CreatureDefinition, by the action type.
 */
public abstract class BaseLevel {
}
