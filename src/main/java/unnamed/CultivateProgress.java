/*
 * Holds one record of eight numbered fields. Field 1 (id) is required, and each of the other seven
 * carries a has-flag that records whether it is present. A CultivateProgressBuilder collects the
 * values, either from a caller via newBuilder() or from parseFrom(). The constructor checks id and
 * then copies the values into final fields. getSerializedSize() and writeTo() walk the same fields
 * in ascending number and include an optional field only when its flag is set, and parseFrom()
 * reads those tagged fields back into a builder.
 */
package unnamed;

public final class CultivateProgress extends AbstractMessage {
	  /**
	   * Shared by every parseFrom() call, which hands it to each ByteArrayCodedInput; nothing in
	   * this class reassigns it.
	   */
	  private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();
	  private final int id;
	  private final int cultivateSetID;
	  /**
	   * Each has-flag records whether its value was set or decoded. When a flag is false, the
	   * paired value still holds the builder's default (0, false or null), and writeTo(),
	   * getSerializedSize() and toString() all leave it out.
	   */
	  private final boolean hasCultivateSetID;
	  private final int maxTime;
	  private final boolean hasMaxTime;
	  private final int curTime;
	  private final boolean hasCurTime;
	  private final int cultivateStyleID;
	  private final boolean hasCultivateStyleID;
	  private final java.lang.String cultivateDesc;
	  private final boolean hasCultivateDesc;
	  private final int currentExp;
	  private final boolean hasCurrentExp;
	  private final boolean isStop;
	  private final boolean hasIsStop;




	  /**
	   * Public entry that delegates to the private constructor, so a caller's builder whose hasId
	   * is still false fails here with MissingFieldException.
	   */
	  public CultivateProgress(CultivateProgressBuilder builder) {
	    this(builder, (byte) 0);
	  }


	  /**
	   * Returns a fresh builder with every has-flag false. Outside this package, only the public
	   * builder fields id, cultivateSetID and cultivateStyleID, with their flags, can be assigned.
	   */
	  public static CultivateProgressBuilder newBuilder() {
	    return new CultivateProgressBuilder();
	  }


	  /**
	   * The byte argument only selects this overload. A builder without hasId makes construction
	   * throw MissingFieldException.
	   */
	  private CultivateProgress(CultivateProgressBuilder builder, byte serialVersionUID) {
	    if (!builder.hasId) {
	      throw new MissingFieldException(
	          "Not all required fields were included, " +
	          " id:" + builder.hasId +
	          ", all fields that are false are mandatory but were not added");
	    }
	    // Optional values are copied together with their flags, so a field that was never set
	    // reads through its getter as the builder's default.
	    this.id = builder.id;
	    this.cultivateSetID = builder.cultivateSetID;
	    this.hasCultivateSetID = builder.hasCultivateSetID;
	    this.maxTime = builder.maxTime;
	    this.hasMaxTime = builder.hasMaxTime;
	    this.curTime = builder.curTime;
	    this.hasCurTime = builder.hasCurTime;
	    this.cultivateStyleID = builder.cultivateStyleID;
	    this.hasCultivateStyleID = builder.hasCultivateStyleID;
	    this.cultivateDesc = builder.cultivateDesc;
	    this.hasCultivateDesc = builder.hasCultivateDesc;
	    this.currentExp = builder.currentExp;
	    this.hasCurrentExp = builder.hasCurrentExp;
	    this.isStop = builder.isStop;
	    this.hasIsStop = builder.hasIsStop;
	  }


	  public final int getId() {
	    return this.id;
	  }


	  public final int getCultivateSetID() {
	    return this.cultivateSetID;
	  }


	  public final int getMaxTime() {
	    return this.maxTime;
	  }


	  public final int getCurTime() {
	    return this.curTime;
	  }


	  public final int getCultivateStyleID() {
	    return this.cultivateStyleID;
	  }


	  /**
	   * Returns null when field 6 was never set or decoded, because the builder leaves the String
	   * unassigned.
	   */
	  public final java.lang.String getCultivateDesc() {
	    return this.cultivateDesc;
	  }


	  public final int getCurrentExp() {
	    return this.currentExp;
	  }


	  /**
	   * Returns false both when field 8 was decoded as false and when it was absent; only
	   * hasIsStop, which no getter exposes, tells the two apart.
	   */
	  public final boolean isStop() {
	    return this.isStop;
	  }


	  /**
	   * Appends only flagged fields after the always-present id. For example, id 7 with only
	   * maxTime 30 set gives "unnamed.CultivateProgress(id = 7   maxTime = 30   )".
	   */
	  @Override
	  public final java.lang.String toString() {
	    java.lang.String s = getClass().getName() + "(";
	    s += "id = " + id + "   ";
	    if (hasCultivateSetID) {
	      s += "cultivateSetID = " + cultivateSetID + "   ";
	    }
	    if (hasMaxTime) {
	      s += "maxTime = " + maxTime + "   ";
	    }
	    if (hasCurTime) {
	      s += "curTime = " + curTime + "   ";
	    }
	    if (hasCultivateStyleID) {
	      s += "cultivateStyleID = " + cultivateStyleID + "   ";
	    }
	    if (hasCultivateDesc) {
	      s += "cultivateDesc = " + cultivateDesc + "   ";
	    }
	    if (hasCurrentExp) {
	      s += "currentExp = " + currentExp + "   ";
	    }
	    if (hasIsStop) {
	      s += "isStop = " + isStop + "   ";
	    }
	    s += ")";
	    return s;
	  }


