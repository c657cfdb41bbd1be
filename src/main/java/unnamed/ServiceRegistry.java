package unnamed;

/**
 * Other names for the cave holder and the item sender held by GameHub; each field holds
 * GameHub's instance.
 */
public final class ServiceRegistry {
    public static ItemHolder2 itemHolder = GameHub.holder;
    public static PacketSender2 storageSender = GameHub.owInstance;
}
