/*
 * Stages SellListMessage values. Every list starts as an empty Vector, so parseFrom can append
 * without null checks. Each list and optional scalar has a has-flag that parseFrom raises on the
 * field's first arrival. Some members are public and the others are package-private.
 */
package unnamed;

import java.util.Vector;

public final class SellListMessageBuilder {


    SellListMessageBuilder() {
        super();
        this.hasOperationType = false;
        this.itemList = new Vector();
        this.hasItemList = false;
        this.hasPageInfo = false;
        this.sellPlayerIds = new Vector();
        this.hasSellPlayerIds = false;
        this.sellPlayerNames = new Vector();
        this.hasSellPlayerNames = false;
        this.moneyList = new Vector();
        this.hasMoneyList = false;
        this.validTimes = new Vector();
        this.hasValidTimes = false;
    }

    int operationType;
    boolean hasOperationType;

    public Vector itemList;
    public boolean hasItemList;

    public ByteString pageInfo;
    public boolean hasPageInfo;

    Vector sellPlayerIds;
    boolean hasSellPlayerIds;

    Vector sellPlayerNames;
    boolean hasSellPlayerNames;

    public Vector moneyList;
    public boolean hasMoneyList;

    public Vector validTimes;
    public boolean hasValidTimes;
}
