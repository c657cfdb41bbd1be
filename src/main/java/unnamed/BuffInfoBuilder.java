/*
 * BuffInfo.parseFrom fills this mutable holder tag by tag, and BuffInfo's constructor reads it.
 * Every has-flag starts false and both Vectors start empty, so any field that never arrives stays
 * marked as absent.
 */
package unnamed;

import java.util.Vector;

public final class BuffInfoBuilder {
    boolean hasBuffID = false;
    int buffID;
    boolean hasBuffName = false;
    String buffName;
    boolean hasBuffIcon = false;
    String buffIcon;
    boolean hasBuffDesc = false;
    String buffDesc;
    boolean hasIsActived = false;
    boolean isActived;
    boolean hasRemainTime = false;
    String remainTime;
    boolean hasPropIndex = false;
    Vector propIndex = new Vector();
    boolean hasPropPercent = false;
    Vector propPercent = new Vector();
    boolean hasForceActived = false;
    boolean forceActived;

    BuffInfoBuilder() {
    }
}
