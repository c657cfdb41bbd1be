/*
 * Holds a required int id (field 1), an optional int time (field 2) and optional raw bytes
 * tradeCurrency (field 3), each optional field paired with a has-flag. The constructors and
 * CultivateTimeInfoBuilder are package-private, so instances come from parseFrom() or other code
 * in this package. getSerializedSize() and writeTo() always emit id and emit the other two only
 * when flagged. parseFrom() reads them back into a builder before the constructor runs.
 */
package unnamed;

public final class CultivateTimeInfo extends AbstractMessage {
	  private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();
	  private final int id;
	  private final int time;
	  private final boolean hasTime;
	  private final ByteString tradeCurrency;
	  private final boolean hasTradeCurrency;




	  CultivateTimeInfo(CultivateTimeInfoBuilder builder) {
	    this(builder, (byte) 0);
	  }


	  /**
	   * Throws MissingFieldException when hasId is false. Absent optional fields are copied as 0 or null.
	   */
	  private CultivateTimeInfo(CultivateTimeInfoBuilder builder, byte serialVersionUID) {
	    if (!builder.hasId) {
	      throw new MissingFieldException(
	          "Not all required fields were included, " +
	          " id:" + builder.hasId +
	          ", all fields that are false are mandatory but were not added");
	    }
	    this.id = builder.id;
	    this.time = builder.time;
	    this.hasTime = builder.hasTime;
	    this.tradeCurrency = builder.tradeCurrency;
	    this.hasTradeCurrency = builder.hasTradeCurrency;
	  }


	  public final int getId() {
	    return this.id;
	  }


	  public final int getTime() {
	    return this.time;
	  }


	  public final ByteString getTradeCurrency() {
	    return this.tradeCurrency;
	  }


	  @Override
	  public final java.lang.String toString() {
	    java.lang.String s = getClass().getName() + "(";
	    // For example, id 3 with only time 60 set gives "unnamed.CultivateTimeInfo(id = 3   time =
	    // 60   )".
	    s += "id = " + id + "   ";
	    if (hasTime) {
	      s += "time = " + time + "   ";
	    }
	    if (hasTradeCurrency) {
	      s += "tradeCurrency = " + tradeCurrency + "   ";
	    }
	    s += ")";
	    return s;
	  }


	  // Serialized size; negative ints always take ten bytes as varints.
	  @Override
	  protected final int getSerializedSize() {
	    int size = 0;
	    // id is counted with no flag check; a negative id adds its tag size plus 10 instead of the
	    // varint size of the value.
	    if (id >= 0) {
	      size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
	      size += CodedSizes.varintSize(id);
	    } else {
	      size += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
	    }
	    if (hasTime) {
	      if (time >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
	        size += CodedSizes.varintSize(time);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + 10;
	      }
	    }
	    // The bytes field is counted as its tag, a length prefix sized from v.size(), and the
	    // v.size() content bytes; 5 bytes add varintSize(makeTag(3, 0)) + varintSize(5) + 5.
	    if (hasTradeCurrency) {
	      ByteString v = tradeCurrency;
	      size += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
	      size += CodedSizes.varintSize(v.size());
	      size += v.size();
	    }
	    return size;
	  }


	  @Override
	  protected final void writeTo(CodedOutput output) throws java.io.IOException {
	    // id is written unconditionally, matching the unconditional size term for field 1.
	    output.writeInt(1, id);
	    if (hasTime) {
	      output.writeInt(2, time);
	    }
	    if (hasTradeCurrency) {
	      output.writeBytes(3, tradeCurrency);
	    }
	    output.flush();
	  }



	  /**
	   * Reads tagged fields until the tag is not positive; unknown field numbers are skipped and
	   * not kept.
	   */
	  public static CultivateTimeInfo parseFrom(byte[] data) throws java.io.IOException {
	    final CodedInput input =
	        new ByteArrayCodedInput(data, extensionRegistry);
	    int tag = input.readFieldNumber();
	    CultivateTimeInfoBuilder builder = new CultivateTimeInfoBuilder();
	    while (tag > 0) {
	      switch (tag) {
	        case 1:
	          // Later occurrences overwrite earlier ones; a missing id throws MissingFieldException only when the
	          // constructor runs after the loop.
	          builder.id = input.readInt();
	          builder.hasId = true;
	          break;
	        case 2:
	          builder.time = input.readInt();
	          builder.hasTime = true;
	          break;
	        case 3:
	          // tradeCurrency stays null in the builder unless field 3 arrives, and the getter
	          // then returns null.
	          builder.tradeCurrency = input.readBytes();
	          builder.hasTradeCurrency = true;
	          break;
	        default:
	          // skip unknown field
	          input.skipField();
	          break;
	      }
	      tag = input.readFieldNumber();
	    }

	    return new CultivateTimeInfo(builder);
	  }
	}
