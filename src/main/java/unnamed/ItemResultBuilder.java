/*
 * Collects parsed item result fields; each list starts empty and each flag marks an arrived field.
 */
package unnamed;

import java.util.Vector;

public final class ItemResultBuilder {
    String itemName;
    boolean hasItemName = false;
    int descPosition;
    boolean hasDescPosition = false;
    Vector itemDamage = new Vector();
    boolean hasItemDamage = false;
    Vector roleBuffList = new Vector();
    boolean hasRoleBuffList = false;
    Vector deadPosition = new Vector();
    boolean hasDeadPosition = false;
    ItemResultBuilder() {
    }

}
