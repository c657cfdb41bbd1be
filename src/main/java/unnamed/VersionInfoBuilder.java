/*
 * Holds the version id, its presence flag, and an initially empty Vector that parseFrom appends
 * entries to.
 */
package unnamed;

import java.util.Vector;

public final class VersionInfoBuilder {
    public int versionID;
    Vector seedInfo = new Vector();
    public boolean hasVersionId = false;
    boolean hasSeedInfo = false;

    // constructors
    VersionInfoBuilder() {
        this((byte) 0);
    }

    private VersionInfoBuilder(byte builderType) {
    }
}
