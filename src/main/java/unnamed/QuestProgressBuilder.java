/*
 * Mutable field holder. Its public members let outside code set the id, the detail bytes and the
 * npc id, with their flags, before constructing a QuestProgress.
 */
package unnamed;

public final class QuestProgressBuilder {
	public int questID;
	String questName;
	int questStatus;
	public ByteString questDetail;
	public int npcId;

	public boolean hasQuestID = false;			
	boolean hasQuestName = false;				
	boolean hasQuestStatus = false;				

	public boolean hasQuestDetail = false;				
	public boolean hasNpcId = false;	

	QuestProgressBuilder() {}
}
