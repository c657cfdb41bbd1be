/*
 * Mutable staging object that EncourageList.parseFrom fills; hasEncourageItemType must be true
 * before it is handed to the EncourageList constructor.
 */
package unnamed;

import java.util.Vector;

public final class EncourageListBuilder {
    public int encourageItemType;
    public boolean hasEncourageItemType = false;
    public Vector encourageItemList = new Vector();
    public boolean hasEncourageItemList = false;

    EncourageListBuilder() {
	this((byte) 0);
    }

    private EncourageListBuilder(byte paramByte) {
    }
}
