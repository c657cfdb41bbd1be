/*
 * Decodes an ItemResult message into a name, a kind byte from its description position, one
 * EntryTable per itemDamage entry, one ParsedData per roleBuffList entry and a byte array from
 * deadPosition. Any failure returns null rather than a partial object.
 */
package unnamed;

public final class SkillDefinition extends BaseLevel {

    public byte kind;
    public EntryTable[] parts;
    public ParsedData[] nodes;
    private String name;
    private byte[] data;

    public static SkillDefinition parse(byte[] data) {
        SkillDefinition sd = null;
        try {
            ItemResult ir = ItemResult.parseFrom(data);
            sd = new SkillDefinition();
            sd.name = ir.getItemName();
            sd.kind = (byte) ir.getDescPosition();
            int partCount = ir.getItemDamage().size();
            sd.parts = new EntryTable[partCount];
            for (int i = 0; i < partCount; i++) {
                ByteString bs = (ByteString) ir.getItemDamage().elementAt(i);
                sd.parts[i] = EntryTable.parse(bs.toByteArray());
            }
            int nodesCount = ir.getRoleBuffList().size();
            sd.nodes = new ParsedData[nodesCount];
            for (int i = 0; i < nodesCount; i++) {
                ByteString bs = (ByteString) ir.getRoleBuffList().elementAt(i);
                sd.nodes[i] = ParsedData.parse(bs.toByteArray());
            }
            int dataSize = ir.getDeadPosition().size();
            sd.data = new byte[dataSize];
            for (int i = 0; i < dataSize; i++) {
                // byteValue keeps the low 8 bits, so values above 127 become negative, e.g. 200 is
                // stored as -56.
                sd.data[i] = ((Integer) ir.getDeadPosition().elementAt(i)).byteValue();
            }
        } catch (Exception e) {
            sd = null;
        }
        return sd;
    }
}
