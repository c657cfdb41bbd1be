/*
 * A mutable holder filled by EquipRefineData.parseFrom. Each value counts only when its Set flag
 * is true, and descSet must be true or the EquipRefineData constructor throws.
 */
package unnamed;

import java.util.Vector;

public final class EquipRefineDataBuilder {
    String desc;
    int refineLevel;
    int addMaxCount;
    int smeltPropId;
    int smeltPropValue;
    int spiritUpgradeRate;
    boolean descSet = false;
    boolean refineLevelSet = false;
    /**
     * Each list starts empty and is passed to the message by reference, not copied.
     */
    Vector refinePropIds = new Vector();
    boolean refinePropIdsSet = false;
    Vector refinePropBaseValues = new Vector();
    boolean refinePropBaseValuesSet = false;
    Vector refineIncreaseValues = new Vector();
    boolean refineIncreaseValuesSet = false;
    boolean addMaxCountSet = false;
    Vector addPropIds = new Vector();
    boolean addPropIdsSet = false;
    Vector addPropValues = new Vector();
    boolean addPropValuesSet = false;
    Vector engravedPropIds = new Vector();
    boolean engravedPropIdsSet = false;
    Vector engravedPropValues = new Vector();
    boolean engravedPropValuesSet = false;
    boolean smeltPropIdSet = false;
    boolean smeltPropValueSet = false;
    boolean spiritUpgradeRateSet = false;

    /**
     * Package-private, so only code in this package can create one.
     */
    EquipRefineDataBuilder() {

    }
}
