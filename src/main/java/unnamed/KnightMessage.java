/*
 * Holds one decoded record of knight-related fields, mixing repeated ints, strings and embedded
 * messages with flagged scalars, and converts it to and from a tagged binary form. parseFrom fills
 * a KnightMessageBuilder from a byte array, and the constructor takes over the builder's values
 * and Vector references. The constructor can also be reached through newBuilder and the public
 * constructor. getSerializedSize and writeTo cover the same fields in the same order, so the
 * computed size matches the bytes written. Scalars and skillTree are included only when flagged,
 * and the four vectors always.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class KnightMessage
  extends AbstractMessage
{
  /**
   * Handed to each ByteArrayCodedInput that parseFrom creates.
   */
  private static ExtensionRegistry factory = new EmptyExtensionRegistry();
  private final Vector knightIds;
  private final Vector prefixIds;
  /**
   * Null until tag 3 is read; hasSkillTree records whether it holds a value.
   */
  private final ByteString skillTree;
  private final boolean hasSkillTree;
  private final int luPrestige;
  private final boolean hasLuPrestige;
  /**
   * Stays false when absent, and only hasIsBattle separates an absent flag from an explicit false.
   */
  private final boolean isBattle;
  private final boolean hasIsBattle;
  private final Vector monsterNames;
  private final int sucRate;
  private final boolean hasSucRate;
  private final Vector awardItems;
  
  /**
   * Public so that callers can fill a builder from newBuilder and wrap it; the builder's vectors
   * are shared, not copied.
   */
  public KnightMessage(KnightMessageBuilder paramKnightMessageBuilder)
  {
    this(paramKnightMessageBuilder, (byte)0);
  }
  
  public static KnightMessageBuilder newBuilder()
  {
    return new KnightMessageBuilder();
  }
  
  private KnightMessage(KnightMessageBuilder paramKnightMessageBuilder, byte paramByte)
  {
    this.knightIds = paramKnightMessageBuilder.knightIds;
    this.prefixIds = paramKnightMessageBuilder.prefixIds;
    this.skillTree = paramKnightMessageBuilder.skillTree;
    this.hasSkillTree = paramKnightMessageBuilder.hasSkillTree;
    this.luPrestige = paramKnightMessageBuilder.luPrestige;
    this.hasLuPrestige = paramKnightMessageBuilder.hasLuPrestige;
    this.isBattle = paramKnightMessageBuilder.isBattle;
    this.hasIsBattle = paramKnightMessageBuilder.hasIsBattle;
    this.monsterNames = paramKnightMessageBuilder.monsterNames;
    this.sucRate = paramKnightMessageBuilder.sucRate;
    this.hasSucRate = paramKnightMessageBuilder.hasSucRate;
    this.awardItems = paramKnightMessageBuilder.awardItems;
  }
  
  /**
   * Returns the live Vector of Integer values, so changes to it alter later sizing and writing.
   */
  public final Vector getKnightIds()
  {
    return this.knightIds;
  }
  
  public final Vector getPrefixIds()
  {
    return this.prefixIds;
  }
  
  /**
   * Returns null when the message carried no skill_tree.
   */
  public final ByteString getSkillTree()
  {
    return this.skillTree;
  }
  
  public final int getLuPrestige()
  {
    return this.luPrestige;
  }
  
  public final boolean isBattle()
  {
    return this.isBattle;
  }
  
  public final Vector getMonsterNames()
  {
    return this.monsterNames;
  }
  
  public final int getSucRate()
  {
    return this.sucRate;
  }
  
  public final Vector getAwardItems()
  {
    return this.awardItems;
  }
  
  @Override
  public final String toString()
  {
    // Vectors always appear, even when empty, while flagged fields appear only when set.
    String str = getClass().getName() + "(";
    str = str + "knight_id = " + this.knightIds + "   ";
    str = str + "prefix_id = " + this.prefixIds + "   ";
    if (this.hasSkillTree) {
      str = str + "skill_tree = " + this.skillTree + "   ";
    }
    if (this.hasLuPrestige) {
      str = str + "lu_prestige = " + this.luPrestige + "   ";
    }
    if (this.hasIsBattle) {
      str = str + "is_battle = " + this.isBattle + "   ";
    }
    str = str + "monster_name = " + this.monsterNames + "   ";
    if (this.hasSucRate) {
      str = str + "suc_rate = " + this.sucRate + "   ";
    }
    str = str + "award_items = " + this.awardItems + "   ";
    return str + ")";
  }
  
  @Override
  protected final int getSerializedSize()
  {
    int i = 0;
    // Kind 2 matches the Integer elements parseFrom stores for knight and prefix ids. Kind 1 below
    // is used for Strings and kind 6 for ByteStrings.
    i += RepeatedSizes.repeatedSize(1, 2, this.knightIds);
    i += RepeatedSizes.repeatedSize(2, 2, this.prefixIds);
    Object localObject;
    if (this.hasSkillTree)
    {
      // Counted as tag, then a varint holding the byte count, then the bytes themselves. A 20-byte
      // tree with a one-byte tag costs 1 + 1 + 20 = 22.
      localObject = this.skillTree;
      int j = 0;
      j += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
      j += CodedSizes.varintSize(((ByteString)localObject).size());
      j += ((ByteString)localObject).size();
      i += j;
    }
    int k;
    if (this.hasLuPrestige)
    {
      localObject = this.luPrestige;
      k = 0;
      // Only non-negative values are passed to varintSize; negative ones take the fixed ten-byte
      // cost.
      if (((Integer)localObject).intValue() >= 0)
      {
        k += CodedSizes.varintSize(WireFormat.makeTag(4, 0));
        k += CodedSizes.varintSize(((Integer)localObject).intValue());
      }
      else
      {
        // a negative int32 is encoded as a ten-byte varint
        k += CodedSizes.varintSize(WireFormat.makeTag(4, 0));
        k += 10;
      }
      i += k;
    }
    int m;
    if (this.hasIsBattle)
    {
      // A bool always takes one value byte after its tag, so the boolean itself is never
      // inspected.
      localObject = this.isBattle;
      m = 0;
      m += CodedSizes.varintSize(WireFormat.makeTag(5, 0));
      m++;
      i += m;
    }
    i += RepeatedSizes.repeatedSize(6, 1, this.monsterNames);
    if (this.hasSucRate)
    {
      localObject = this.sucRate;
      int n = 0;
      if (((Integer)localObject).intValue() >= 0)
      {
        n += CodedSizes.varintSize(WireFormat.makeTag(7, 0));
        n += CodedSizes.varintSize(((Integer)localObject).intValue());
      }
      else
      {
        n += CodedSizes.varintSize(WireFormat.makeTag(7, 0));
        n += 10;
      }
      i += n;
    }
    i += RepeatedSizes.repeatedSize(8, 6, this.awardItems);
    return i;
  }
  
  @Override
  protected final void writeTo(CodedOutput paramCodedWriter)
    throws IOException
  {
    // Fields 1 to 8 are written in order under the same conditions getSerializedSize counts, so
    // changing one side without the other makes the declared size wrong.
    paramCodedWriter.writeRepeated(1, 2, this.knightIds);
    paramCodedWriter.writeRepeated(2, 2, this.prefixIds);
    if (this.hasSkillTree) {
      // Sent through writeMessage, which getSerializedSize counts as tag, length and bytes.
      paramCodedWriter.writeMessage(3, this.skillTree);
    }
    if (this.hasLuPrestige) {
      paramCodedWriter.writeInt32(4, this.luPrestige);
    }
    if (this.hasIsBattle) {
      paramCodedWriter.writeBool(5, this.isBattle);
    }
    paramCodedWriter.writeRepeated(6, 1, this.monsterNames);
    if (this.hasSucRate) {
      paramCodedWriter.writeInt32(7, this.sucRate);
    }
    paramCodedWriter.writeRepeated(8, 6, this.awardItems);
    paramCodedWriter.flush();
  }
  
  public static KnightMessage parseFrom(byte[] paramArrayOfByte)
    throws IOException
  {
    // Loops until readTag returns zero or less. Values 1 to 8 fill the builder and anything else
    // is passed to skipField.
    CodedInput localCodedReader = new ByteArrayCodedInput(paramArrayOfByte, factory);
    int i = localCodedReader.readTag();
    KnightMessageBuilder localKnightMessageBuilder = new KnightMessageBuilder();
    while (i > 0)
    {
      String str;
      ByteString localItemRef;
      switch (i)
      {
      default: 
        localCodedReader.skipField();
        break;
      case 1: 
        // Each tag-1 occurrence appends one boxed Integer, so ids keep wire order and duplicates
        // are kept.
        int j = localCodedReader.readInt32();
        if (!localKnightMessageBuilder.hasKnightIds) {
          localKnightMessageBuilder.hasKnightIds = true;
        }
        localKnightMessageBuilder.knightIds.addElement(new Integer(j));
        break;
      case 2: 
        int k = localCodedReader.readInt32();
        if (!localKnightMessageBuilder.hasPrefixIds) {
          localKnightMessageBuilder.hasPrefixIds = true;
        }
        localKnightMessageBuilder.prefixIds.addElement(new Integer(k));
        break;
      case 3: 
        // The bytes are kept as a ByteString, and a second tag 3 replaces the first.
        localKnightMessageBuilder.skillTree = localCodedReader.readMessage();
        localKnightMessageBuilder.hasSkillTree = true;
        break;
      case 4: 
        localKnightMessageBuilder.luPrestige = localCodedReader.readInt32();
        localKnightMessageBuilder.hasLuPrestige = true;
        break;
      case 5: 
        localKnightMessageBuilder.isBattle = localCodedReader.readBool();
        localKnightMessageBuilder.hasIsBattle = true;
        break;
      case 6: 
        str = localCodedReader.readString();
        if (!localKnightMessageBuilder.hasMonsterNames) {
          localKnightMessageBuilder.hasMonsterNames = true;
        }
        localKnightMessageBuilder.monsterNames.addElement(str);
        break;
      case 7: 
        localKnightMessageBuilder.sucRate = localCodedReader.readInt32();
        localKnightMessageBuilder.hasSucRate = true;
        break;
      case 8: 
        localItemRef = localCodedReader.readMessage();
        if (!localKnightMessageBuilder.hasAwardItems) {
          localKnightMessageBuilder.hasAwardItems = true;
        }
        localKnightMessageBuilder.awardItems.addElement(localItemRef);
      }
      i = localCodedReader.readTag();
    }
    // Input with no tags gives empty vectors, a null skillTree and every flag false.
    return new KnightMessage(localKnightMessageBuilder);
  }
}
