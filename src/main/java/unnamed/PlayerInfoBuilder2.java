/*
 * Mutable holder for the values PlayerInfo4 is built from. parseFrom fills it, and each has flag
 * records whether its field was read; the constructor requires hasPlayerID and hasPlayerName.
 */
package unnamed;

public final class PlayerInfoBuilder2 {

    /**
     * Only playerID, playerName, guildID and their has flags are public, so code outside the
     * package can set just these.
     */
    public int playerID;

    public String playerName;

    int playerProf;

    int playerLevel;

    int sex;

    boolean isOnline;

    int displayFlag;

    int sceneID;

    String sceneName;

    int iconID;

    public int guildID;

    String guildName;

    int guildProf;

    boolean isGroup;

    boolean isGroupLeader;

    public boolean hasPlayerID = false;

    public boolean hasPlayerName = false;

    boolean hasPlayerProf = false;

    boolean hasPlayerLevel = false;

    boolean hasSex = false;

    boolean hasIsOnline = false;

    boolean hasDisplayFlag = false;

    boolean hasSceneID = false;

    boolean hasSceneName = false;

    boolean hasIconID = false;

    public boolean hasGuildID = false;

    boolean hasGuildName = false;

    boolean hasGuildProf = false;

    boolean hasIsGroup = false;

    boolean hasIsGroupLeader = false;

    PlayerInfoBuilder2() {
    }

}
