/*
 * Sends one role-operation request. The player id and name are encoded as a PlayerInfo4, and those
 * bytes become the payload of a RoleOperation together with the operation type. The RoleOperation
 * bytes are then sent as the body of a Packet. Its header carries the protocol version, the
 * selected account index, a fixed type code and the body length. The shared Connection is created
 * on first use.
 */
package unnamed;

public final class PacketSender {
    public ItemEventListener packet;

    public static void sendRoleOperation(int playerId, String playerName, int operateType) {
        Packet packet = new Packet();
        PacketHeader header = new PacketHeader();
        header.version = PacketDispatcher4.protocolVersion;
        header.target = AccountService.selectedIndex;
        header.type = 25858;
        RoleOperationBuilder roleActionBuilder = RoleOperation.newBuilder();
        roleActionBuilder.operateType = operateType;
        roleActionBuilder.hasOperateType = true;

        PlayerInfoBuilder2 playerInfo2Builder = PlayerInfo4.newBuilder();
        playerInfo2Builder.playerID = playerId;
        playerInfo2Builder.hasPlayerID = true;
        playerInfo2Builder.playerName = playerName;
        playerInfo2Builder.hasPlayerName = true;
        // Any Exception raised while encoding or sending is printed and swallowed, so the caller
        // gets no signal of failure.
        try {
            PlayerInfo4 playerInfo2Msg = new PlayerInfo4(playerInfo2Builder);
            byte[] playerInfoBytes = playerInfo2Msg.toByteArray();
            roleActionBuilder.rolePacket = ByteString.copyFrom(playerInfoBytes);
            roleActionBuilder.hasRolePacket = true;

            RoleOperation dbMsg = new RoleOperation(roleActionBuilder);
            byte[] bytes = dbMsg.toByteArray();

            // header.length is taken from the same array assigned to packet.body, so the two
            // always agree.
            header.length = bytes.length;
            packet.body = bytes;
            packet.header = header;
            if (Connection.instance == null) {
                Connection.instance = new Connection();
            }
            Connection.instance.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
