package unnamed;

import java.util.Vector;

/**
 * Packets read from the socket, oldest first. The reader thread appends; the game loop takes one
 * per frame.
 */
public final class PacketQueue {
    public Vector packets = new Vector();
}
