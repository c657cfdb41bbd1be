/*
 * Parse-time holder for PlayerNpcList; the list starts empty and hasPlayerID gates construction.
 */
package unnamed;

import java.util.Vector;

public final class PlayerNpcListBuilder {

    int playerID;

    boolean hasPlayerID = false;

    Vector npcInfoList;

    boolean hasNpcInfoList = false;

    PlayerNpcListBuilder() {
    	
    	npcInfoList = new Vector();
    }
}
