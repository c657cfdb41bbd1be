/*
 * Mutable holder filled by parseFrom, with a flag per field telling the constructor which fields
 * were read.
 */
package unnamed;

public final class QuestTargetBuilder {

 String questTarget;
 int jumpId;
 int curCount;
 int maxCount;

	boolean hasQuestTarget = false;		
	boolean hasJumpId = false;			
	boolean hasCurCount = false;		
	boolean hasMaxCount = false;		

	QuestTargetBuilder() {}
}
