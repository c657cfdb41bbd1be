/*
 * Collects forge requests from the item store into a first-in-first-out list of QueueEntry
 * objects, then turns each entry into an outgoing packet. The collectChunk methods filter the
 * store held by GameData.instance and append kind-3 entries, each grouping a main item uid with
 * four material uids. Each collectChunk call also advances its own cursor through 0, 1 and 2, so
 * successive calls use the next quality-filter argument. processQueue drains the list from the
 * head and sends trade packets for kinds 0 and 1, an activity packet for 2 and a forge packet for
 * 3. One shared instance is reached through getInstance.
 */
package unnamed;

public final class CommandQueue {

    private static CommandQueue instance;

    public static boolean autoFlushEnabled = true;
    public static boolean debugMode = false;
    /**
     * When false, processQueue leaves every entry in place.
     */
    public static boolean queueEnabled = true;
    public static boolean verbose = false;

    public static byte typeMajor = 7;
    public static byte typeMinor = 5;
    /**
     * Sent as the npcID in the trade and activity packets built by processQueue.
     */
    public static int itemPacketId = 34;
    public static int hpPacketId = 56;
    /**
     * Passed as the level argument to ItemList.filterByLevel in each collectChunk method.
     */
    public static int displayId = 72;
    public static int maxEntries = 10;

    public static int idFirst = 15005;
    public static int idSecond = 15013;
    public static String idFirstText = "15005";
    public static String idSecondText = "15013";

    public long timeoutMs = 3000L;
    public int state = 0;
    public int phase = 1;

    private int pendingCount = 0;
    /**
     * Holds QueueEntry objects in arrival order; the collectChunk methods append and processQueue
     * removes from index 0.
     */
    private java.util.Vector queue = new java.util.Vector();
    /**
     * Cycle 0, 1, 2 across calls of collectChunkA, B and C respectively and are passed as the
     * filterByQuality argument.
     */
    private int cursorA = 0;
    private int cursorB = 0;
    private int cursorC = 0;

    public static CommandQueue getInstance() {
        if (instance == null) {
            instance = new CommandQueue();
        }
        return instance;
    }

    /**
     * Sends every queued entry, oldest first, until the list is empty. An entry is removed only
     * after its case has run, so an exception while building or sending leaves it at the head for
     * the next call. Entries with a kind outside 0 to 3 are dropped without sending anything.
     */
    public final void processQueue() {
        if (queueEnabled) {
            while (queue.size() > 0) {
                QueueEntry entry = (QueueEntry) queue.elementAt(0);
                switch (entry.kind) {

                // Kinds 0 and 1 build the same trade packet and differ only in tradeType, 1 here
                // and 0 for kind 1; label becomes the item key and level the trade count.
                case 0: {
                    NpcTradeInfoBuilder nb = NpcTradeInfo.newBuilder();
                    nb.npcID = itemPacketId;
                    nb.hasNpcID = true;
                    nb.tradeType = 1;
                    nb.hasTradeType = true;
                    nb.playerID = AccountService.selectedIndex;
                    nb.hasPlayerID = true;
                    nb.itemKey = entry.label;
                    nb.hasItemKey = true;
                    nb.tradeCount = entry.level;
                    nb.hasTradeCount = true;
                    NpcTradeInfo trade = new NpcTradeInfo(nb);
                    // Makes sure GameHub holds a dispatcher before the static send is called.
                    if (GameHub.pxInstance == null) GameHub.pxInstance = new PacketDispatcher2();
                    PacketDispatcher2.sendNpcList(trade);
                    break;
                }
                case 1: {
                    NpcTradeInfoBuilder nb = NpcTradeInfo.newBuilder();
                    nb.npcID = itemPacketId;
                    nb.hasNpcID = true;
                    nb.tradeType = 0;
                    nb.hasTradeType = true;
                    nb.playerID = AccountService.selectedIndex;
                    nb.hasPlayerID = true;
                    nb.itemKey = entry.label;
                    nb.hasItemKey = true;
                    nb.tradeCount = entry.level;
                    nb.hasTradeCount = true;
                    NpcTradeInfo trade = new NpcTradeInfo(nb);
                    if (GameHub.pxInstance == null) GameHub.pxInstance = new PacketDispatcher2();
                    PacketDispatcher2.sendNpcList(trade);
                    break;
                }
                case 2: {
                    NpcActivityPacketBuilder nb = NpcActivityPacket.newBuilder();
                    nb.playerID = AccountService.selectedIndex;
                    nb.hasPlayerID = true;
                    nb.npcID = itemPacketId;
                    nb.hasNpcID = true;
                    // Kind 2 uses none of the entry's fields: the packet carries only the selected
                    // player, itemPacketId and activity 3.
                    nb.activityID = 3;
                    nb.hasActivityID = true;
                    NpcActivityPacket pkt = new NpcActivityPacket(nb);
                    if (GameHub.pxInstance == null) GameHub.pxInstance = new PacketDispatcher2();
                    PacketDispatcher2.sendNpcActivity(pkt);
                    break;
                }
                // Kind 3 expects payload to hold at least four uids, as every collectChunk method
                // provides; sourceId becomes the main item and level the money type, fixed as 1 or
                // 0 when the entry was queued.
                case 3: {
                    ForgeInfoBuilder nb = ForgeInfo.newBuilder();
                    nb.forgeType = 5;
                    nb.forgeTypeSet = true;
                    nb.mainItemId = entry.sourceId;
                    nb.mainItemIdSet = true;
                    java.util.Vector subIds = new java.util.Vector();
                    // The four material uids are boxed as Long objects because the builder takes a
                    // Vector.
                    for (int i = 0; i < 4; i++) {
                        subIds.addElement(new Long(entry.payload[i]));
                    }
                    if (!nb.subItemIdsSet) {
                        nb.subItemIdsSet = true;
                    }
                    nb.subItemIds = subIds;
                    nb.useMaintainItem = false;
                    nb.useMaintainItemSet = true;
                    nb.moneyType = entry.level;
                    nb.moneyTypeSet = true;
                    ForgeInfo forge = new ForgeInfo(nb);
                    if (GameHub.owInstance == null) GameHub.owInstance = new PacketSender2();
                    PacketSender2 sender = GameHub.owInstance;
                    // The forge packet goes out through PacketDispatcher4 under message id 28738,
                    // not through PacketDispatcher2 like the other kinds.
                    PacketDispatcher4.getInstance().sendMessage((short) 28738, forge);
                    break;
                }
                }
                queue.removeElementAt(0);
            }
        }
    }

