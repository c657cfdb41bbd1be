/*
 * Turns an EquipRefineData record into display-ready attribute lists and renders them as colored
 * rich-text blocks. parse copies three groups of parallel type and value arrays, primary with
 * optional bonuses, secondary with a slot capacity, and extra, plus a few scalars. Any exception
 * while copying makes parse return null. The describe methods then walk those arrays with
 * StatDescriber and RichTextLayout, joining entries with "/m".
 */
package unnamed;

public final class ItemStats {
    public static ItemStats parse(EquipRefineData data) {
        try {
            ItemStats stats = new ItemStats();
            stats.name = data.getDesc();
            // Stored as a short and shown as a percentage by describeQuality.
            stats.qualityBonus = (short) data.getSpiritUpgradeRate();

            if (data.getRefinePropIds() != null) {
                stats.hasPrimary = true;
                int size = data.getRefinePropIds().size();
                stats.primaryTypes = new byte[size];
                stats.primaryValues = new int[size];
                // The refine level sets primaryCount, and per-attribute bonuses are copied only
                // when it is positive; at level 0 primaryBonuses stays null.
                stats.primaryCount = (byte) data.getRefineLevel();

                if (stats.primaryCount > 0) {
                    stats.primaryBonuses = new int[size];
                }

                // Id, base value and bonus lists are read at the same index, so a value or bonus
                // list shorter than the id list throws, and the catch turns that into a null
                // result.
                for (int i = 0; i < size; i++) {
                    stats.primaryTypes[i] = ((Integer) data.getRefinePropIds().elementAt(i)).byteValue();
                    stats.primaryValues[i] = ((Integer) data.getRefinePropBaseValues().elementAt(i)).intValue();

                    if (stats.primaryBonuses != null) {
                        stats.primaryBonuses[i] = ((Integer) data.getRefineIncreaseValues().elementAt(i)).intValue();
                    }
                }
            }

            // The capacity is stored even when no secondary attributes are filled, which lets
            // describeSecondary show empty slots.
            stats.secondaryCount = (byte) data.getAddMaxCount();
            if (data.getAddMaxCount() > 0) {
                stats.hasSecondary = true;
                if (data.getAddPropIds() != null) {
                    // Only filled attributes are copied, so secondaryTypes may be shorter than
                    // secondaryCount.
                    int size = data.getAddPropIds().size();
                    stats.secondaryTypes = new byte[size];
                    stats.secondaryValues = new int[size];
                    for (int i = 0; i < size; i++) {
                        stats.secondaryTypes[i] = ((Integer) data.getAddPropIds().elementAt(i)).byteValue();
                        stats.secondaryValues[i] = ((Integer) data.getAddPropValues().elementAt(i)).intValue();
                    }
                }
            }

            // Both scalars are copied as returned; tier is narrowed to a byte.
            stats.tier = (byte) data.getSmeltPropIds();
            stats.slotCount = data.getSmeltPropValues();

            if (data.getEngravedPropIds() != null) {
                int size = data.getEngravedPropIds().size();
                stats.extraTypes = new byte[size];
                stats.extraValues = new int[size];
                for (int i = 0; i < size; i++) {
                    stats.extraTypes[i] = ((Integer) data.getEngravedPropIds().elementAt(i)).byteValue();
                    stats.extraValues[i] = ((Integer) data.getEngravedPropValues().elementAt(i)).intValue();
                }
            }

            return stats;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Header with the "+level" tag only when primaryCount is positive, then the quality
     * percentage, then one line per primary attribute followed by its bonus when that bonus is
     * positive. Needs primaryValues, so it is only usable when parse found primary ids.
     */
    public final StringBuffer describeQuality() {
        StringBuffer sb = new StringBuffer();
        sb.append(RichTextLayout.colorTag(0xFFFF, "★灵★ :"));
        if (primaryCount > 0) {
            sb.append(RichTextLayout.colorTag(0xFF00, "+" + primaryCount));
        }
        sb.append("    ");
        sb.append("品质提升:");
        sb.append(qualityBonus);
        sb.append('%');
        sb.append("/m");

        for (int i = 0; i < primaryValues.length; i++) {
            sb.append(RichTextLayout.colorTag(0xFFFF, StatDescriber.describeAttribute(primaryTypes[i], primaryValues[i]).toString()));
            if (primaryBonuses != null && primaryBonuses[i] > 0) {
                sb.append(RichTextLayout.colorTag(0xFF00, "+" + primaryBonuses[i])).append("/m");
            } else {
                sb.append("/m");
            }
        }

        return sb;
    }

    public final StringBuffer describeSecondary() {
        StringBuffer sb = new StringBuffer();
        // The header shows filled over capacity; with 2 filled and a capacity of 4 it reads (2/4),
        // followed by two attribute lines and two empty-slot lines.
        sb.append(RichTextLayout.colorTag(0xFF00, "★魂★ :(" + secondaryTypes.length + "/" + secondaryCount + ")")).append("/m");
        for (int i = 0; i < secondaryCount; i++) {
            if (i < secondaryTypes.length) {
                sb.append(RichTextLayout.colorTag(0xFF00, StatDescriber.describeAttribute(secondaryTypes[i], secondaryValues[i]).toString() + " (可转移)")).append("/m");
            } else {
                sb.append(RichTextLayout.colorTag(0xFF00, "空魂位")).append("/m");
            }
        }
        return sb;
    }

    /**
     * Lists every extra attribute under one header; extraTypes must have been filled by parse.
     */
    public final StringBuffer describeExtra() {
        StringBuffer sb = new StringBuffer();
        sb.append(RichTextLayout.colorTag(0xEE9C00, "●铭刻")).append("/m");
        for (int i = 0; i < extraTypes.length; i++) {
            sb.append(RichTextLayout.colorTag(0xEE9C00, StatDescriber.describeAttribute(extraTypes[i], extraValues[i]).toString())).append("/m");
        }
        return sb;
    }

    String name;
    boolean hasPrimary;
    public byte primaryCount;
    private byte[] primaryTypes;
    private int[] primaryValues;
    private int[] primaryBonuses;
    boolean hasSecondary;
    private byte secondaryCount;
    public byte[] secondaryTypes;
    public int[] secondaryValues;
    byte tier;
    int slotCount;
    private byte[] extraTypes;
    private int[] extraValues;
    private short qualityBonus;
}
