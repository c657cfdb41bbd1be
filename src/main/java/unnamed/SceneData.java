/*
 * Decodes a BattleInfo message into a map name and one Monster per role. The battle id is stored
 * in PacketDispatcher.requestCount before anything else is read, so it stays updated even if
 * loading a role then fails and parse returns null.
 */
package unnamed;

public final class SceneData {

    public String name;
    public Monster[] parts;
    private byte partCount;

    public static SceneData parse(byte[] data) {
        SceneData sd = null;
        try {
            BattleInfo bi = BattleInfo.parseFrom(data);
            PacketDispatcher.requestCount = bi.getBattleId();
            sd = new SceneData();
            sd.name = bi.getMap();
            sd.partCount = (byte) bi.getRoleList().size();
            sd.parts = new Monster[sd.partCount];
            for (int i = 0; i < sd.partCount; i++) {
                ByteString bs = (ByteString) bi.getRoleList().elementAt(i);
                byte[] roleData = bs.toByteArray();
                sd.parts[i] = Monster.load(roleData);
            }
        } catch (Exception e) {
            sd = null;
        }
        return sd;
    }
}