    // Items are queued in groups of five: one main item followed by four materials.
    public final void collectChunkA() {
        // Takes the filterByKind(3, 0) items that pass the level filter and the current cursorA
        // quality, then consumes them five at a time in list order.
        Item[] items = null;
        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }
        items = ItemList.filterByQuality(ItemList.filterByLevel(GameData.instance.itemStore.filterByKind(3, 0), displayId, 1), cursorA, 1);
        int j = 0;
        if (items != null && items.length > 4) {
            int i = 0;
            // Runs while a full group of five remains at index i. Example: 12 items give entries
            // from items 0-4 and 5-9; at i = 10 the test 14 < 12 fails and items 10 and 11 stay
            // unqueued. Exactly 5 items give one entry.
            while (i + 4 < items.length) {
                QueueEntry entry = new QueueEntry(this);
                entry.kind = 3;
                entry.payload = new long[4];
                entry.sourceId = items[i++].getUid();
                entry.payload[j++] = items[i++].getUid();
                entry.payload[j++] = items[i++].getUid();
                entry.payload[j++] = items[i++].getUid();
                entry.payload[j++] = items[i++].getUid();
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                // level is 1 when stats[9] exceeds 100, else 0; processQueue sends it as the forge
                // money type.
                if (GameData.instance.stats[9] > 100) {
                    entry.level = 1;
                } else {
                    entry.level = 0;
                }
                queue.addElement(entry);
                j = 0;
            }
        }
        // The cursor advances even when nothing was queued, so the next call tries the next
        // quality value, wrapping 2 back to 0.
        cursorA++;
        if (cursorA == 3) {
            cursorA = 0;
        }
    }

    /**
     * Builds forge entries from kind-1 items: main items of the quality chosen from stats[2] are
     * paired with four materials each, where materials pass the same filters with quality 0 and
     * have the main items excluded. When one of the two lists is missing or too small, groups of
     * five are taken from whichever list exists.
     */
    public final void collectChunkB() {
        Item[] mainItems = null;
        Item[] subItems = null;
        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }
        GameData g = GameData.instance;
        ItemList store = g.itemStore;
        int quality = -1;
        // Maps stats[2] values 0 to 5 onto quality 4, 6, 5, 1, 2, 3; any other value leaves -1,
        // which is still passed to filterByKind.
        switch (g.stats[2]) {
        case 0: quality = 4; break;
        case 1: quality = 6; break;
        case 2: quality = 5; break;
        case 3: quality = 1; break;
        case 4: quality = 2; break;
        case 5: quality = 3; break;
        }
        mainItems = ItemList.filterByQuality(ItemList.filterByLevel(store.filterByKind(1, quality), displayId, 1), cursorB, 1);
        subItems = ItemList.exclude(ItemList.filterByQuality(ItemList.filterByLevel(store.filterByKind(1, 0), displayId, 1), cursorB, 1), mainItems);
        int j = 0;
        int k = 0;
        if (subItems != null && subItems.length >= 4) {
            if (mainItems != null) {
                int i = 0;
                // Stops when main items run out or too few materials remain. Example: 3 mains and
                // 9 materials give 2 entries (materials 0-3 and 4-7), because k=8 fails 8+4<=9.
                while (i < mainItems.length && k + 4 <= subItems.length) {
                    QueueEntry entry = new QueueEntry(this);
                    entry.kind = 3;
                    entry.payload = new long[4];
                    entry.sourceId = mainItems[i++].getUid();
                    entry.payload[j++] = subItems[k++].getUid();
                    entry.payload[j++] = subItems[k++].getUid();
                    entry.payload[j++] = subItems[k++].getUid();
                    entry.payload[j++] = subItems[k++].getUid();
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    if (GameData.instance.stats[9] > 100) {
                        entry.level = 1;
                    } else {
                        entry.level = 0;
                    }
                    queue.addElement(entry);
                    j = 0;
                }
            } else {
                // Without main items the materials are grouped in fives among themselves; i
                // mirrors k, so the loop runs while five more remain. Example: 10 materials give
                // two entries, and exactly 4 give none.
                int i = 0;
                while (i + 4 < subItems.length) {
                    QueueEntry entry = new QueueEntry(this);
                    entry.kind = 3;
                    entry.payload = new long[4];
                    entry.sourceId = subItems[k++].getUid();
                    entry.payload[j++] = subItems[k++].getUid();
                    entry.payload[j++] = subItems[k++].getUid();
                    entry.payload[j++] = subItems[k++].getUid();
                    entry.payload[j++] = subItems[k++].getUid();
                    i = k;
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    if (GameData.instance.stats[9] > 100) {
                        entry.level = 1;
                    } else {
                        entry.level = 0;
                    }
                    queue.addElement(entry);
                    j = 0;
                }
            }
        } else if (mainItems != null) {
            int i = 0;
            while (i + 4 < mainItems.length) {
                QueueEntry entry = new QueueEntry(this);
                entry.kind = 3;
                entry.payload = new long[4];
                entry.sourceId = mainItems[i++].getUid();
                entry.payload[j++] = mainItems[i++].getUid();
                entry.payload[j++] = mainItems[i++].getUid();
                entry.payload[j++] = mainItems[i++].getUid();
                entry.payload[j++] = mainItems[i++].getUid();
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                if (GameData.instance.stats[9] > 100) {
                    entry.level = 1;
                } else {
                    entry.level = 0;
                }
                queue.addElement(entry);
                j = 0;
            }
        }
        cursorB++;
        if (cursorB == 3) {
            cursorB = 0;
        }
    }

    /**
     * Same grouping as collectChunkA, applied to filterByKind(2, 0) items with cursorC.
     */
    public final void collectChunkC() {
        Item[] items = null;
        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }
        items = ItemList.filterByQuality(ItemList.filterByLevel(GameData.instance.itemStore.filterByKind(2, 0), displayId, 1), cursorC, 1);
        int j = 0;
        if (items != null && items.length > 4) {
            int i = 0;
            while (i + 4 < items.length) {
                QueueEntry entry = new QueueEntry(this);
                entry.kind = 3;
                entry.payload = new long[4];
                entry.sourceId = items[i++].getUid();
                entry.payload[j++] = items[i++].getUid();
                entry.payload[j++] = items[i++].getUid();
                entry.payload[j++] = items[i++].getUid();
                entry.payload[j++] = items[i++].getUid();
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                if (GameData.instance.stats[9] > 100) {
                    entry.level = 1;
                } else {
                    entry.level = 0;
                }
                queue.addElement(entry);
                j = 0;
            }
        }
        cursorC++;
        if (cursorC == 3) {
            cursorC = 0;
        }
    }
}
