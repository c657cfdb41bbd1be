/*
 * Mutable builder that BuffStatus.newBuilder returns and that is passed to the BuffStatus
 * constructor. Each value sits beside a flag saying whether it was set, and ItemListHandler fills
 * only itemId and value.
 */
package unnamed;

import java.util.Vector;

public final class PacketData {

	Vector entries = new Vector();
	boolean entriesSet = false;

	int slotCount;
	boolean countSet = false;

	int slotValue;
	boolean valueSet = false;

	int slotIndex;
	boolean indexSet = false;



	Vector extras = new Vector();
	boolean extrasSet = false;

	Vector tags = new Vector();
	boolean tagsSet = false;


	public int itemId;
	public boolean hasIndex = false;

	public int value;
	public boolean hasValue = false;


	PacketData() {
	}
}
