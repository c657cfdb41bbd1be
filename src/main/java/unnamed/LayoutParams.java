/*
 * A mutable holder of eight optional values, each paired with a has-flag that starts false.
 * offset, height and their flags are public and the rest are package-private; the constructor sets
 * nothing beyond these defaults.
 */
package unnamed;

public final class LayoutParams {
    public int offset;
    public boolean hasOffset = false;
    String title;
    boolean hasTitle = false;
    int width;
    boolean hasWidth = false;
    public int height;
    public boolean hasHeight = false;
    int slot;
    boolean hasSlot = false;
    int level;
    boolean hasLevel = false;
    int index;
    boolean hasIndex = false;
    String label;
    boolean hasLabel = false;

    LayoutParams() {
        this((byte) 0);
    }

    private LayoutParams(byte b) {
    }
}
