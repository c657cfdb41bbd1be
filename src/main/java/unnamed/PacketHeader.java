package unnamed;

/**
 * Header of a Packet. On the wire it takes 16 bytes, big-endian (DataOutputStream order), and
 * the body follows:
 * <pre>
 * offset size field
 *  0     2    short version    protocol version, PacketDispatcher4.protocolVersion
 *  2     2    short type       message id; requests are even, replies mostly request + 1
 *  4     4    int   target     session, account or role id
 *  8     2    short result     sub type or request parameter; 0 means ok in most replies
 * 10     2    short errorCode  non-zero when the body is a TextMessage error
 * 12     4    int   length     body length in bytes
 * 16     length    body
 * </pre>
 * The game server speaks the same layout.
 */
public final class PacketHeader {
    public short version;
    public short type;
    public int target;
    public short result;
    public short errorCode;
    public int length;

    public final short getMsgId() {
        return type;
    }

    public final int getSessionId() {
        return target;
    }

    public final short getSubType() {
        return result;
    }
}
