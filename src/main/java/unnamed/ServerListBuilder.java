/*
 * Mutable holder of four vectors, each starting empty so ServerList.parseFrom can append without
 * null checks. Its has-flags turn true on the first append, but ServerList never reads them.
 */
package unnamed;

import java.util.Vector;

public final class ServerListBuilder {
    Vector ids;
    Vector names;
    Vector connStrs;
    Vector statuses;
    boolean hasIds;
    boolean hasNames;
    boolean hasConnStrs;
    boolean hasStatuses;

    ServerListBuilder() {
        super();
        this.ids = new Vector();
        this.hasIds = false;
        this.names = new Vector();
        this.hasNames = false;
        this.connStrs = new Vector();
        this.hasConnStrs = false;
        this.statuses = new Vector();
        this.hasStatuses = false;
    }
}
