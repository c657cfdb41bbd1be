/*
 * Accumulator whose Vectors start empty, so parseFrom can append without null checks.
 */
package unnamed;

import java.util.Vector;

public final class QuestDetailInfoBuilder {

 Vector questDetailType = new Vector();
 Vector questDetailList = new Vector();

	boolean hasQuestDetailType = false;
	boolean hasQuestDetailList = false;

	QuestDetailInfoBuilder() {}
}
