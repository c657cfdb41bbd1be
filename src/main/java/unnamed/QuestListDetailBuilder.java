/*
 * Mutable holder that parseFrom fills; both values start null and both flags start false.
 */
package unnamed;

public final class QuestListDetailBuilder {

 ByteString questListDetailAcceptPacket;
 ByteString questListDetailAcceptedPacket;

	boolean hasQuestListDetailAcceptPacket = false;		
	boolean hasQuestListDetailAcceptedPacket = false;	

	QuestListDetailBuilder() {}
}
