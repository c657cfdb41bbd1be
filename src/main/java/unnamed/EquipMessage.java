/*
 * Holds one decoded set of equipment fields and converts it to and from a tagged binary form in
 * the protobuf wire style. parseFrom reads tags from a byte array into an EquipMessageBuilder, and
 * the constructor then takes over the builder's values and its two Vector references.
 * getSerializedSize and writeTo walk the same fields in the same order, so the size one reports
 * matches what the other emits. Each scalar travels with a has-flag that decides whether it is
 * printed, sized and written. The two vectors have no flag and are always included.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class EquipMessage
  extends AbstractMessage
{
  /**
   * Handed to every ByteArrayCodedInput that parseFrom creates; one static instance serves all
   * parses.
   */
  private static ExtensionRegistry factory = new EmptyExtensionRegistry();
  private final int vip;
  /**
   * A has-flag is true only when parseFrom read the matching tag; when false, the paired int keeps
   * the builder default of 0 and is left out of toString, getSerializedSize and writeTo.
   */
  private final boolean hasVip;
  private final int knightIndex;
  private final boolean hasKnightIndex;
  private final int prestige;
  private final boolean hasPrestige;
  /**
   * The same Vector object as the builder's, not a copy; parseFrom fills it with String elements.
   */
  private final Vector equipKeys;
  /**
   * Holds the ByteString elements that parseFrom reads as embedded messages, shared with the
   * builder like equipKeys.
   */
  private final Vector equipList;
  private final int sexy;
  private final boolean hasSexy;
  private final int prof;
  private final boolean hasProf;
  private final int displayFlag;
  private final boolean hasDisplayFlag;
  
  /**
   * Package-private, so instances come from parseFrom or from other code in this package that
   * holds a filled EquipMessageBuilder.
   */
  EquipMessage(EquipMessageBuilder paramEquipMessageBuilder)
  {
    this(paramEquipMessageBuilder, (byte)0);
  }
  
  /**
   * Scalars and flags are copied by value and the vectors by reference, so later changes to the
   * builder's vectors show up in this message.
   */
  private EquipMessage(EquipMessageBuilder paramEquipMessageBuilder, byte paramByte)
  {
    this.vip = paramEquipMessageBuilder.vip;
    this.hasVip = paramEquipMessageBuilder.hasVip;
    this.knightIndex = paramEquipMessageBuilder.knightIndex;
    this.hasKnightIndex = paramEquipMessageBuilder.hasKnightIndex;
    this.prestige = paramEquipMessageBuilder.prestige;
    this.hasPrestige = paramEquipMessageBuilder.hasPrestige;
    this.equipKeys = paramEquipMessageBuilder.equipKeys;
    this.equipList = paramEquipMessageBuilder.equipList;
    this.sexy = paramEquipMessageBuilder.sexy;
    this.hasSexy = paramEquipMessageBuilder.hasSexy;
    this.prof = paramEquipMessageBuilder.prof;
    this.hasProf = paramEquipMessageBuilder.hasProf;
    this.displayFlag = paramEquipMessageBuilder.displayFlag;
    this.hasDisplayFlag = paramEquipMessageBuilder.hasDisplayFlag;
  }
  
  /**
   * Returns 0 when the field was absent; hasVip has no accessor, so callers cannot tell absence
   * from an explicit 0.
   */
  public final int getVip()
  {
    return this.vip;
  }
  
  public final int getKnightIndex()
  {
    return this.knightIndex;
  }
  
  public final int getPrestige()
  {
    return this.prestige;
  }
  
  /**
   * Returns the live Vector, so adding or removing elements changes what getSerializedSize and
   * writeTo produce.
   */
  public final Vector getEquipKeys()
  {
    return this.equipKeys;
  }
  
  public final Vector getEquipList()
  {
    return this.equipList;
  }
  
  public final int getSexy()
  {
    return this.sexy;
  }
  
  public final int getProf()
  {
    return this.prof;
  }
  
  public final int getDisplayFlag()
  {
    return this.displayFlag;
  }
  
  @Override
  public final String toString()
  {
    // Output has the form ClassName(name = value   ...), with flagged scalars listed only when set
    // and both vectors always, in field-number order.
    String str = getClass().getName() + "(";
    if (this.hasVip) {
      str = str + "vip = " + this.vip + "   ";
    }
    if (this.hasKnightIndex) {
      str = str + "knight_index = " + this.knightIndex + "   ";
    }
    if (this.hasPrestige) {
      str = str + "prestige = " + this.prestige + "   ";
    }
    // Vectors print through Vector.toString, for example [a, b] for two keys and [] when empty.
    str = str + "equip_key = " + this.equipKeys + "   ";
    str = str + "equip_list = " + this.equipList + "   ";
    if (this.hasSexy) {
      str = str + "sexy = " + this.sexy + "   ";
    }
    if (this.hasProf) {
      str = str + "prof = " + this.prof + "   ";
    }
    if (this.hasDisplayFlag) {
      str = str + "display_flag = " + this.displayFlag + "   ";
    }
    return str + ")";
  }
  
  @Override
  protected final int getSerializedSize()
  {
    // Sums the tag size plus value size of each present scalar and the repeated size of each
    // vector. With a one-byte tag and the usual seven-bits-per-byte varint, vip = 300 costs 1 + 2
    // = 3 bytes and vip = 5 costs 2.
    int i = 0;
    Object localObject;
    if (this.hasVip)
    {
      localObject = this.vip;
      int m = 0;
      // Only non-negative values are passed to varintSize; negative ones take the fixed cost in
      // the else branch.
      if (((Integer)localObject).intValue() >= 0)
      {
        m += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
        m += CodedSizes.varintSize(((Integer)localObject).intValue());
      }
      else
      {
        // a negative int32 is encoded as a ten-byte varint
        m += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
        m += 10;
      }
      i += m;
    }
    int k;
    if (this.hasKnightIndex)
    {
      localObject = this.knightIndex;
      k = 0;
      if (((Integer)localObject).intValue() >= 0)
      {
        k += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
        k += CodedSizes.varintSize(((Integer)localObject).intValue());
      }
      else
      {
        k += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
        k += 10;
      }
      i += k;
    }
    if (this.hasPrestige)
    {
      localObject = this.prestige;
      int n = 0;
      if (((Integer)localObject).intValue() >= 0)
      {
        n += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
        n += CodedSizes.varintSize(((Integer)localObject).intValue());
      }
      else
      {
        n += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
        n += 10;
      }
      i += n;
    }
    // The second argument matches the element kind parseFrom stores: 1 for the String keys and 6
    // for the ByteString entries.
    i += RepeatedSizes.repeatedSize(4, 1, this.equipKeys);
    i += RepeatedSizes.repeatedSize(5, 6, this.equipList);
    if (this.hasSexy)
    {
      localObject = this.sexy;
      int i1 = 0;
      if (((Integer)localObject).intValue() >= 0)
      {
        i1 += CodedSizes.varintSize(WireFormat.makeTag(6, 0));
        i1 += CodedSizes.varintSize(((Integer)localObject).intValue());
      }
      else
      {
        i1 += CodedSizes.varintSize(WireFormat.makeTag(6, 0));
        i1 += 10;
      }
      i += i1;
    }
    if (this.hasProf)
    {
      localObject = this.prof;
      int i2 = 0;
      if (((Integer)localObject).intValue() >= 0)
      {
        i2 += CodedSizes.varintSize(WireFormat.makeTag(7, 0));
        i2 += CodedSizes.varintSize(((Integer)localObject).intValue());
      }
      else
      {
        i2 += CodedSizes.varintSize(WireFormat.makeTag(7, 0));
        i2 += 10;
      }
      i += i2;
    }
    if (this.hasDisplayFlag)
    {
      localObject = this.displayFlag;
      int j = 0;
      if (((Integer)localObject).intValue() >= 0)
      {
        j += CodedSizes.varintSize(WireFormat.makeTag(8, 0));
        j += CodedSizes.varintSize(((Integer)localObject).intValue());
      }
      else
      {
        j += CodedSizes.varintSize(WireFormat.makeTag(8, 0));
        j += 10;
      }
      i += j;
    }
    return i;
  }
  
  @Override
  protected final void writeTo(CodedOutput paramCodedWriter)
    throws IOException
  {
    // Present scalars go out as int32 and both vectors in ascending field number, under the same
    // conditions getSerializedSize counts. A change here must be mirrored there, or the reported
    // size will disagree with the bytes written.
    if (this.hasVip) {
      paramCodedWriter.writeInt32(1, this.vip);
    }
    if (this.hasKnightIndex) {
      paramCodedWriter.writeInt32(2, this.knightIndex);
    }
    if (this.hasPrestige) {
      paramCodedWriter.writeInt32(3, this.prestige);
    }
    paramCodedWriter.writeRepeated(4, 1, this.equipKeys);
    paramCodedWriter.writeRepeated(5, 6, this.equipList);
    if (this.hasSexy) {
      paramCodedWriter.writeInt32(6, this.sexy);
    }
    if (this.hasProf) {
      paramCodedWriter.writeInt32(7, this.prof);
    }
    if (this.hasDisplayFlag) {
      paramCodedWriter.writeInt32(8, this.displayFlag);
    }
    paramCodedWriter.flush();
  }
  
  public static EquipMessage parseFrom(byte[] paramArrayOfByte)
    throws IOException
  {
    // Reads tags until readTag returns zero or less and dispatches on each value. Values 1 to 8
    // fill the builder; any other value goes to skipField, so unknown fields do not stop parsing.
    CodedInput localCodedReader = new ByteArrayCodedInput(paramArrayOfByte, factory);
    int i = localCodedReader.readTag();
    EquipMessageBuilder localEquipMessageBuilder = new EquipMessageBuilder();
    while (i > 0)
    {
      ByteString localItemRef;
      switch (i)
      {
      default: 
        localCodedReader.skipField();
        break;
      case 1: 
        // A repeated scalar tag overwrites the earlier value, so the last occurrence wins.
        localEquipMessageBuilder.vip = localCodedReader.readInt32();
        localEquipMessageBuilder.hasVip = true;
        break;
      case 2: 
        localEquipMessageBuilder.knightIndex = localCodedReader.readInt32();
        localEquipMessageBuilder.hasKnightIndex = true;
        break;
      case 3: 
        localEquipMessageBuilder.prestige = localCodedReader.readInt32();
        localEquipMessageBuilder.hasPrestige = true;
        break;
      case 4: 
        // Repeated entries append in arrival order, so two tag-4 records give a two-element
        // equipKeys.
        String str = localCodedReader.readString();
        // The flag turns true on the first element and stays true, but the message does not take
        // it over.
        if (!localEquipMessageBuilder.hasEquipKeys) {
          localEquipMessageBuilder.hasEquipKeys = true;
        }
        localEquipMessageBuilder.equipKeys.addElement(str);
        break;
      case 5: 
        localItemRef = localCodedReader.readMessage();
        if (!localEquipMessageBuilder.hasEquipList) {
          localEquipMessageBuilder.hasEquipList = true;
        }
        localEquipMessageBuilder.equipList.addElement(localItemRef);
        break;
      case 6: 
        localEquipMessageBuilder.sexy = localCodedReader.readInt32();
        localEquipMessageBuilder.hasSexy = true;
        break;
      case 7: 
        localEquipMessageBuilder.prof = localCodedReader.readInt32();
        localEquipMessageBuilder.hasProf = true;
        break;
      case 8: 
        localEquipMessageBuilder.displayFlag = localCodedReader.readInt32();
        localEquipMessageBuilder.hasDisplayFlag = true;
      }
      i = localCodedReader.readTag();
    }
    // Input with no tags yields a message with every has-flag false and both vectors empty.
    return new EquipMessage(localEquipMessageBuilder);
  }
}
