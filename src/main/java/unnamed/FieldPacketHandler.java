/*
 * Bridges one incoming and one outgoing packet type to a chat-style message, ChatMessage2.
 * handlePacket decodes the body of packet type 24577 and passes its sender, receiver, text,
 * channel and item ids to the game held by MainScene. sendFieldRequest builds a ChatMessage2 from
 * the current account and the arguments, wraps it in a header of type 24576, and sends it over the
 * shared Connection. Both paths create the MainScene and Connection singletons on first use.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class FieldPacketHandler {

    public final void handlePacket(Packet packet) {
        // Only type 24577 is handled. Packets of any other type fall through the switch and are
        // ignored.
        switch (packet.header.type) {
            case 24577:
                try {
                    ChatMessage2 chatMsg = ChatMessage2.parseFrom(packet.body);
                    // copy the boxed item ids into a plain array
                    Vector vec = chatMsg.getItemIdList();
                    long[] itemArr;
                    // An absent or empty item list becomes null rather than a zero-length array,
                    // so the receiving addItem call must accept null.
                    if (vec == null || vec.size() <= 0) {
                        itemArr = null;
                    } else {
                        itemArr = new long[vec.size()];
                        for (int i = 0; i < itemArr.length; i++) {
                            itemArr[i] = ((Long) vec.elementAt(i)).longValue();
                        }
                    }
                    // Creates the scene singleton on demand so that a message arriving before the
                    // scene exists is not lost.
                    if (MainScene.instance == null) {
                        MainScene.instance = new MainScene();
                    }
                    MainScene.instance.game.addItem(chatMsg.getSendUserId(), chatMsg.getSendUserName(), 
                                              chatMsg.getRecvUserId(), chatMsg.getRecvUserName(), 
                                              chatMsg.getContext(), chatMsg.getChannel(), itemArr);

                } catch (IOException ex1) {
                    // A decode failure is printed and the packet is dropped. No item is added.
                    ex1.printStackTrace();
                }
                break;
        }
    }

    public static void sendFieldRequest(int channel, String context, int recvUserId, long[] itemArr) {
        ChatMessageBuilder chatMsgBuilder = ChatMessage2.newBuilder();
        chatMsgBuilder.channel = channel;
        chatMsgBuilder.hasChannel = true;
        chatMsgBuilder.context = context;
        chatMsgBuilder.hasContext = true;
        // The sender id is taken from AccountService.selectedIndex, the same value that the header
        // target uses below.
        chatMsgBuilder.sendUserId = AccountService.selectedIndex;
        chatMsgBuilder.hasSendUserId = true;
        chatMsgBuilder.recvUserId = recvUserId;
        chatMsgBuilder.hasRecvUserId = true;

        // Item ids are boxed as Long. The list and its flag are set only when there is at least
        // one id; otherwise itemIdList keeps its default.
        if (itemArr != null && itemArr.length > 0) {
            Vector vec = new Vector();
            for (int i = 0; i < itemArr.length; i++) {
                vec.addElement(new Long(itemArr[i]));
            }
            if(!chatMsgBuilder.hasItemIdList){
               chatMsgBuilder.hasItemIdList = true;
            }
            chatMsgBuilder.itemIdList = vec;
        }

        ChatMessage2 chatMsg = new ChatMessage2(chatMsgBuilder);
        if (GameHub.fieldPacketHandler == null) {
            GameHub.fieldPacketHandler = new FieldPacketHandler();
        }
        FieldPacketHandler handler = GameHub.fieldPacketHandler;
        Packet packet = new Packet();
        PacketHeader header = new PacketHeader();
        header.type = 24576;
        header.version = PacketDispatcher4.protocolVersion;
        // The header length comes from the message's computed size, which equals the length of the
        // body produced by toByteArray on the next lines.
        header.length = chatMsg.computeSerializedSize();
        header.target = AccountService.selectedIndex;
        packet.header = header;
        try {
            packet.body = chatMsg.toByteArray();
        } catch (Exception ex) {
        }
        if (Connection.instance == null) {
            Connection.instance = new Connection();
        }
        Connection.instance.send(packet);
    }
}
