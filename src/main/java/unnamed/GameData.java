/*
 * Holds the player's role state in one shared instance. Parallel index and value lists from a
 * RoleFields message fill the stats, levels and names arrays. RoleItems messages are split by key
 * prefix into equipment slots, bag slots and a general ItemList. loadState and loadItems reset
 * what they own, while updateState and updateItems overwrite only the entries a message carries,
 * and updateItems reads itemStore, which only loadItems creates, so loadItems has to run first.
 * computeState and getStateFromStats turn stats[2] and stats[1] into a code from 0 to 9.
 */
package unnamed;

import java.util.Vector;

public final class GameData implements ItemEventListener {
    /**
     * Set lazily by getInstance, which creates it on the first call and returns the same object
     * afterwards.
     */
    public static GameData instance;
    public int typeId;
    /**
     * Indexed directly by the message's int field index (0 to 20); stats[20] packs the values read
     * by resetFlags, and stats[1] and stats[2] feed the state code.
     */
    public int[] stats = new int[21];
    /**
     * Message property indices are 1-based, so property 1 lands in levels[0] and property 41 in
     * levels[40].
     */
    public int[] levels = new int[41];
    public GameDataSet renderer;
    /**
     * Nine 4-bit values unpacked from stats[20] by resetFlags.
     */
    public byte[] flags = new byte[9];
    /**
     * Equipment entries keyed "0-n"; the index n is parsed from the key after its two-character
     * prefix.
     */
    public Item[] slotItems = new Item[12];
    /**
     * Three bag entries keyed "A-n"; loadItems first fills every slot with a placeholder named
     * "B-n", and InventoryPanel uses the first letter of the name to tell a real bag from a
     * placeholder.
     */
    public Item[] bag = new Item[3];

    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    // Unpacks stats[20] into nine 4-bit flag values
    public final void resetFlags() {
        // Nibble i comes from bits 4i to 4i+3 of the packed value; e.g. 0x321 gives flags[0]=1,
        // flags[1]=2, flags[2]=3 and flags[3] to flags[7] equal to 0.
        int packed = stats[20];

        for (int i = 0; i < flags.length; i++) {
            flags[i] = 0;
        }

        for (int i = -1; ++i < flags.length; flags[i] = (byte) (packed >> i * 4 & 15)) {
        }
    }

