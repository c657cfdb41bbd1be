/*
 * Reads a MapRoleInfo message into a name, a title and a level, and formats them as the name, a
 * '>' and the title wrapped in a colour tag.
 */
package unnamed;

public final class RecordInfo {
    public String name;
    public String title;
    public int level;

    private RecordInfo() {
    }

    /**
     * The map name becomes name, the role name becomes title and the map id becomes level; returns
     * null if parsing fails.
     */
    public static RecordInfo parse(byte[] data) {
        RecordInfo record = null;

        try {
            MapRoleInfo roleInfo = MapRoleInfo.parseFrom(data);
            record = new RecordInfo();
            record.name = roleInfo.getMapName();
            record.title = roleInfo.getRoleName();
            record.level = roleInfo.getMapId();
        } catch (Exception e) {
            e.printStackTrace();
            record = null;
        }

        return record;
    }

    /**
     * The mode argument is not used.
     */
    public final StringBuffer format(int mode) {
        return (new StringBuffer()).append(this.name).append('>').append(RichTextLayout.colorTag(16711680, this.title));
    }
}
