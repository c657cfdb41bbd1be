package unnamed;

/**
 * One packet to or from the game server: a header and the serialized message bytes. Connection
 * writes and reads it in the layout described on PacketHeader.
 */
public final class Packet {
    public PacketHeader header;
    /**
     * The message bytes; null or empty for a header-only packet.
     */
    public byte[] body;

    public final PacketHeader getHeader() {
        return header;
    }

    public final byte[] getPayload() {
        return body;
    }
}
