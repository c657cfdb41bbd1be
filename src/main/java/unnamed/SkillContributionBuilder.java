package unnamed;

/**
 * skillId and amount, each with its has-flag, are required.
 */
public final class SkillContributionBuilder {
    public int skillId;
    public int amount;
    public boolean hasSkillId = false;
    public boolean hasAmount = false;

    SkillContributionBuilder() {
    }
}