    /**
     * Full reload: every name is blanked first, so names absent from the message end up empty,
     * then the message is applied as in updateState. Exceptions are printed and swallowed, so a
     * bad packet can leave the arrays partly updated.
     */
    public final void loadState(Packet pkt) {
        try {
            for (int i = 0; i < names.length; i++) {
                names[i] = "";
            }

            RoleFields reader = RoleFields.parseFrom(pkt.body);
            typeId = reader.getRoleId();

            // The index and value vectors are parallel: element i of one pairs with element i of
            // the other.
            for (int i = 0; i < reader.getPropertyIndex().size(); i++) {
                int index = ((Integer) reader.getPropertyIndex().elementAt(i));
                levels[index - 1] = ((Integer) reader.getPropertyValue().elementAt(i));
            }

            for (int i = 0; i < reader.getIntFieldIndex().size(); i++) {
                int index = ((Integer) reader.getIntFieldIndex().elementAt(i));
                stats[index] = ((Integer) reader.getIntFieldValue().elementAt(i));
            }

            for (int i = 0; i < reader.getStringFieldIndex().size(); i++) {
                int index = ((Integer) reader.getStringFieldIndex().elementAt(i));
                names[index] = (String) reader.getStringFieldValue().elementAt(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so the flags are rebuilt from whatever stats[20] holds even after a
        // parse failure.
        resetFlags();
    }

    /**
     * Partial update: same parsing as loadState, but names missing from the message keep their
     * previous values.
     */
    public final void updateState(Packet pkt) {
        try {
            RoleFields reader = RoleFields.parseFrom(pkt.body);
            typeId = reader.getRoleId();

            for (int i = 0; i < reader.getPropertyIndex().size(); i++) {
                int index = ((Integer) reader.getPropertyIndex().elementAt(i));
                levels[index - 1] = ((Integer) reader.getPropertyValue().elementAt(i));
            }

            for (int i = 0; i < reader.getIntFieldIndex().size(); i++) {
                int index = ((Integer) reader.getIntFieldIndex().elementAt(i));
                stats[index] = ((Integer) reader.getIntFieldValue().elementAt(i));
            }

            for (int i = 0; i < reader.getStringFieldIndex().size(); i++) {
                int index = ((Integer) reader.getStringFieldIndex().elementAt(i));
                names[index] = (String) reader.getStringFieldValue().elementAt(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if parsing failed, as in loadState.
        resetFlags();
    }


    /**
     * Bag slots are reset to placeholders, and every item that is neither equipment nor a bag goes
     * into a new itemStore that replaces the previous one. slotItems is not cleared, so slots
     * absent from the message keep their old items.
     */
    public final void loadItems(byte[] data) {
        try {
            RoleItems ri = RoleItems.parseFrom(data);
            int itemCount = ri.getItemKeys().size();

            for (int slot = 0; slot < 3; slot++) {
                bag[slot] = new Item();
                bag[slot].setName("B-" + slot);
                bag[slot].setDescription("未开启");
            }

            Vector extraItems = new Vector();
            String key;
            int idx;
            for (int i = 0; i < itemCount; i++) {
                key = (String) ri.getItemKeys().elementAt(i);
                Item item = Item.parse(((ByteString) ri.getItems().elementAt(i)).toByteArray());
                item.setName(key);

                // The key prefix picks the destination: "0-3" goes to slotItems[3] only if uid >
                // -1, "A-1" goes to bag[1] with a description ending in 2, and anything else goes
                // to the general list.
                switch (key.charAt(0)) {
                    case '0':
                        idx = Integer.parseInt(key.substring(2));
                        if (item.getUid() > -1L) {
                            slotItems[idx] = item;
                        }
                        break;

                    case 'A':
                        idx = Integer.parseInt(key.substring(2));
                        bag[idx] = item;
                        bag[idx].setDescription("背包" + (idx + 1));
                        bag[idx].setIconName("itemnone");
                        break;

                    default:
                        extraItems.addElement(item);
                }
            }

            // Copied into an array because ItemList is built from an Item[].
            Item[] others = new Item[extraItems.size()];
            int count = extraItems.size();

            for (int i = 0; i < count; ++i) {
                others[i] = (Item) extraItems.elementAt(i);
            }

            itemStore = new ItemList(others);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies changes keyed as in loadItems. An item with uid -1 or lower means removal: it clears
     * an equipment slot or removes a list entry.
     */
    public final void updateItems(byte[] data) {
        try {
            RoleItems ri = RoleItems.parseFrom(data);

            int itemCount = ri.getItemKeys().size();

            for (int i = 0; i < itemCount; ++i) {
                String key = (String) ri.getItemKeys().elementAt(i);
                Item item = Item.parse(((ByteString) ri.getItems().elementAt(i)).toByteArray());
                item.setName(key);

                switch (key.charAt(0)) {
                    case '0':
                        int idx1 = Integer.parseInt(key.substring(2));

                        if (item.getUid() > -1L) {
                            slotItems[idx1] = item;
                        } else {
                            slotItems[idx1] = null;
                        }
                        break;

                    case 'A':
                        int idx = Integer.parseInt(key.substring(2));
                        bag[idx] = item;
                        bag[idx].setDescription("背包" + (idx + 1));
                        bag[idx].setIconName("itemnone");
                        break;

                    default:
                        // Four list cases. An unknown name with a valid uid is appended, and count
                        // is bumped with the vector so the two stay in step. A known name with a
                        // valid uid is replaced in place, and a known name with uid <= -1 is
                        // removed. An unknown name with uid <= -1 is ignored.
                        if (itemStore.findByName(key) == null) {
                            if (item.getUid() > -1L) {
                                ItemList store = itemStore;
                                store.items.addElement(item);
                                store.count++;
                            }
                        } else if (item.getUid() > -1L) {
                            int index = itemStore.indexOfName(key);
                            if (index >= 0) {
                                itemStore.items.setElementAt(item, index);
                            }
                        } else {
                            itemStore.removeByName(key);
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onValueChanged(AbstractMessage msg, short eventType) {
    }

    /**
     * Returns cachedState unless it is -1; in that case the code is recomputed from stats[2] and
     * stats[1] on each call.
     */
    public final int getCurrentState() {
        return cachedState == -1 ? computeState(getInstance().stats[2], getInstance().stats[1]) : cachedState;
    }

    /**
     * Professions 1 to 4 map to 2p-1 when sex is 0 and to 2p otherwise; e.g. profession 3 with sex
     * 1 gives 6. Profession 5 gives 9 for either sex, and any other value gives 0.
     */
    public static int computeState(int profession, int sex) {
        int result = 0;

        switch (profession) {
            case 1:
                if (sex == 0) {
                    result = 1;
                } else {
                    result = 2;
                    return result;
                }

                return result;
            case 2:
                if (sex == 0) {
                    result = 3;
                } else {
                    result = 4;
                    return result;
                }

                return result;
            case 3:
                if (sex == 0) {
                    result = 5;
                } else {
                    result = 6;
                    return result;
                }

                return result;
            case 4:
                if (sex == 0) {
                    result = 7;
                } else {
                    result = 8;
                    return result;
                }

                return result;
            case 5:
                result = 9;
                return result;
            default:
                return result;
        }
    }

    /**
     * Same mapping as computeState(stats[2], stats[1]) read from the shared instance; e.g.
     * profession 2 with sex 0 gives 3.
     */
    public static int getStateFromStats() {
        int profession = getInstance().stats[2];

        int result;
        int state;
        switch (profession) {
            case 0:
                result = 0;
                break;
            case 1:
                if (getInstance().stats[1] == 0) {
                    state = 1;
                } else {
                    state = 2;
                    return state;
                }

                return state;
            case 2:
                if (getInstance().stats[1] == 0) {
                    state = 3;
                } else {
                    state = 4;
                    return state;
                }

                return state;
            case 3:
                if (getInstance().stats[1] == 0) {
                    state = 5;
                } else {
                    state = 6;
                    return state;
                }

                return state;
            case 4:
                if (getInstance().stats[1] == 0) {
                    state = 7;
                } else {
                    state = 8;
                    return state;
                }

                return state;
            case 5:
                state = 9;
                return state;
            default:
                result = 0;
        }

        return result;
    }

    /**
     * Null until loadItems succeeds; updateItems and InventoryPanel read it directly.
     */
    public ItemList itemStore;
    /**
     * Eight string fields indexed directly by the message's string field index.
     */
    public String[] names = new String[8];
    /**
     * -1 marks no cached value for getCurrentState.
     */
    private int cachedState = -1;
}
