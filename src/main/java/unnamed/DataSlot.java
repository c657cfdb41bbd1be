/*
 * Holds one action from MapData.parse: its type code and parsed content.
 */
package unnamed;

public final class DataSlot {

    public byte slotType;
    public BaseLevel content;
    public byte slotIndex = -1;
}
