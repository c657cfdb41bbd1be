/*
 * Mutable holder that parseFrom fills field by field. MapMonsterInfo's constructor then checks
 * hasMapID and hasFlag and takes over these values, including the very same Vector objects.
 */
package unnamed;

import java.util.Vector;

public final class MapMonsterInfoBuilder {

    int mapID;

    int flag;

    Vector monsterIDs = new Vector();

    Vector monsterNames = new Vector();

    Vector monsterNameImages = new Vector();

    Vector monsterLevels = new Vector();

    Vector monsterCounts = new Vector();

    boolean hasMapID = false;

    boolean hasFlag = false;

    boolean hasMonsterIDs = false;

    boolean hasMonsterNames = false;

    boolean hasMonsterNameImages = false;

    boolean hasMonsterLevels = false;

    boolean hasMonsterCounts = false;

    MapMonsterInfoBuilder() {
    }
}
