/*
 * Mutable holder with package-private fields, filled by PlayerDetail.parseFrom and consumed by the
 * PlayerDetail constructor, which requires hasPlayerId.
 */
package unnamed;

public final class PlayerDetailBuilder {
    // Builder members
    int playerId;
    int friendCount;
    int pageCounts;
    int curCount;
    java.util.Vector rolePackets;
    java.util.Vector contributionMoney;
    java.util.Vector contributionKnight;
    java.util.Vector guildInfos;

    boolean hasPlayerId;
    boolean hasFriendCount;
    boolean hasPageCounts;
    boolean hasCurCount;
    boolean hasRolePackets;
    boolean hasContributionMoney;
    boolean hasContributionKnight;
    boolean hasGuildInfos;

    PlayerDetailBuilder() {
        this((byte) 0);
    }

    /**
     * Starts every flag false and all four vectors empty, so parseFrom can append without null
     * checks. The int fields keep Java's default of 0.
     */
    private PlayerDetailBuilder(byte unused) {
        hasPlayerId = false;
        hasFriendCount = false;
        hasPageCounts = false;
        hasCurCount = false;
        rolePackets = new java.util.Vector();
        hasRolePackets = false;
        contributionMoney = new java.util.Vector();
        hasContributionMoney = false;
        contributionKnight = new java.util.Vector();
        hasContributionKnight = false;
        guildInfos = new java.util.Vector();
        hasGuildInfos = false;
    }


} // PlayerDetailBuilder
