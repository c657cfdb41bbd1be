/*
 * Sends a RoleItems message inside a Packet. Its two static methods differ only in the header type
 * code, 28676 or 28682. Each fills the header with the dispatcher's protocol version, the body's
 * serialized size as length and the caller's requestId as target, serializes the body, then
 * creates the shared Connection on first use and hands it the packet.
 */
package unnamed;

import java.io.IOException;

public final class PacketSender2 {
    public ItemEventListener mainListener;
    public short resultCode;
    public ItemEventListener secondListener;
    public ItemEventListener thirdListener;
    public ItemEventListener fourthListener;
    public ItemEventListener fifthListener;
    public ItemEventListener sixthListener;
    public ItemEventListener seventhListener;
    public ItemEventListener eighthListener;

    public static void sendItemQuery(int requestId, RoleItems roleItems) {
        Packet packet = new Packet();
        PacketHeader packetHeader = new PacketHeader();
        packetHeader.version = PacketDispatcher4.protocolVersion;
        packetHeader.type = 28676;
        // length comes from getSerializedSize, so it must agree with the byte count that
        // toByteArray returns.
        packetHeader.length = roleItems.getSerializedSize();
        packetHeader.target = requestId;
        packet.header = packetHeader;
        try {
            packet.body = roleItems.toByteArray();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Creates the shared Connection lazily, so the first send works without any earlier setup.
        if (Connection.instance == null) {
            Connection.instance = new Connection();
        }
        Connection.instance.send(packet);
    }

    public static void sendItemUpdate(int requestId, RoleItems roleItems) {
        Packet packet = new Packet();
        PacketHeader packetHeader = new PacketHeader();
        packetHeader.version = PacketDispatcher4.protocolVersion;
        packetHeader.type = 28682;
        // Same steps as sendItemQuery, but with type code 28682.
        packetHeader.length = roleItems.getSerializedSize();
        packetHeader.target = requestId;
        packet.header = packetHeader;
        try {
            packet.body = roleItems.toByteArray();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        if (Connection.instance == null) {
            Connection.instance = new Connection();
        }
        Connection.instance.send(packet);
    }
}
