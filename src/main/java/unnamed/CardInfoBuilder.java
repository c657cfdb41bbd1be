/*
 * Mutable holder filled by callers in this package; each value counts only once its has flag is
 * set true.
 */
package unnamed;

public final class CardInfoBuilder
{

  public String cardNo;

  public String cardPwd;

  public String cardCurrency;

  public String cardType;

  public boolean hasCardNo = false;

  public boolean hasCardPwd = false;

  public boolean hasCardCurrency = false;

  public boolean hasCardType = false;

  CardInfoBuilder()
  {}
}
