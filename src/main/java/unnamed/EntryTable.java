/*
 * Decodes a BattleDamageInfo message into a table of the target position, cut to a byte, and one
 * ActorMotion per damage entry, each parsed from that entry's bytes. Any exception during decoding
 * makes parse return null instead of a partial table.
 */
package unnamed;

public final class EntryTable {

    public byte version;
    public ActorMotion[] entries;

    public static EntryTable parse(byte[] data) {
        EntryTable table;
        try {
            BattleDamageInfo info = BattleDamageInfo.parseFrom(data);
            table = new EntryTable();
            table.version = (byte) info.getTargetPosition();
            int size = info.getDamages().size();
            table.entries = new ActorMotion[size];
            for (int i = 0; i < size; i++) {
                ByteString entryBytes = (ByteString) info.getDamages().elementAt(i);
                table.entries[i] = ActorMotion.parse(entryBytes.toByteArray());
            }
        } catch (Exception ex) {
            table = null;
        }

        return table;
    }
}
