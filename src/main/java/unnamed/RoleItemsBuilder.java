/*
 * A public mutable holder read by the RoleItems constructor; both Vectors start empty, and
 * hasRoleId must be true before building.
 */
package unnamed;

import java.util.Vector;

public final class RoleItemsBuilder {
    public boolean hasItemKeys = false;
    public boolean hasRoleId = false;
    public Vector items = new Vector();
    public int roleId;
    public boolean hasItems = false;
    public Vector itemKeys = new Vector();

    RoleItemsBuilder() {
        this((byte)0);
    }

    private RoleItemsBuilder(byte b) {
    }
}
