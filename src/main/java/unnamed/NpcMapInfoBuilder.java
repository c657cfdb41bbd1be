/*
 * Scratch state for NpcMapInfo.parseFrom; only hasNpcID is checked when the message is built.
 */
package unnamed;

import java.util.Vector;

public final class NpcMapInfoBuilder {

    int npcID;

    boolean hasNpcID = false;

    Vector mapIdList;

    boolean hasMapIdList = false;

    Vector mapNameList;

    boolean hasMapNameList = false;

    NpcMapInfoBuilder() {

    	mapIdList = new Vector();
    	mapNameList = new Vector();
    }
}
