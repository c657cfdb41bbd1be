/*
 * Holds the three IDs and has flags that NpcActivityPacket requires at construction.
 */
package unnamed;

public final class NpcActivityPacketBuilder {
	public int playerID;
	public boolean hasPlayerID = false;
	public int npcID;
	public boolean hasNpcID = false;
	public int activityID;
	public boolean hasActivityID = false;

	NpcActivityPacketBuilder() {
	}
}
