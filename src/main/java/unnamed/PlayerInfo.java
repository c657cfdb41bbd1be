/*
 * Copies the name, level, module id, hp and mp of a MonsterInfo2 message into name, id, x, y and
 * z; a decoding failure returns null.
 */
package unnamed;

public final class PlayerInfo {

    public String name;
    public int x;
    public int y;
    public int z;
    private int id;

    public static PlayerInfo parse(byte[] data) {
        PlayerInfo pi = null;
        try {
            MonsterInfo2 mi = MonsterInfo2.parseFrom(data);
            pi = new PlayerInfo();
            pi.name = mi.getName();
            pi.id = mi.getLevel();
            pi.x = mi.getModuleId();
            pi.y = mi.getHp();
            pi.z = mi.getMp();
        } catch (Exception e) {
            pi = null;
        }
        return pi;
    }
}
