/*
 * Mutable holder that ArenaPageInfo.parseFrom fills field by field and then passes to the
 * ArenaPageInfo constructor, which adopts its vectors as they are.
 */
package unnamed;

import java.util.Vector;

public final class ArenaPageInfoBuilder {
    public ByteString pageInfo;
    public boolean hasPageInfo = false;
    public Vector itemList = new Vector();
    public boolean hasItemList = false;
    Vector prestige = new Vector();
    boolean hasPrestige = false;
    int playerArenaRepute;
    boolean hasPlayerArenaRepute = false;

    ArenaPageInfoBuilder() {
	this((byte) 0);
    }

    private ArenaPageInfoBuilder(byte paramByte) {
    }
}
