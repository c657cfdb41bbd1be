package unnamed;

/**
 * Mutable holder for one PacketListener2; the public field starts null.
 */
public final class PacketHolder {
    public PacketListener2 packet;
}
