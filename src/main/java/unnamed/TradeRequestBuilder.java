/*
 * Fully public, mutable store for a TradeRequest. Each of the nine values has a matching flag that
 * parseFrom or a caller must raise. The TradeRequest constructor checks the flags of the session
 * id and both player ids, and copies the other values together with their flags.
 */
package unnamed;

public final class TradeRequestBuilder {
    public int sessionID;
    public boolean sessionIDSet = false;
    public int requestPlayerID;
    public boolean requestPlayerIDSet = false;
    public String requestPlayerName;
    public boolean requestPlayerNameSet = false;
    public int requestPlayerTradeStatus;
    public boolean requestPlayerTradeStatusSet = false;
    public ByteString requestPlayerTradeItem;
    public boolean requestPlayerTradeItemSet = false;
    public int responsePlayerID;
    public boolean responsePlayerIDSet = false;
    public String responsePlayerName;
    public boolean responsePlayerNameSet = false;
    public int responsePlayerTradeStatus;
    public boolean responsePlayerTradeStatusSet = false;
    public ByteString responsePlayerTradeItem;
    public boolean responsePlayerTradeItemSet = false;

    TradeRequestBuilder() {
    }
}
