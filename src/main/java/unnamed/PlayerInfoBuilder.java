/*
 * Mutable holder with package-private fields, filled by PlayerInfo3.parseFrom and turned into a
 * PlayerInfo3 by its constructor, which requires hasPlayerId.
 */
package unnamed;

public final class PlayerInfoBuilder {
    // Builder members
    int playerId;
    String playerName;
    int professional;
    int contributionMoney;
    int contributionKnight;
    int guildId;
    boolean isOnline;
    int confirmType;

    boolean hasPlayerId;
    boolean hasPlayerName;
    boolean hasProfessional;
    boolean hasContributionMoney;
    boolean hasContributionKnight;
    boolean hasGuildId;
    boolean hasIsOnline;
    boolean hasConfirmType;

    PlayerInfoBuilder() {
        this((byte) 0);
    }

    /**
     * Clears all flags. The value fields keep Java defaults of 0, false or null.
     */
    private PlayerInfoBuilder(byte unused) {
        hasPlayerId = false;
        hasPlayerName = false;
        hasProfessional = false;
        hasContributionMoney = false;
        hasContributionKnight = false;
        hasGuildId = false;
        hasIsOnline = false;
        hasConfirmType = false;
    }


} // PlayerInfoBuilder
