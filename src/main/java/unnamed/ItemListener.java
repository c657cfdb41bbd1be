/*
 * Receives each freshly parsed Item produced by Item.onValueChanged.
 */
package unnamed;

public interface ItemListener {
	void onItemChanged(Item item);
}
