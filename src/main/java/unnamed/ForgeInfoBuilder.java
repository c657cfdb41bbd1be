/*
 * A mutable holder that ForgeInfo copies one field at a time. Each value counts only when its
 * matching Set flag is true, and subItemIds starts as an empty Vector that ForgeInfo later shares.
 */
package unnamed;

import java.util.Vector;

public final class ForgeInfoBuilder {
    public int forgeType;
    public long mainItemId;
    public int mainSoulIndex;
    public int subSoulIndex;
    ByteString stone;
    int spendMoney;
    String punishDesc;
    int successRate;
    public int moneyType;
    int maintainItemTmplId;
    public boolean useMaintainItem;
    public ByteString assistItem;
    public boolean forgeTypeSet = false;
    public boolean mainItemIdSet = false;
    public Vector subItemIds = new Vector();
    public boolean subItemIdsSet = false;
    public boolean mainSoulIndexSet = false;
    public boolean subSoulIndexSet = false;
    boolean stoneSet = false;
    boolean spendMoneySet = false;
    boolean punishDescSet = false;
    boolean successRateSet = false;
    public boolean moneyTypeSet = false;
    boolean maintainItemTmplIdSet = false;
    public boolean useMaintainItemSet = false;
    public boolean assistItemSet = false;

    /**
     * Package-private; outside the package, ForgeInfo.newBuilder is the way to get one.
     */
    ForgeInfoBuilder() {
    }
}
