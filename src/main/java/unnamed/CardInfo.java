/*
 * Holds four string fields of card data, all mandatory, and writes them as numbered fields 1 to 4.
 * A CardInfoBuilder from newBuilder() is filled by setting each value together with its has flag.
 * The constructor copies the values only when every flag is true. getSerializedSize and writeTo
 * walk the same fields in the same order, so their results must stay in step when a field is
 * added.
 */
package unnamed;

import java.io.IOException;

/**
 * Card data message: card number, password, currency and type.
 * All four fields are required.
 */
public final class CardInfo extends AbstractMessage
{
  
  private final String cardNo;
  
  private final String cardPwd;
  
  private final String cardCurrency;
  
  private final String cardType;
  
  private static ExtensionRegistry registry = new EmptyExtensionRegistry();
  
  public CardInfo(CardInfoBuilder builder)
  {
    // Any false flag rejects the whole builder; with only cardNo and cardType flagged, the message
    // reads cardPwd:false and cardCurrency:false.
    if (!builder.hasCardNo || !builder.hasCardPwd || !builder.hasCardCurrency || !builder.hasCardType) {
      String missingFields = "Not all required fields were included, "
        + " cardNo:" + builder.hasCardNo
        + " cardPwd:" + builder.hasCardPwd
        + " cardCurrency:" + builder.hasCardCurrency
        + " cardType:" + builder.hasCardType
        + ", all fields that are false are mandatory but were not added";
      throw new MissingFieldException(missingFields);
    }
    this.cardNo = builder.cardNo;
    this.cardPwd = builder.cardPwd;
    this.cardCurrency = builder.cardCurrency;
    this.cardType = builder.cardType;
  }

  public static CardInfoBuilder newBuilder()
  {
    return new CardInfoBuilder();
  }

  @Override
  public final String toString()
  {
    String s = getClass().getName() + "(";
    s += "cardNo = " +  cardNo + "   ";
    s += "cardPwd = " +  cardPwd + "   ";
    s += "cardCurrency = " +  cardCurrency + "   ";
    s += "cardType = " +  cardType + "   ";
    s += ")";
    return s;
  }

  @Override
  protected final int getSerializedSize()
  {
    int sSize = 0;
    // Each term here must match a writeField call in writeTo with the same field number and value.
    sSize += CodedSizes.computeFieldSize(1, cardNo);
    sSize += CodedSizes.computeFieldSize(2, cardPwd);
    sSize += CodedSizes.computeFieldSize(3, cardCurrency);
    sSize += CodedSizes.computeFieldSize(4, cardType);
    return sSize;
  }

  @Override
  protected final void writeTo(CodedOutput writer) throws IOException 
  {
    writer.writeField(1, cardNo);
    writer.writeField(2, cardPwd);
    writer.writeField(3, cardCurrency);
    writer.writeField(4, cardType);
    writer.flush();
  }
}
