/*
 * Holds one ItemEventListener in a public field for callers to set and read.
 */
package unnamed;

public final class GroupListenerHolder {
    public ItemEventListener listener;
}
