/*
 * Collects parsed battle result fields, with lists that start empty and flags marking which fields
 * arrived.
 */
package unnamed;

import java.util.Vector;

/**
 * 表示战斗结果
 */
public final class BattleResultBuilder {
    int descPosition;
    boolean hasDescPosition = false;
    boolean isSuc;
    boolean hasIsSuc = false;
    Vector catchDamage = new Vector();
    boolean hasCatchDamage = false;
    Vector deadPosition = new Vector();
    boolean hasDeadPosition = false;
    BattleResultBuilder() {
    }

}
