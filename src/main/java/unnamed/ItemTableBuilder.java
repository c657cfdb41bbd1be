/*
 * Mutable store that ItemTable.parseFrom fills before the ItemTable constructor takes its money
 * value and its three Vectors.
 */
package unnamed;

import java.util.Vector;

public final class ItemTableBuilder {
	public int money;
	public boolean moneySet = false;
	Vector itemValues = new Vector();
	boolean itemValuesSet = false;
	public Vector itemKeys = new Vector();
	public boolean itemKeysSet = false;
	public Vector position = new Vector();
	public boolean positionSet = false;

	ItemTableBuilder() {
	}
}
