/*
 * Server list row built from four parallel lists: id, name, connection string and status. render
 * draws the name and a status label colored by status, on a highlight bar when flagged, and the
 * getters expose the stored fields.
 */
package unnamed;

public final class ServerEntry extends BoardCell {

    /**
     * Labels indexed directly by status without a range check, so status must be 0–3.
     */
    private static final String[] STATUS_NAMES = {"\u6b63\u5e38", "\u5fd9\u788c", "\u7206\u6ee1", "\u7ef4\u62a4"};
    private int serverId;
    private String description;
    private short status;

    /**
     * Pairs the lists by index and sizes the result from the id list: the name becomes the cell
     * text, the connection string is stored as the description returned by getVersion.
     */
    public static ServerEntry[] fromList(ServerList list) {
        int size = list.getIds().size();
        ServerEntry[] entries = new ServerEntry[size];

        for (int i = 0; i < size; i++) {
            Integer serverId = (Integer) list.getIds().elementAt(i);
            String name = (String) list.getNames().elementAt(i);
            String description = (String) list.getConnStrs().elementAt(i);
            Integer status = (Integer) list.getStatuses().elementAt(i);
            entries[i] = new ServerEntry(serverId, name, description, status.shortValue());
        }

        return entries;
    }

    private ServerEntry(int serverId, String name, String description, short status) {
        super(name);
        this.serverId = serverId;
        this.description = description;
        this.status = status;
    }

    public final int getServerId() {
        return this.serverId;
    }

    public final String getVersion() {
        return this.description;
    }

    @Override
    public final void render(Painter painter) {
        if (this.isFlagged()) {
            painter.color = 0x2b508a & 0xffffff;
            painter.graphics.setColor(painter.color);
            // The highlight bar leaves 14 px on the left and 15 on the right of the row.
            painter.fillRect(14, 0, this.width - 29, this.height - 1);
            painter.color = 0xffc02a & 0xffffff;
            painter.graphics.setColor(painter.color);
        } else {
            painter.color = 0xffffff & 0xffffff;
            painter.graphics.setColor(painter.color);
        }

        painter.drawString(this.text, 66, 2, 17);
        // Statuses 0, 1 and 2 get their own colors; 3 and any other value keep the default.
        int status = 12632256;
        switch (this.status) {
            case 0:
                status = 65286;
                break;
            case 1:
                status = 16770048;
                break;
            case 2:
                status = 16711692;
        }

        painter.color = status & 16777215;
        painter.graphics.setColor(painter.color);
        painter.drawString(STATUS_NAMES[this.status], 200, 2, 17);
    }

    public final short getStatus() {
        return this.status;
    }

    /**
     * Overwrites the server id, so getServerId returns the new value.
     */
    @Override
    public final void setState(int number) {
        this.serverId = number;
    }
}
