/*
 * Collects BattleInfo fields during parsing; roleList starts as an empty Vector so role entries
 * can be appended directly, and hasBattleId must end true.
 */
package unnamed;

import java.util.Vector;

public final class BattleInfoBuilder
{
    boolean hasMap;
    int battleId;
    String map;
    boolean hasBattleId;
    Vector roleList;
    boolean hasRoleList;
    
    BattleInfoBuilder() {
        this((byte)0);
    }
    
    private BattleInfoBuilder(final byte b) {
        this.hasBattleId = false;
        this.hasMap = false;
        this.roleList = new Vector();
        this.hasRoleList = false;
    }
}
