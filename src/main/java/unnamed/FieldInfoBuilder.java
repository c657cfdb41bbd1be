/*
 * Holds mutable staging values and presence flags for one FieldInfo message. parseFrom fills it,
 * or a caller fills it after newBuilder, and then FieldInfo's constructor copies it. Each flag
 * starts false and must be set together with its value, or FieldInfo treats the value as absent.
 */
package unnamed;

import java.util.Vector;

public final class FieldInfoBuilder {
    public int fieldID;
    int fieldType;
    int fieldStatus;
    int needPlayerVipLevel;
    int needCaveLevel;
    int needMoney;
    int needGold;
    boolean isPlanted;
    ByteString plantInfo;
    int stealCount;
    boolean isCanSteal;

    // constructors
    FieldInfoBuilder() {
        this((byte) 0);
    }

    private FieldInfoBuilder(byte builderType) {
    }

    public boolean hasFieldId = false;
    boolean hasFieldType = false;
    boolean hasFieldStatus = false;
    boolean hasNeedPlayerVipLevel = false;
    boolean hasNeedCaveLevel = false;
    boolean hasNeedMoney = false;
    boolean hasNeedGold = false;
    boolean hasIsPlanted = false;
    boolean hasPlantInfo = false;
    boolean hasStealCount = false;

    /**
     * Starts empty, not null, so parseFrom can append entries at once and FieldInfo always
     * receives a usable list.
     */
    Vector thiefIDs = new Vector();
    boolean hasThiefIds = false;

    Vector thiefNames = new Vector();
    boolean hasThiefNames = false;

    boolean hasIsCanSteal = false;
}
