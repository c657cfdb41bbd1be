/*
 * Mutable holder that GuildInfo.parseFrom and other callers fill and then pass to the GuildInfo
 * constructor. That constructor checks the required flags and copies everything else with its
 * flag.
 */
package unnamed;

public final class GuildInfoBuilder {
    // Builder members
    public int guildId;
    public String guildName;
    int level;
    int lvMaxCount;
    int curGuildMemberCount;
    String masterName;
    boolean isMax;
    int moneyType;
    int moneyValue;
    public int spendMoneyValue;
    int haveXiuwei;
    java.util.Vector skills;
    public String notice;
    ByteString guildMember;

    /**
     * Only the public fields and flags can be set from outside the package. hasGuildId and
     * hasGuildName must both be true, or construction fails.
     */
    public boolean hasGuildId;
    public boolean hasGuildName;
    boolean hasLevel;
    boolean hasLvMaxCount;
    boolean hasCurGuildMemberCount;
    boolean hasMasterName;
    boolean hasIsMax;
    boolean hasMoneyType;
    boolean hasMoneyValue;
    public boolean hasSpendMoneyValue;
    boolean hasHaveXiuwei;
    boolean hasSkills;
    public boolean hasNotice;
    boolean hasGuildMember;

    GuildInfoBuilder() {
        this((byte) 0);
    }

    /**
     * Clears every flag and creates an empty skills vector. The other value fields keep Java's
     * defaults of 0, false or null.
     */
    private GuildInfoBuilder(byte unused) {
        hasGuildId = false;
        hasGuildName = false;
        hasLevel = false;
        hasLvMaxCount = false;
        hasCurGuildMemberCount = false;
        hasMasterName = false;
        hasIsMax = false;
        hasMoneyType = false;
        hasMoneyValue = false;
        hasSpendMoneyValue = false;
        hasHaveXiuwei = false;
        skills = new java.util.Vector();
        hasSkills = false;
        hasNotice = false;
        hasGuildMember = false;
    }


} // GuildInfoBuilder
