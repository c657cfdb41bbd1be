/*
 * Decodes a BattleResult message into a CreatureDefinition: value from the description position,
 * locked from the success flag, one EntryTable per catchDamage entry and a byte array from
 * deadPosition. Any failure prints the stack trace and returns null, so callers get either a
 * complete object or nothing.
 */
package unnamed;

public final class CreatureDefinition extends BaseLevel {

    public int value;
    public EntryTable[] sprites;
    public TileSprite extra;
    private boolean locked;
    private byte[] data;

    public static CreatureDefinition parse(byte[] data) {
        CreatureDefinition cd = null;
        try {
            BattleResult br = BattleResult.parseFrom(data);
            cd = new CreatureDefinition();
            cd.value = br.getDescPosition();
            cd.locked = br.isSuc();
            int spriteCount = br.getCatchDamage().size();
            cd.sprites = new EntryTable[spriteCount];
            for (int i = 0; i < spriteCount; i++) {
                ByteString bs = (ByteString) br.getCatchDamage().elementAt(i);
                cd.sprites[i] = EntryTable.parse(bs.toByteArray());
            }
            int dataSize = br.getDeadPosition().size();
            cd.data = new byte[dataSize];
            for (int i = 0; i < dataSize; i++) {
                // byteValue keeps only the low 8 bits, so 300 is stored as 44.
                cd.data[i] = ((Integer) br.getDeadPosition().elementAt(i)).byteValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cd = null;
        }
        return cd;
    }
}
