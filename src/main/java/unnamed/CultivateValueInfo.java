/*
 * Holds a required int id (field 1) and four optional fields: a String name, an int vipLevel, raw
 * bytes tradeCurrency and an int cultivateValue, each paired with a has-flag. The constructors are
 * package-private, so objects come from parseFrom() or from code in this package filling a
 * CultivateValueInfoBuilder. getSerializedSize() and writeTo() cover id always and each optional
 * field only when flagged, in ascending field number. parseFrom() decodes them back, and
 * toString() prints the same flagged subset.
 */
package unnamed;

public final class CultivateValueInfo extends AbstractMessage {
	  private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();
	  private final int id;
	  private final java.lang.String name;
	  private final boolean hasName;
	  private final int vipLevel;
	  private final boolean hasVipLevel;
	  private final ByteString tradeCurrency;
	  private final boolean hasTradeCurrency;
	  private final int cultivateValue;
	  private final boolean hasCultivateValue;




	  CultivateValueInfo(CultivateValueInfoBuilder builder) {
	    this(builder, (byte) 0);
	  }


	  /**
	   * The byte argument only selects this overload. Without hasId, construction throws MissingFieldException.
	   */
	  private CultivateValueInfo(CultivateValueInfoBuilder builder, byte serialVersionUID) {
	    if (!builder.hasId) {
	      throw new MissingFieldException(
	          "Not all required fields were included, " +
	          " id:" + builder.hasId +
	          ", all fields that are false are mandatory but were not added");
	    }
	    // Optional values are copied whether or not flagged, so getName() and getTradeCurrency()
	    // return null, and the int getters return 0, for fields never set.
	    this.id = builder.id;
	    this.name = builder.name;
	    this.hasName = builder.hasName;
	    this.vipLevel = builder.vipLevel;
	    this.hasVipLevel = builder.hasVipLevel;
	    this.tradeCurrency = builder.tradeCurrency;
	    this.hasTradeCurrency = builder.hasTradeCurrency;
	    this.cultivateValue = builder.cultivateValue;
	    this.hasCultivateValue = builder.hasCultivateValue;
	  }


	  public final int getId() {
	    return this.id;
	  }


	  public final java.lang.String getName() {
	    return this.name;
	  }


	  public final int getVipLevel() {
	    return this.vipLevel;
	  }


	  public final ByteString getTradeCurrency() {
	    return this.tradeCurrency;
	  }


	  public final int getCultivateValue() {
	    return this.cultivateValue;
	  }


	  @Override
	  public final java.lang.String toString() {
	    // For example, id 4 with only cultivateValue 120 set gives "unnamed.CultivateValueInfo(id
	    // = 4   cultivateValue = 120   )".
	    java.lang.String s = getClass().getName() + "(";
	    s += "id = " + id + "   ";
	    if (hasName) {
	      s += "name = " + name + "   ";
	    }
	    if (hasVipLevel) {
	      s += "vipLevel = " + vipLevel + "   ";
	    }
	    if (hasTradeCurrency) {
	      s += "tradeCurrency = " + tradeCurrency + "   ";
	    }
	    if (hasCultivateValue) {
	      s += "cultivateValue = " + cultivateValue + "   ";
	    }
	    s += ")";
	    return s;
	  }


	  // Serialized size; negative ints always take ten bytes as varints.
	  @Override
	  protected final int getSerializedSize() {
	    // getSerializedSize() must count the same fields, under the same flags and numbers, that writeTo() passes to the
	    // output.
	    int size = 0;
	    // id is counted without a flag check; a negative id such as -5 adds the tag size plus 10
	    // rather than varintSize(-5).
	    if (id >= 0) {
	      size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
	      size += CodedSizes.varintSize(id);
	    } else {
	      size += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
	    }
	    if (hasName) {
	      // The name is sized by stringSize with field number 2, the number writeTo() passes to
	      // writeString.
	      size += CodedSizes.stringSize(2, name);
	    }
	    if (hasVipLevel) {
	      if (vipLevel >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
	        size += CodedSizes.varintSize(vipLevel);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + 10;
	      }
	    }
	    // Field 4 is counted as tag, length prefix and content; a 3-byte value adds
	    // varintSize(makeTag(4, 0)) + varintSize(3) + 3.
	    if (hasTradeCurrency) {
	      ByteString v = tradeCurrency;
	      size += CodedSizes.varintSize(WireFormat.makeTag(4, 0));
	      size += CodedSizes.varintSize(v.size());
	      size += v.size();
	    }
	    if (hasCultivateValue) {
	      if (cultivateValue >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(5, 0));
	        size += CodedSizes.varintSize(cultivateValue);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 10;
	      }
	    }
	    return size;
	  }


	  @Override
	  protected final void writeTo(CodedOutput output) throws java.io.IOException {
	    // Writes id first and unconditionally, then each flagged field from 2 to 5, in the same
	    // order getSerializedSize() counts them.
	    output.writeInt(1, id);
	    if (hasName) {
	      output.writeString(2, name);
	    }
	    if (hasVipLevel) {
	      output.writeInt(3, vipLevel);
	    }
	    if (hasTradeCurrency) {
	      output.writeBytes(4, tradeCurrency);
	    }
	    if (hasCultivateValue) {
	      output.writeInt(5, cultivateValue);
	    }
	    output.flush();
	  }



	  /**
	   * Decodes data produced by writeTo(). A field that appears twice keeps its last value, and
	   * unknown numbers are skipped and not kept.
	   */
	  public static CultivateValueInfo parseFrom(byte[] data) throws java.io.IOException {
	    final CodedInput input =
	        new ByteArrayCodedInput(data, extensionRegistry);
	    // The loop stops at the first non-positive tag; cases 1 to 5 mirror the numbers in writeTo().
	    int tag = input.readFieldNumber();
	    CultivateValueInfoBuilder builder = new CultivateValueInfoBuilder();
	    while (tag > 0) {
	      switch (tag) {
	        case 1:
	          builder.id = input.readInt();
	          builder.hasId = true;
	          break;
	        case 2:
	          builder.name = input.readString();
	          builder.hasName = true;
	          break;
	        case 3:
	          builder.vipLevel = input.readInt();
	          builder.hasVipLevel = true;
	          break;
	        case 4:
	          builder.tradeCurrency = input.readBytes();
	          builder.hasTradeCurrency = true;
	          break;
	        case 5:
	          builder.cultivateValue = input.readInt();
	          builder.hasCultivateValue = true;
	          break;
	        default:
	          // skip unknown field
	          input.skipField();
	          break;
	      }
	      tag = input.readFieldNumber();
	    }

	    // Throws MissingFieldException when data lacked field 1, even if every optional field
	    // arrived.
	    return new CultivateValueInfo(builder);
	  }
	}
