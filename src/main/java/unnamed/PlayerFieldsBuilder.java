/*
 * Holds mutable values and presence flags for one PlayerFields message. Its Vector starts empty so
 * that parseFrom can append to it directly.
 */
package unnamed;

import java.util.Vector;

public final class PlayerFieldsBuilder {
    public int playerID;
    public Vector fieldInfoList = new Vector();
    /**
     * Set by parseFrom on the first list entry, but PlayerFields never reads it.
     */
    public boolean hasFieldInfoList = false;
    int currentCount;
    int maxCount;

    // constructors
    PlayerFieldsBuilder() {
        this((byte) 0);
    }

    private PlayerFieldsBuilder(byte builderType) {
    }

    public boolean hasPlayerId = false;
    boolean hasCurrentCount = false;
    boolean hasMaxCount = false;
}
