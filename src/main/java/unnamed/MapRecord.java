package unnamed;

/**
 * A role shown on the current map, as MapPacketHandler keeps it in MessageQueue.
 */
public final class MapRecord {
    public boolean present;
    public int roleId;
    public int prof;
    public int sexy;

    public MapRecord() {
    }
}
