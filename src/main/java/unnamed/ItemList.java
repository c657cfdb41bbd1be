/*
 * Keeps an ordered collection of Item objects in a Vector and offers lookups by name or uid, plus
 * filters that copy matching items into new arrays. The instance methods scan the wrapped Vector
 * through get, which bounds-checks every index, while the static filters work straight on caller
 * arrays, and exclude wraps its source in a temporary ItemList first. The public count field is
 * raised by the constructor and lowered by removeByName so that it tracks the Vector size. Most
 * filters return null when nothing matches, but filterByType, withoutFlag4 and exclude return an
 * empty array instead.
 */
package unnamed;

import java.util.Vector;

public final class ItemList {
    public Vector items = new Vector();
    public int count;

    /**
     * Copies the array's elements in order, including any null entries, and counts each one; a
     * null array leaves the list empty with count 0.
     */
    public ItemList(Item[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                Item item = array[i];
                items.addElement(item);
                count++;
            }
        }
    }

    /**
     * Returns the position of the first item whose name equals the argument, or -1 when no item
     * matches or the list is empty.
     */
    public final int indexOfName(String name) {
        int idx = -1;
        for (int i = 0, len = items.size(); i < len; i++) {
            if (get(i).getName().equals(name)) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Removes only the first item whose name matches and decrements count to stay equal to the
     * Vector size; the loop stops right after the removal, so the cached length never runs past
     * the shrunken Vector.
     */
    public final void removeByName(String name) {
        for (int i = 0, len = items.size(); i < len; i++) {
            if (get(i).getName().equals(name)) {
                if (i < 0 || i > items.size() - 1) {
                    throw new ArrayIndexOutOfBoundsException();
                }
                items.removeElementAt(i);
                count--;
                break;
            }
        }
    }

    /**
     * Accepts only 0 to size-1 and throws ArrayIndexOutOfBoundsException for anything else,
     * including any index on an empty list.
     */
    public final Item get(int index) {
        if (index < 0 || index > items.size() - 1) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return (Item) items.elementAt(index);
    }

    /**
     * Linear scan that returns the first item with an equal name, or null when none matches.
     */
    public final Item findByName(String name) {
        Item result = null;
        int i = 0;
        for (int size = items.size(); i < size; i++) {
            Item item = get(i);
            if (item.getName().equals(name)) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * With subType > 0 an item must match the sub type, and also the main type when mainType > 0;
     * with subType <= 0 only the main type is compared. For example, (3, 0) keeps every item of
     * sub type 3, while (0, 5) keeps every item of main type 5.
     */
    public final Item[] filterByKind(int subType, int mainType) {
        Vector results = new Vector();
        Item[] filtered = null;
        for (int i = 0, size = items.size(); i < size; i++) {
            Item item = (Item) items.elementAt(i);
            byte itemSubType = item.getSubType();
            byte itemMainType = item.getMainType();
            if (subType > 0) {
                if (itemSubType == subType) {
                    if (mainType > 0) {
                        if (itemMainType == mainType) {
                            results.addElement(item);
                        }
                    } else {
                        results.addElement(item);
                    }
                }
            } else if (itemMainType == mainType) {
                results.addElement(item);
            }
        }

        // Leaves filtered as null when nothing matched, so callers receive null rather than an
        // empty array.
        if (results.size() > 0) {
            filtered = new Item[results.size()];
            for (int i = 0; i < filtered.length; i++) {
                filtered[i] = (Item) results.elementAt(i);
            }
        }
        return filtered;
    }

    /**
     * Returns the first item whose uid equals id, or null when none matches.
     */
    public final Item findById(long id) {
        Item result = null;
        int i = 0;
        for (int size = items.size(); i < size; i++) {
            Item item = get(i);
            if (item.getUid() == id) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * Drops every source item that is the same object as an entry of excluded; the test is
     * reference identity, not equals. A null source gives null, a null excluded gives back the
     * source array itself, and removing every item gives an empty array.
     */
    public static Item[] exclude(Item[] source, Item[] excluded) {
        if (source == null) {
            return null;
        }
        if (excluded == null) {
            return source;
        }
        ItemList list = new ItemList(source);
        Item[] result;
        if (excluded == null) {
            result = new Item[list.items.size()];
            for (int i = 0, j = list.items.size(); i < j; i++) {
                result[i] = list.get(i);
            }
        } else {
            Vector filtered = new Vector();
            for (int i = 0, size = list.items.size(); i < size; i++) {
                Item item = list.get(i);
                boolean found = false;
                for (int j = 0; j < excluded.length; j++) {
                    if (item == excluded[j]) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    filtered.addElement(item);
                }
            }
            result = new Item[filtered.size()];
            if (filtered.size() > 0) {
                for (int i = 0; i < result.length; i++) {
                    result[i] = (Item) filtered.elementAt(i);
                }
            }
        }
        return result;
    }

    /**
     * Keeps items whose extra flag is set and returns null when the input is null or nothing
     * qualifies; each element must be non-null.
     */
    public static Item[] filterByFlag(Item[] items, int flag) {
        Item[] result = null;
        if (items == null) {
            return null;
        }
        Vector collected = new Vector();
        for (int i = 0; i < items.length; i++) {
            if (items[i].hasExtraFlag(flag)) {
                collected.addElement(items[i]);
            }
        }
        if (collected.size() > 0) {
            result = new Item[collected.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (Item) collected.elementAt(i);
            }
        }
        return result;
    }

    /**
     * Mirror of filterByFlag: keeps items whose extra flag is not set, again returning null for
     * null input or an empty result.
     */
    public static Item[] filterByNotFlag(Item[] items, int flag) {
        Item[] result = null;
        if (items == null) {
            return null;
        }
        Vector collected = new Vector();
        for (int i = 0; i < items.length; i++) {
            if (!items[i].hasExtraFlag(flag)) {
                collected.addElement(items[i]);
            }
        }
        if (collected.size() > 0) {
            result = new Item[collected.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (Item) collected.elementAt(i);
            }
        }
        return result;
    }

    /**
     * Keeps items for which hasFlag(type) holds; unlike the static filters it always returns an
     * array, which is empty when nothing matches.
     */
    public final Item[] filterByType(int type) {
        Vector results = new Vector();
        for (int i = 0, size = items.size(); i < size; i++) {
            Item item = get(i);
            if (item.hasFlag(type)) {
                results.addElement(item);
            }
        }
        Item[] filtered = new Item[results.size()];
        for (int i = 0; i < filtered.length; i++) {
            filtered[i] = (Item) results.elementAt(i);
        }
        return filtered;
    }

    /**
     * Keeps items with the exact sub type; a null input comes back as null, and no match also
     * yields null.
     */
    public static Item[] filterBySubType(Item[] items, int subType) {
        Item[] result = null;
        if (items == null) {
            return items;
        }
        Vector collected = new Vector();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getSubType() == subType) {
                collected.addElement(items[i]);
            }
        }
        if (collected.size() > 0) {
            result = new Item[collected.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (Item) collected.elementAt(i);
            }
        }
        return result;
    }

    /**
     * Keeps items without bind flag 4 and returns an empty array rather than null when every item
     * carries it; the for-each loop needs a non-null array.
     */
    public static Item[] withoutFlag4(Item[] items) {
        Vector filtered = new Vector();
        for (Item item : items) {
            if (!item.hasBindFlag(4)) {
                filtered.addElement(item);
            }
        }
        Item[] result = new Item[filtered.size()];

        for (int i = 0; i < result.length; i++) {
            result[i] = (Item) filtered.elementAt(i);
        }

        return result;
    }

    /**
     * Builds a new item with uid 0 that copies the template, icon and description of source and
     * whose count is the sum over every listed item with the same template id. For example, stacks
     * of 5 and 3 for that template give 8. Source adds to the sum only if it is itself in the
     * list.
     */
    public final Item copyWithTotal(Item source) {
        Item merged = new Item();
        merged.setUid(0L);
        merged.setTemplateId(source.getTemplateId());
        merged.setIconName(source.getIconName());
        merged.setDescription(source.getDescription());

        int total = 0;
        for (int i = 0, size = items.size(); i < size; i++) {
            Item item = get(i);
            if (item.getTemplateId() == source.getTemplateId()) {
                total += item.getCount();
            }
        }

        merged.setCount(total);
        return merged;
    }

    /**
     * The comparison code picks the test against level: 0 means greater, 1 equal, 2 less, 3
     * greater or equal and 4 less or equal. Any other code collects nothing and so returns null.
     */
    public static Item[] filterByLevel(Item[] items, int level, int comparison) {
        Item[] result = null;
        if (items == null) {
            return items;
        }
        Vector collected = new Vector();
        for (int i = 0; i < items.length; i++) {
            switch (comparison) {
                case 0:
                    if (items[i].getLevel() > level) {
                        collected.addElement(items[i]);
                    }
                    break;
                case 1:
                    if (items[i].getLevel() == level) {
                        collected.addElement(items[i]);
                    }
                    break;
                case 2:
                    if (items[i].getLevel() < level) {
                        collected.addElement(items[i]);
                    }
                    break;
                case 3:
                    if (items[i].getLevel() >= level) {
                        collected.addElement(items[i]);
                    }
                    break;
                case 4:
                    if (items[i].getLevel() <= level) {
                        collected.addElement(items[i]);
                    }
                    break;
            }
        }
        if (collected.size() > 0) {
            result = new Item[collected.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (Item) collected.elementAt(i);
            }
        }
        return result;
    }

    /**
     * Keeps items whose quality equals qualityLevel; the third argument is never read.
     */
    public static Item[] filterByQuality(Item[] items, int qualityLevel, int nouse) {
        Item[] result = null;
        if (items == null) {
            return items;
        }
        Vector collected = new Vector();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getQuality() == qualityLevel) {
                collected.addElement(items[i]);
            }
        }
        if (collected.size() > 0) {
            result = new Item[collected.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (Item) collected.elementAt(i);
            }
        }
        return result;
    }
}
