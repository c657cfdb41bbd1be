/*
 * Creates the shared handler, sender and holder objects once, when the class is initialized, and
 * exposes them both as public static fields and through getters. Several objects sit under two or
 * three field names that hold one reference, and each getter reads one of those names. Other code
 * reaches these objects through this class and does not construct its own.
 */
package unnamed;

/**
 * Static holder of the game's packet handlers and listener holders. Each class has one
 * instance, created here; the files name it differently, so every field that names the same
 * class holds that same instance. A listener set through one name is thus the one that
 * PacketDispatcher4 reaches through the getters.
 */
public final class GameHub {
    /**
     * Static initializers run in declaration order, so every alias line must stay below the line
     * that creates its object; moved above it, the alias would copy null.
     */
    public static AccountService rrInstance = new AccountService();
    /**
     * Same object as rrInstance. The fields are public and not final, so assigning a new object to
     * one name leaves its aliases pointing at the old one.
     */
    public static AccountService accountService = rrInstance;
    public static GlobalConfig pfInstance = new GlobalConfig();
    public static GlobalConfig configInstance = pfInstance;
    public static TaggedPayload taggedPayload = new TaggedPayload();
    public static TaggedPayload ojInstance = taggedPayload;
    /**
     * RewardSender has a single name here, as do InfoHolder, ItemListHandler, ResultBundle,
     * MessageDispatcher, PacketSender3, ItemWrapper, ExploreBoxHandler, ServerPair and ItemHolder.
     */
    public static RewardSender ksInstance = new RewardSender();
    public static PacketHolder packetHolder = new PacketHolder();
    public static PacketHolder nzInstance = packetHolder;
    public static PacketDispatcher luInstance = new PacketDispatcher();
    public static PacketDispatcher requestDispatcher = luInstance;
    public static InfoHolder qrInstance = new InfoHolder();
    public static GroupListenerHolder tgInstance = new GroupListenerHolder();
    public static GroupListenerHolder groupListener = tgInstance;
    public static ItemListHandler itemListHandler = new ItemListHandler();
    public static MapPacketHandler mapPacketHandler = new MapPacketHandler();
    public static MapPacketHandler mapHandler = mapPacketHandler;
    /**
     * mapPacketHandler, mapHandler and sfInstance are three names for the one MapPacketHandler.
     */
    public static MapPacketHandler sfInstance = mapPacketHandler;
    public static ResultBundle ldInstance = new ResultBundle();
    public static PacketDispatcher3 packetDispatcher3 = new PacketDispatcher3();
    public static PacketDispatcher3 qkInstance = packetDispatcher3;
    public static MessageDispatcher lmInstance = new MessageDispatcher();
    public static PacketSender3 rkInstance = new PacketSender3();
    public static ItemWrapper itemWrapper = new ItemWrapper();
    public static ExploreBoxHandler exploreBoxHandler = new ExploreBoxHandler();
    public static PacketDispatcher2 pxInstance = new PacketDispatcher2();
    public static PacketDispatcher2 dispatcher = pxInstance;
    /**
     * pxInstance, dispatcher and packetDispatcher all hold the same PacketDispatcher2.
     */
    public static PacketDispatcher2 packetDispatcher = pxInstance;
    public static ServerPair serverPair = new ServerPair();
    public static ItemListenerHolder tlInstance = new ItemListenerHolder();
    public static ItemListenerHolder itemListener = tlInstance;
    public static ItemHolder2 holder = new ItemHolder2();
    public static ItemHolder2 mzInstance = holder;
    public static FieldPacketHandler fieldPacketHandler = new FieldPacketHandler();
    public static FieldPacketHandler nwInstance = fieldPacketHandler;
    public static PacketSender oiInstance = new PacketSender();
    public static PacketSender roleSender = oiInstance;
    public static ItemHolder itemHolder = new ItemHolder();
    /**
     * This class has no getter for memoHandler; it is reached only through the field.
     */
    public static MemoHandler memoHandler = new MemoHandler();
    public static PacketSender2 owInstance = new PacketSender2();
    public static PacketSender2 packetSender = owInstance;
    public static ProtocolSender protocolSender = new ProtocolSender();
    public static ProtocolSender sqInstance = protocolSender;
    /**
     * ResponseHandler has no getter here either; responseHandler and ovInstance are its two names.
     */
    public static ResponseHandler responseHandler = new ResponseHandler();
    public static ResponseHandler ovInstance = responseHandler;

    /**
     * Returns the GlobalConfig through pfInstance, the same object as configInstance.
     */
    public static GlobalConfig getProfileListenerHolder() {
        return pfInstance;
    }

    public static TaggedPayload getTaggedPayload() {
        return taggedPayload;
    }

    /**
     * Reads rrInstance, so a replacement assigned to accountService alone is not returned here.
     */
    public static AccountService getAccountService() {
        return rrInstance;
    }

    public static RewardSender getRewardSender() {
        return ksInstance;
    }

    public static PacketHolder getPacketHolder() {
        return packetHolder;
    }

    /**
     * Reads luInstance, the same PacketDispatcher that requestDispatcher holds.
     */
    public static PacketDispatcher getGroup53Dispatcher() {
        return luInstance;
    }

    public static InfoHolder getInfoHolder() {
        return qrInstance;
    }

    public static GroupListenerHolder getGroupListenerHolder() {
        return tgInstance;
    }

    public static ItemListHandler getGroup57Dispatcher() {
        return itemListHandler;
    }

    public static MapPacketHandler getGroup64Dispatcher() {
        return mapPacketHandler;
    }

    public static ResultBundle getResultBundle() {
        return ldInstance;
    }

    public static PacketDispatcher3 getPacketDispatcher3() {
        return packetDispatcher3;
    }

    public static MessageDispatcher getMessageDispatcher() {
        return lmInstance;
    }

    public static PacketSender3 getPacketSender3() {
        return rkInstance;
    }

    public static ItemWrapper getItemWrapper() {
        return itemWrapper;
    }

    public static ExploreBoxHandler getExploreBoxHandler() {
        return exploreBoxHandler;
    }

    /**
     * Reads pxInstance; dispatcher and packetDispatcher hold the same object.
     */
    public static PacketDispatcher2 getGroup80Dispatcher() {
        return pxInstance;
    }

    public static ServerPair getServerPair() {
        return serverPair;
    }

    public static ItemListenerHolder getItemListenerHolder() {
        return tlInstance;
    }

    public static ItemHolder2 getItemHolder2() {
        return holder;
    }

    public static FieldPacketHandler getGroup96Dispatcher() {
        return fieldPacketHandler;
    }

    public static PacketSender getPacketSender() {
        return oiInstance;
    }

    public static ItemHolder getItemHolder() {
        return itemHolder;
    }

    public static PacketSender2 getPacketSender2() {
        return owInstance;
    }

    public static ProtocolSender getProtocolSender() {
        return protocolSender;
    }
}
