/*
 * Builds packets and hands them to the shared Connection: sendRequest encodes a PlayerID holding
 * AccountService.selectedIndex, and sendMessage encodes a caller's SkillTreeInfo and records its
 * callback. Both fill a PacketHeader with the dispatcher's protocol version, a type code and the
 * selected index as target, and set the header length from the body's computed size.
 */
package unnamed;

public final class ProtocolSender
{
	
    public GameDataSet header;
    public short status;
    public ShortConsumer callback = null;
    
    public static void sendRequest()
    {
        final Packet packet = new Packet();
        final PacketHeader packetHeader = new PacketHeader();
        packetHeader.version = PacketDispatcher4.protocolVersion;
        packetHeader.type = 29952;
        packetHeader.target = AccountService.selectedIndex;
        packet.header = packetHeader;
        try
        {
            PlayerIDBuilder builder = PlayerID.newBuilder();
            builder.playerIDValue = AccountService.selectedIndex;
            builder.playerIDSet = true;
            final PlayerID protoIn = new PlayerID(builder);
            // Length comes from computeSize before toByteArray runs; any exception here or in send
            // is caught below, and sendRequest still returns normally.
            packetHeader.length = protoIn.computeSize();
            packet.body = protoIn.toByteArray();
            // The shared Connection is created on first use if it is absent.
            if(Connection.instance == null)
            {
            	Connection.instance = new Connection();
            }
            Connection.instance.send(packet);
        }
        catch (Exception ignored) {
        }
    }
    
    public final void sendMessage(final SkillTreeInfo protoReq, final ShortConsumer doit2) {
        this.callback = doit2;
        final Packet packet = new Packet();
        final PacketHeader packetHeader = new PacketHeader();
        packetHeader.version = PacketDispatcher4.protocolVersion;
        packetHeader.type = 29954;
        packetHeader.target = AccountService.selectedIndex;
        packetHeader.length = protoReq.computeSize();
        packet.header = packetHeader;
        try {
            packet.body = protoReq.toByteArray();
            if(Connection.instance == null)
            {
            	Connection.instance = new Connection();
            }
            Connection.instance.send(packet);
        }
        catch (Exception ex) {}
        // status is reset to 0 after every send attempt, whether or not that attempt threw.
        this.status = 0;
    }
    
}
