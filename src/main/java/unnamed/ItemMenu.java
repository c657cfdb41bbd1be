/*
 * Titled scrollable container that keeps a displayable to return to and an index.
 */
package unnamed;

public final class ItemMenu extends ScrollableContainer {

    Displayable owner2;
    int index;

    public ItemMenu(final String title, final int index, final Displayable owner) {
        super(title);
        this.owner2 = owner;
        this.index = index;
    }
}
