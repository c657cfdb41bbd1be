/*
 * Mutable state that parseFrom or an outside caller fills before constructing NpcTradeInfo. The
 * scalar fields and their has-flags are public, while the two lists are package-private and start
 * empty.
 */
package unnamed;

import java.util.Vector;

public final class NpcTradeInfoBuilder {

	public int npcID;

	public boolean hasNpcID = false;

	Vector itemList;

	boolean hasItemList = false;

	Vector currencyList;

	boolean hasCurrencyList = false;

	public int tradeType;

	public boolean hasTradeType = false;

	public int playerID;

	public boolean hasPlayerID = false;

	public String itemKey;

    public boolean hasItemKey = false;

	public int tradeCount;

	public boolean hasTradeCount = false;

	NpcTradeInfoBuilder() {
		this.itemList = new Vector();
		this.currencyList = new Vector();
	}
}
