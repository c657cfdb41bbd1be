/*
 * Builds a board cell from an NPC info packet given as bytes. The NPC name becomes the cell text,
 * and the id, name-picture string, icon id and talk text go into fields. Three quest lists are
 * parsed into NameTag arrays, tagged 0, 1 and 2, each with a flag saying whether it is present.
 * Parallel index and value lists fill a boolean selection array. load later refreshes only the
 * three lists, and render draws nothing.
 */
package unnamed;

public final class MailInfo extends BoardCell {

    /**
     * Fifteen display strings, looked up by position from 0 to 14.
     */
    public static final String[] CATEGORY_NAMES = new String[]{"交易", "仙盟列表", "竞技场", "修理", "答题", "结婚", "宠物", "摆摊", "小游戏", "PK", "传送", "学习技能", "威望商店", "锻造", "创建仙盟"};
    /**
     * fromBytes never sets this, so it stays null until setTitle is called.
     */
    private String title;
    private int index;
    private int level;
    /**
     * Holds the NPC name-picture id copied in fromBytes.
     */
    private int flags;
    private int type;
    private String name;
    /**
     * Parsed from the accept quest list with tag 0. It stays null when that list is absent or
     * empty, which is why hasItems exists.
     */
    private NameTag[] items;
    private NameTag[] attachments;
    private NameTag[] rewards;
    /**
     * Each has-flag is true exactly when its matching array was built from a non-empty list.
     */
    private boolean hasItems;
    private boolean hasAttachments;
    private boolean hasRewards;
    /**
     * Defaults to eleven false entries. fromBytes replaces it with an array as long as the number
     * of index entries, so each index in the packet must be below that count.
     */
    private boolean[] selected = new boolean[11];
    /**
     * Starts empty, so getDescription returns a non-null string unless the packet's talk text is
     * null.
     */
    private String description = "";

