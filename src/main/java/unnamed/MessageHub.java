package unnamed;

/**
 * Other names for the account service and the buff handler held by GameHub; each field holds
 * GameHub's instance.
 */
public final class MessageHub {
    public static AccountService rrInstance = GameHub.rrInstance;
    public static ItemListHandler tbInstance = GameHub.itemListHandler;
}
