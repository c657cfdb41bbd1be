/*
 * Mutable staging area that NpcInfoPacket.parseFrom fills; every member and the constructor are
 * package-private, so only code in this package can use it. The constructor creates the five
 * vectors up front, so parseFrom can append without null checks, while scalars start at Java
 * defaults with has flags false.
 */
package unnamed;

import java.util.Vector;

public final class NpcInfoPacketBuilder {
    int npcId;
    boolean hasNpcId = false;
    String npcName;
    boolean hasNpcName = false;
    int npcNamePicId;
    boolean hasNpcNamePicId = false;
    String npcNamePicStr;
    boolean hasNpcNamePicStr = false;
    String talkText;
    boolean hasTalkText = false;
    Vector indexes;
    boolean hasIndexes = false;
    Vector values;
    boolean hasValues = false;
    int iconId;
    boolean hasIconId = false;
    Vector acceptQuestList;
    boolean hasAcceptQuestList = false;
    Vector returnQuestList;
    boolean hasReturnQuestList = false;
    Vector unFinishedQuestList;
    boolean hasUnFinishedQuestList = false;
    
    NpcInfoPacketBuilder() {
        this.indexes = new Vector();
        this.values = new Vector();
        this.acceptQuestList = new Vector();
        this.returnQuestList = new Vector();
        this.unFinishedQuestList = new Vector();
    }
}
