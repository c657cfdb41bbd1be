/*
 * Mutable holder RoleList is built from; only hasFlag must be true, and the three lists may stay
 * empty.
 */
package unnamed;

import java.util.Vector;

public final class RoleListBuilder {

    int flag;

    Vector roleIds = new Vector();

    Vector sexy = new Vector();

    Vector prof = new Vector();

    boolean hasFlag = false;

    boolean hasRoleIds = false;

    boolean hasSexy = false;

    boolean hasProf = false;

    RoleListBuilder() {
    }
}
