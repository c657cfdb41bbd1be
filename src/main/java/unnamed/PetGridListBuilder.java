/*
 * Mutable staging object that PetGridList.parseFrom fills before handing it to the PetGridList
 * constructor.
 */
package unnamed;

import java.util.Vector;

public final class PetGridListBuilder {
	public Vector gridInfos = new Vector();
	public boolean hasGridInfos = false;
	Vector petInfos = new Vector();
	boolean hasPetInfos = false;

	PetGridListBuilder() {
		this((byte) 0);
	}

	private PetGridListBuilder(byte paramByte) {
	}
}