	  // Serialized size; negative ints always take ten bytes as varints.
	  @Override
	  protected final int getSerializedSize() {
	    // getSerializedSize() and writeTo() must stay in step, field for field and flag for flag, or the computed size
	    // will not match the output.
	    int size = 0;
	    // id has no has-flag because it is required, so it is always counted, matching the
	    // unconditional writeInt(1, id) in writeTo().
	    if (id >= 0) {
	      size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
	      size += CodedSizes.varintSize(id);
	    } else {
	      // A negative value is charged its tag plus a fixed 10 bytes without calling varintSize
	      // on the value; id = -1 adds varintSize(makeTag(1, 0)) + 10.
	      size += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
	    }
	    if (hasCultivateSetID) {
	      if (cultivateSetID >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
	        size += CodedSizes.varintSize(cultivateSetID);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + 10;
	      }
	    }
	    if (hasMaxTime) {
	      if (maxTime >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
	        size += CodedSizes.varintSize(maxTime);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + 10;
	      }
	    }
	    if (hasCurTime) {
	      if (curTime >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(4, 0));
	        size += CodedSizes.varintSize(curTime);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10;
	      }
	    }
	    if (hasCultivateStyleID) {
	      if (cultivateStyleID >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(5, 0));
	        size += CodedSizes.varintSize(cultivateStyleID);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 10;
	      }
	    }
	    if (hasCultivateDesc) {
	      // The string is sized by stringSize with field number 6, the same number writeTo()
	      // passes to writeString.
	      size += CodedSizes.stringSize(6, cultivateDesc);
	    }
	    if (hasCurrentExp) {
	      if (currentExp >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(7, 0));
	        size += CodedSizes.varintSize(currentExp);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(7, 0)) + 10;
	      }
	    }
	    if (hasIsStop) {
	      boolean v = isStop;
	      // A boolean adds its tag size plus one byte whatever its value, so true and false give
	      // the same total.
	      size += CodedSizes.varintSize(WireFormat.makeTag(8, 0)) + 1;
	    }
	    return size;
	  }


	  @Override
	  protected final void writeTo(CodedOutput output) throws java.io.IOException {
	    // Writes field 1 first and unconditionally, then each optional field in ascending number
	    // only when flagged, with flush() after the last one.
	    output.writeInt(1, id);
	    if (hasCultivateSetID) {
	      output.writeInt(2, cultivateSetID);
	    }
	    if (hasMaxTime) {
	      output.writeInt(3, maxTime);
	    }
	    if (hasCurTime) {
	      output.writeInt(4, curTime);
	    }
	    if (hasCultivateStyleID) {
	      output.writeInt(5, cultivateStyleID);
	    }
	    if (hasCultivateDesc) {
	      output.writeString(6, cultivateDesc);
	    }
	    if (hasCurrentExp) {
	      output.writeInt(7, currentExp);
	    }
	    if (hasIsStop) {
	      output.writeBool(8, isStop);
	    }
	    output.flush();
	  }



	  /**
	   * Decodes data written by writeTo(). A field number seen twice keeps its last value, and an
	   * unknown number is skipped without being stored, so serializing the result again drops it.
	   */
	  public static CultivateProgress parseFrom(byte[] data) throws java.io.IOException {
	    final CodedInput input =
	        new ByteArrayCodedInput(data, extensionRegistry);
	    // The loop ends at the first non-positive tag; cases 1 to 8 mirror the numbers used in
	    // writeTo().
	    int tag = input.readFieldNumber();
	    // A fresh builder starts with every has-flag false, so only fields that actually arrive in
	    // data are marked present.
	    CultivateProgressBuilder builder = new CultivateProgressBuilder();
	    while (tag > 0) {
	      switch (tag) {
	        case 1:
	          builder.id = input.readInt();
	          builder.hasId = true;
	          break;
	        case 2:
	          builder.cultivateSetID = input.readInt();
	          builder.hasCultivateSetID = true;
	          break;
	        case 3:
	          builder.maxTime = input.readInt();
	          builder.hasMaxTime = true;
	          break;
	        case 4:
	          builder.curTime = input.readInt();
	          builder.hasCurTime = true;
	          break;
	        case 5:
	          builder.cultivateStyleID = input.readInt();
	          builder.hasCultivateStyleID = true;
	          break;
	        case 6:
	          builder.cultivateDesc = input.readString();
	          builder.hasCultivateDesc = true;
	          break;
	        case 7:
	          builder.currentExp = input.readInt();
	          builder.hasCurrentExp = true;
	          break;
	        case 8:
	          builder.isStop = input.readBool();
	          builder.hasIsStop = true;
	          break;
	        default:
	          // skip unknown field
	          input.skipField();
	          break;
	      }
	      tag = input.readFieldNumber();
	    }

	    // Throws MissingFieldException here if field 1 never arrived; optional fields may all be missing.
	    return new CultivateProgress(builder);
	  }
	}
