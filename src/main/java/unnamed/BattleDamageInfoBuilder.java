/*
 * Scratch state filled by BattleDamageInfo.parseFrom before construction; damages starts empty so
 * parsing can append to it directly.
 */
package unnamed;

import java.util.Vector;

public final class BattleDamageInfoBuilder {
	int targetPosition;
	boolean targetPositionSet = false;
	Vector damages;
	boolean damagesSet;

	BattleDamageInfoBuilder() {
		this.damages = new Vector();
		this.damagesSet = false;
	}
}
