package unnamed;

/**
 * The treasure box (玲珑宝箱) popup. instance is set while it is open; ExploreBoxHandler then
 * only hands the box replies to its listener.
 */
public final class ItemBagScreen extends ScrollPanel2 {
    public static ItemBagScreen instance;
}
