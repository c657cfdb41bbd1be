/*
 * Static aliases copied from GameHub when Services is first initialized, so each field keeps
 * whatever reference GameHub held at that moment, null included; later assignments to GameHub's
 * fields are not seen here.
 */
package unnamed;

/**
 * Other names for handlers held by GameHub; each field holds GameHub's instance.
 */
public final class Services {
    public static PacketDispatcher3 dispatcher = GameHub.packetDispatcher3;
    public static PacketDispatcher packetDispatcher = GameHub.luInstance;
    public static PacketSender2 packetSender = GameHub.owInstance;
    public static MapPacketHandler mapPacketHandler = GameHub.mapPacketHandler;
    public static ServerPair serverPair = GameHub.serverPair;
    public static TaggedPayload guildHandler = GameHub.taggedPayload;
    public static PacketSender friendHandler = GameHub.oiInstance;
    public static GroupListenerHolder teamHandler = GameHub.tgInstance;
    public static ItemListenerHolder requestQueue = GameHub.tlInstance;
}
