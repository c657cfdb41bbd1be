/*
 * Value key of four public integers: equals compares all four and hashCode mixes them with the 31
 * multiplier, so keys with equal fields give equal hashes.
 */
package unnamed;

public final class CellKey {
    /**
     * Shared and mutable; changing its fields while it is stored in a hashed collection makes it
     * unfindable there.
     */
    static final CellKey INSTANCE = new CellKey();
    public int kind;
    public int column;
    public int layer;
    public int row;

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (other == null) {
            result = false;
        } else if (getClass() != other.getClass()) {
            result = false;
        } else {
            CellKey key = (CellKey) other;
            result = layer != key.layer ? false : column != key.column ? false : row != key.row ? false : kind == key.kind;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Example: kind 1, column 2, layer 3, row 4 gives ((1*31+2)*31+3)*31+4 = 31810.
        int h = kind;
        h = 31 * h + column;
        h = 31 * h + layer;
        h = 31 * h + row;
        return h;
    }
}
