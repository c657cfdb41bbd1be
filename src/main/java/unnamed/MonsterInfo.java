/*
 * Decodes a BattleResult2 message: kind from the result, width from the experience value and
 * height from the money value, plus three parallel arrays built from the diName, diColor and count
 * lists.
 */
package unnamed;

public final class MonsterInfo {

    public byte kind;
    public int width;
    public int height;
    public String[] names;
    public int[] values;
    public int[] counts;

    public static MonsterInfo parse(byte[] data) {
        MonsterInfo m = null;
        try {
            BattleResult2 br2 = BattleResult2.parseFrom(data);
            m = new MonsterInfo();
            m.kind = (byte) br2.getResult();
            m.width = br2.getExp();
            m.height = br2.getMoney();
            if (br2.getDiName() != null) {
                int size = br2.getDiName().size();
                if (size > 0) {
                    m.names = new String[size];
                    m.values = new int[size];
                    m.counts = new int[size];
                    for (int i = 0; i < size; i++) {
                        m.names[i] = (String) br2.getDiName().elementAt(i);
                        // The color list is read at the same i, and its value is itself an index
                        // into Item.qualityColors; a shorter list or an out-of-range index throws,
                        // and parse returns null.
                        int idx = ((Integer) br2.getDiColor().elementAt(i)).intValue();
                        m.values[i] = Item.qualityColors[idx];
                        m.counts[i] = ((Integer) br2.getCount().elementAt(i)).intValue();
                    }
                }
            }
        } catch (Exception e) {
            m = null;
        }
        return m;
    }
}
