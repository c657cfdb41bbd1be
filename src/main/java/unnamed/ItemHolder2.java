/*
 * Mutable holder exposing a single public ItemEventListener reference, null until assigned.
 */
package unnamed;

public final class ItemHolder2 {
	public ItemEventListener item;
}
