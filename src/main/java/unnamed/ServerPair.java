/*
 * Holds two public ItemEventListener slots and a class-wide enabled flag that starts false.
 */
package unnamed;

public final class ServerPair {
    public static boolean enabled = false;
    public ItemEventListener first;
    public ItemEventListener second;

    public ServerPair() {
        super();
    }
}