    /**
     * The title goes to BoardCell as its text, which getName and getLabel later read back through
     * getText.
     */
    private MailInfo(String title) {
        super(title);
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Any exception while parsing or reading the lists, including a bad cast or an index outside
     * the selection array, is printed and turns into a null result, so callers must check for
     * null.
     */
    public static MailInfo fromBytes(byte[] data) {
        try {
            NpcInfoPacket npc = NpcInfoPacket.parseFrom(data);
            MailInfo inst = new MailInfo(npc.getNpcName());
            inst.level = npc.getNpcId();
            inst.name = npc.getNpcNamePicStr();
            inst.type = npc.getIconId();
            inst.description = npc.getTalkText();
            // A null list and an empty list both leave items null and hasItems false.
            if (npc.getAcceptQuestList() != null) {
                int count = npc.getAcceptQuestList().size();
                if (count > 0) {
                    inst.items = new NameTag[count];
                    inst.hasItems = true;
                    for (int i = 0; i < count; i++) {
                        // Each element is a raw ByteString that is parsed on its own. The second
                        // argument of NameTag.parse marks which list the tag came from: 0, 1 or 2.
                        ByteString ref = (ByteString) npc.getAcceptQuestList().elementAt(i);
                        inst.items[i] = NameTag.parse(ref.toBytes(), (byte) 0);
                    }
                }
            }
            if (npc.getReturnQuestList() != null) {
                int count = npc.getReturnQuestList().size();
                if (count > 0) {
                    inst.hasAttachments = true;
                    inst.attachments = new NameTag[count];
                    for (int i = 0; i < count; i++) {
                        ByteString ref = (ByteString) npc.getReturnQuestList().elementAt(i);
                        inst.attachments[i] = NameTag.parse(ref.toBytes(), (byte) 1);
                    }
                }
            }
            if (npc.getUnFinishedQuestList() != null) {
                int count = npc.getUnFinishedQuestList().size();
                if (count > 0) {
                    inst.hasRewards = true;
                    inst.rewards = new NameTag[count];
                    for (int i = 0; i < count; i++) {
                        ByteString ref = (ByteString) npc.getUnFinishedQuestList().elementAt(i);
                        inst.rewards[i] = NameTag.parse(ref.toBytes(), (byte) 2);
                    }
                }
            }
            inst.flags = npc.getNpcNamePicId();
            // Indexes and values are read as parallel lists: value i is the flag stored at index
            // i, so values must be at least as long as indexes.
            if (npc.getIndexes().size() > 0) {
                inst.selected = new boolean[npc.getIndexes().size()];
                int remaining = npc.getIndexes().size();
                for (int i = 0; i < remaining; i++) {
                    int idx = ((Integer) npc.getIndexes().elementAt(i)).intValue();
                    boolean sel = ((Boolean) npc.getValues().elementAt(i)).booleanValue();
                    // Example: indexes [1, 0] and values [true, false] give selected = {false,
                    // true}.
                    inst.selected[idx] = sel;
                }
            }
            return inst;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works in two passes over selected. The first counts the true entries and the second writes
     * their positions in ascending order. For example, {false, true, true} gives {1, 2}. It
     * returns null rather than an empty array when nothing is selected.
     */
    public final int[] getSelectedIndices() {
        int count = 0;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                count++;
            }
        }
        int[] result = null;
        if (count > 0) {
            result = new int[count];
            int k = 0;
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    result[k] = i;
                    k++;
                }
            }
        }
        return result;
    }

    public final String getName4() {
        return name;
    }

    /**
     * The NPC id (held in level).
     */
    public final int getId() {
        return level;
    }

    /**
     * Returns level, the same value as getId and getLevel.
     */
    public final int getPlayerId() {
        return level;
    }

    /**
     * The NPC name given to the cell.
     */
    public final String getName() {
        return getText();
    }

    /**
     * Returns the same cell text as getName.
     */
    public final String getLabel() {
        return getText();
    }

    /**
     * The "menuname/npc" image name (held in name).
     */
    public final String getMenuName() {
        return name;
    }

    public final int getType() {
        return type;
    }

    public final int getLevel() {
        return level;
    }

    public final boolean hasRewards() {
        return hasRewards;
    }

    public final boolean hasItems() {
        return hasItems;
    }

    public final boolean hasAttachments() {
        return hasAttachments;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String t) {
        title = t;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int i) {
        index = i;
    }

    public final NameTag[] getRewards() {
        return rewards;
    }

    public final NameTag[] getItems() {
        return items;
    }

    public final NameTag[] getAttachments() {
        return attachments;
    }

    /**
     * Clears all three arrays and flags first, so a list missing from this packet does not keep
     * entries from an earlier one. Name, level, type, description and selection are left
     * unchanged.
     */
    public final void load(NpcInfoPacket npc) {
        hasItems = false;
        hasAttachments = false;
        hasRewards = false;
        items = null;
        attachments = null;
        rewards = null;
        if (npc.getAcceptQuestList() != null) {
            int count = npc.getAcceptQuestList().size();
            if (count > 0) {
                items = new NameTag[count];
                hasItems = true;
                for (int i = 0; i < count; i++) {
                    ByteString ref = (ByteString) npc.getAcceptQuestList().elementAt(i);
                    items[i] = NameTag.parse(ref.toBytes(), (byte) 0);
                }
            }
        }
        if (npc.getReturnQuestList() != null) {
            int count = npc.getReturnQuestList().size();
            if (count > 0) {
                hasAttachments = true;
                attachments = new NameTag[count];
                for (int i = 0; i < count; i++) {
                    ByteString ref = (ByteString) npc.getReturnQuestList().elementAt(i);
                    attachments[i] = NameTag.parse(ref.toBytes(), (byte) 1);
                }
            }
        }
        if (npc.getUnFinishedQuestList() != null) {
            int count = npc.getUnFinishedQuestList().size();
            if (count > 0) {
                hasRewards = true;
                rewards = new NameTag[count];
                for (int i = 0; i < count; i++) {
                    ByteString ref = (ByteString) npc.getUnFinishedQuestList().elementAt(i);
                    rewards[i] = NameTag.parse(ref.toBytes(), (byte) 2);
                }
            }
        }
    }

    /**
     * Draws nothing for this cell.
     */
    @Override
    public final void render(Painter g) {
    }
}
