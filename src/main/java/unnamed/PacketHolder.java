package unnamed;

/**
 * Mutable holder for one ItemEventListener; the public field starts null.
 */
public final class PacketHolder {
    public ItemEventListener packet;
}
