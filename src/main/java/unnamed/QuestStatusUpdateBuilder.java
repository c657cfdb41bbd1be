/*
 * Accumulator for the four repeated fields. The Vectors start empty so parseFrom can append at
 * once, and the flags record whether each field appeared.
 */
package unnamed;

import java.util.Vector;

public final class QuestStatusUpdateBuilder {

 Vector questMainType = new Vector();
 Vector questDetailType = new Vector();
 Vector updateType = new Vector();
 Vector questInfo = new Vector();

	boolean hasQuestMainType = false;
	boolean hasQuestDetailType = false;
	boolean hasUpdateType = false;
	boolean hasQuestInfo = false;

	QuestStatusUpdateBuilder() {}
}
