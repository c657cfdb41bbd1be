/*
 * Stages ChatMessage2 values and their has-flags before construction. The fields and the
 * constructor are package-private, so only code in package unnamed can fill one. The item list
 * starts as an empty Vector, so parseFrom can append to it directly.
 */
package unnamed;

import java.util.Vector;

public final class ChatMessageBuilder {


    ChatMessageBuilder() {
        super();
        this.hasChannel = false;
        this.hasSendUserId = false;
        this.hasSendUserName = false;
        this.hasRecvUserId = false;
        this.hasRecvUserName = false;
        this.hasContext = false;
        this.itemIdList = new Vector();
        this.hasItemIdList = false;
    }

    int channel;
    boolean hasChannel;

    int sendUserId;
    boolean hasSendUserId;

    String sendUserName;
    boolean hasSendUserName;

    int recvUserId;
    boolean hasRecvUserId;

    String recvUserName;
    boolean hasRecvUserName;

    String context;
    boolean hasContext;

    Vector itemIdList;
    boolean hasItemIdList;
}
