/*
 * Represents one mail and converts it to and from MailPacket. fromPacket fills a Mail from a
 * received packet, and send builds a MailPacket from the fields and dispatches it as message
 * 21516. Both factories store the new object in Services.serverPair.second, creating the pair
 * first if it is null, so the Mail built last by either factory is the one held there.
 * onValueChanged clears the attachment state on a 21509 event and then forwards every event type
 * to listener.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class Mail implements ItemEventListener {
    int mailId;
    String subject = "";
    String sender = "";
    /**
     * Carries the packet's send role id, while author and serverId carry the receive role name and
     * id, in both directions.
     */
    int category;
    String author = "";
    private int serverId;
    /**
     * Gates the attachment fields: attachments, attachmentFlags and attachmentSize are only read
     * from or written to a packet while this is true.
     */
    boolean hasAttachments;
    String summary = "";
    Item[] attachments;
    /**
     * Maps to the packet's game money, and attachmentSize maps to its real money.
     */
    int attachmentFlags;
    int attachmentSize;
    /**
     * Stays null unless the packet has a non-empty receive time, whereas bodyText defaults to
     * empty and takes the remove-time description.
     */
    String extraText;
    String bodyText = "";
    public ShortConsumer listener;

    /**
     * On 21509 drops any attachments and their amounts and hides the progress indicator; for every
     * type, including 21509, the listener is then told the type if one is set.
     */
    @Override
    public final void onValueChanged(AbstractMessage message, short type) {
        switch(type) {
        case 21509:
            Mail mail = fromPacket((MailPacket) message);
            hasAttachments = false;
           attachments = null;
            attachmentFlags = 0;
            attachmentSize = 0;
            GameUi.hideProgress();
            break;
        }

        if (listener != null) {
            listener.accept(type);
        }

    }

    /**
     * Builds an outgoing mail: serverId and author name the receiver, category and sender the
     * sending role, and subject, summary and attachments keep their defaults until set.
     */
    public static Mail create(int serverId, String author, int category, String sender) {
        Mail mail = new Mail();
        if (Services.serverPair == null) {
            Services.serverPair = new ServerPair();
        }

        Services.serverPair.second = mail;
        mail.serverId = serverId;
        mail.author = author;
        mail.category = category;
        mail.sender = sender;
        return mail;
    }

    public static Mail fromPacket(MailPacket packet) {
        Mail mail = new Mail();
        if (Services.serverPair == null) {
            Services.serverPair = new ServerPair();
        }

        Services.serverPair.second = mail;
        mail.mailId = packet.getMailID();
        mail.subject = packet.getMailMain();
        mail.sender = packet.getSendRoleName();
        mail.category = packet.getSendRoleID();
        mail.author = packet.getReceiveRoleName();
        mail.serverId = packet.getReceiveRoleID();
        mail.summary = packet.getMailInfo();
        mail.hasAttachments = packet.isData();
        if (mail.hasAttachments) {
            Item[] items;
            int index;
            // attachments stays null when the packet has no items, even if isData is true; each
            // item is parsed from its serialized bytes in packet order.
            if (packet.getItems() != null && packet.getItems().size() > 0) {
                mail.attachments = new Item[packet.getItems().size()];
                for (index = 0; index < mail.attachments.length; ++index) {
                    ByteString itemRef = (ByteString) packet.getItems().elementAt(index);
                    items = mail.attachments;
                    items[index] = Item.parse(itemRef.getBytes());
                }
            }

            mail.attachmentFlags = packet.getGameMoney();
            mail.attachmentSize = packet.getRealMoney();
        }

        // Empty strings are ignored here, so bodyText keeps its empty default and extraText stays
        // null.
        String removeTimeDesc = packet.getRemoveTimeDesc();
        if (removeTimeDesc != null && removeTimeDesc.length() > 0) {
            mail.bodyText = removeTimeDesc;
        }

        String recvTime = packet.getRecvTime();
        if (recvTime != null && recvTime.length() > 0) {
            mail.extraText = recvTime;
        }

        return mail;
    }

    public final void send() {
        int index = 0;
        MailPacketBuilder builder = MailPacket.newBuilder();
        // A new mail always goes out with id 0, and each field is marked present, including empty
        // strings.
        builder.mailID = 0;
        builder.hasMailID = true;
        builder.mailMain = subject;
        builder.hasMailMain = true;
        builder.receiveRoleID = serverId;
        builder.hasReceiveRoleID = true;
        builder.receiveRoleName = author;
        builder.hasReceiveRoleName = true;
        builder.sendRoleID = category;
        builder.hasSendRoleID = true;
        builder.sendRoleName = sender;
        builder.hasSendRoleName = true;
        builder.mailInfo = summary;
        builder.hasMailInfo = true;
        builder.isData = hasAttachments;
        builder.hasIsData = true;
        if (hasAttachments) {
            if (attachments != null) {
                Vector itemRefs = new Vector();
                // An item whose serialization throws is logged and skipped, so the items vector
                // can be shorter than attachments.
                for(; index < attachments.length; ++index) {
                    ItemInfo itemMessage = Item.toPacket(attachments[index]);
                    try {
                        itemRefs.addElement(ByteString.copyFrom(itemMessage.serialize()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (!builder.hasItems) {
                    builder.hasItems = true;
                }

                builder.items = itemRefs;
            }

            builder.gameMoney = attachmentFlags;
            builder.hasGameMoney = true;
            builder.realMoney = attachmentSize;
            builder.hasRealMoney = true;
        }

        MailPacket packet = new MailPacket(builder);
        if (Services.serverPair == null) {
            Services.serverPair = new ServerPair();
        }

        ServerPair pair = Services.serverPair;
        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 21516, packet);
        GameUi.getProgressMenu();
    }
}
