/*
 * Holds a player record of ten numbered fields: a required int playerID (field 1) and nine
 * optional fields, each with a has-flag. The optional fields include a long cultivaterID (field 9)
 * and two raw-bytes fields (6 and 10). Values reach the final fields through a
 * PlayerCultivateInfoBuilder, either from newBuilder() and a caller or from parseFrom(), and the
 * constructor refuses a builder without hasPlayerID. getSerializedSize() and writeTo() go over the
 * fields in ascending number, including optional ones only when flagged, and parseFrom() reads
 * back what writeTo() emits.
 */
package unnamed;

public final class PlayerCultivateInfo extends AbstractMessage {
	  private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();
	  /**
	   * Required, so it has no has-flag and is always counted and written.
	   */
	  private final int playerID;
	  private final int slotID;
	  private final boolean hasSlotID;
	  private final java.lang.String name;
	  private final boolean hasName;
	  private final int state;
	  private final boolean hasState;
	  private final int vipLevel;
	  private final boolean hasVipLevel;
	  private final ByteString tradeCurrency;
	  private final boolean hasTradeCurrency;
	  private final boolean isCultivate;
	  private final boolean hasIsCultivate;
	  private final int roleType;
	  private final boolean hasRoleType;
	  /**
	   * The one 64-bit field; it is written with writeLong, read with readLong and sized with
	   * RepeatedSizes.longSize rather than the int branches.
	   */
	  private final long cultivaterID;
	  private final boolean hasCultivaterID;
	  private final ByteString cultivateData;
	  private final boolean hasCultivateData;




	  /**
	   * Public constructor for caller-filled builders. Outside this package, only playerID,
	   * slotID, roleType, cultivaterID, cultivateData and their flags can be assigned.
	   */
	  public PlayerCultivateInfo(PlayerCultivateInfoBuilder builder) {
	    this(builder, (byte) 0);
	  }


	  /**
	   * Returns a builder with every has-flag false; playerID and hasPlayerID must be set before
	   * it is passed to the constructor.
	   */
	  public static PlayerCultivateInfoBuilder newBuilder() {
	    return new PlayerCultivateInfoBuilder();
	  }


	  /**
	   * The public constructor delegates here, and the byte argument only selects this overload.
	   * Construction throws MissingFieldException unless hasPlayerID is set, whether the builder came from parseFrom
	   * or from a caller.
	   */
	  private PlayerCultivateInfo(PlayerCultivateInfoBuilder builder, byte serialVersionUID) {
	    if (!builder.hasPlayerID) {
	      throw new MissingFieldException(
	          "Not all required fields were included, " +
	          " playerID:" + builder.hasPlayerID +
	          ", all fields that are false are mandatory but were not added");
	    }
	    // Optional values are copied even when their flag is false. An absent int therefore reads
	    // 0, an absent boolean false, and an absent String or ByteString null, and the getters cannot tell
	    // absence from those defaults.
	    this.playerID = builder.playerID;
	    this.slotID = builder.slotID;
	    this.hasSlotID = builder.hasSlotID;
	    this.name = builder.name;
	    this.hasName = builder.hasName;
	    this.state = builder.state;
	    this.hasState = builder.hasState;
	    this.vipLevel = builder.vipLevel;
	    this.hasVipLevel = builder.hasVipLevel;
	    this.tradeCurrency = builder.tradeCurrency;
	    this.hasTradeCurrency = builder.hasTradeCurrency;
	    this.isCultivate = builder.isCultivate;
	    this.hasIsCultivate = builder.hasIsCultivate;
	    this.roleType = builder.roleType;
	    this.hasRoleType = builder.hasRoleType;
	    this.cultivaterID = builder.cultivaterID;
	    this.hasCultivaterID = builder.hasCultivaterID;
	    this.cultivateData = builder.cultivateData;
	    this.hasCultivateData = builder.hasCultivateData;
	  }


	  public final int getSlotID() {
	    return this.slotID;
	  }


	  public final java.lang.String getName() {
	    return this.name;
	  }


	  public final int getState() {
	    return this.state;
	  }


	  public final int getVipLevel() {
	    return this.vipLevel;
	  }


	  public final ByteString getTradeCurrency() {
	    return this.tradeCurrency;
	  }


	  public final boolean isCultivate() {
	    return this.isCultivate;
	  }


	  public final int getRoleType() {
	    return this.roleType;
	  }


	  public final long getCultivaterID() {
	    return this.cultivaterID;
	  }


	  public final ByteString getCultivateData() {
	    return this.cultivateData;
	  }


	  @Override
	  public final java.lang.String toString() {
	    java.lang.String s = getClass().getName() + "(";
	    // playerID is printed unconditionally. For example, playerID 12 with only isCultivate true
	    // gives "unnamed.PlayerCultivateInfo(playerID = 12   isCultivate = true   )".
	    s += "playerID = " + playerID + "   ";
	    if (hasSlotID) {
	      s += "slotID = " + slotID + "   ";
	    }
	    if (hasName) {
	      s += "name = " + name + "   ";
	    }
	    if (hasState) {
	      s += "state = " + state + "   ";
	    }
	    if (hasVipLevel) {
	      s += "vipLevel = " + vipLevel + "   ";
	    }
	    if (hasTradeCurrency) {
	      s += "tradeCurrency = " + tradeCurrency + "   ";
	    }
	    if (hasIsCultivate) {
	      s += "isCultivate = " + isCultivate + "   ";
	    }
	    if (hasRoleType) {
	      s += "roleType = " + roleType + "   ";
	    }
	    if (hasCultivaterID) {
	      s += "cultivaterID = " + cultivaterID + "   ";
	    }
	    if (hasCultivateData) {
	      s += "cultivateData = " + cultivateData + "   ";
	    }
	    s += ")";
	    return s;
	  }


	  // Serialized size; negative ints always take ten bytes as varints.
	  @Override
	  protected final int getSerializedSize() {
	    // getSerializedSize() must count exactly what writeTo() passes to the output. Adding, renumbering or un-gating a
	    // field in one method but not the other makes the size disagree with what is written.
	    int size = 0;
	    // No flag check because playerID is required; a negative value is charged its tag size
	    // plus 10 bytes.
	    if (playerID >= 0) {
	      size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
	      size += CodedSizes.varintSize(playerID);
	    } else {
	      size += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
	    }
	    if (hasSlotID) {
	      if (slotID >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
	        size += CodedSizes.varintSize(slotID);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + 10;
	      }
	    }
	    if (hasName) {
	      size += CodedSizes.stringSize(3, name);
	    }
	    if (hasState) {
	      if (state >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(4, 0));
	        size += CodedSizes.varintSize(state);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10;
	      }
	    }
	    if (hasVipLevel) {
	      if (vipLevel >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(5, 0));
	        size += CodedSizes.varintSize(vipLevel);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 10;
	      }
	    }
	    // Bytes fields 6 and 10 are each counted as tag, length prefix and content; a 4-byte
	    // tradeCurrency adds varintSize(makeTag(6, 0)) + varintSize(4) + 4.
	    if (hasTradeCurrency) {
	      ByteString v = tradeCurrency;
	      size += CodedSizes.varintSize(WireFormat.makeTag(6, 0));
	      size += CodedSizes.varintSize(v.size());
	      size += v.size();
	    }
	    if (hasIsCultivate) {
	      boolean v = isCultivate;
	      // The boolean adds its tag size plus one byte, the same for true and false.
	      size += CodedSizes.varintSize(WireFormat.makeTag(7, 0)) + 1;
	    }
	    if (hasRoleType) {
	      if (roleType >= 0) {
	        size += CodedSizes.varintSize(WireFormat.makeTag(8, 0));
	        size += CodedSizes.varintSize(roleType);
	      } else {
	        size += CodedSizes.varintSize(WireFormat.makeTag(8, 0)) + 10;
	      }
	    }
	    if (hasCultivaterID) {
	      // Sized by RepeatedSizes.longSize under field 9, the number writeTo() passes to
	      // writeLong; no negative-value branch appears here, unlike the int fields.
	      size += RepeatedSizes.longSize(9, cultivaterID);
	    }
	    if (hasCultivateData) {
	      ByteString v = cultivateData;
	      size += CodedSizes.varintSize(WireFormat.makeTag(10, 0));
	      size += CodedSizes.varintSize(v.size());
	      size += v.size();
	    }
	    return size;
	  }


	  @Override
	  protected final void writeTo(CodedOutput output) throws java.io.IOException {
	    // playerID goes out first and unconditionally; the rest follow in ascending field number,
	    // each only under its flag.
	    output.writeInt(1, playerID);
	    if (hasSlotID) {
	      output.writeInt(2, slotID);
	    }
	    if (hasName) {
	      output.writeString(3, name);
	    }
	    if (hasState) {
	      output.writeInt(4, state);
	    }
	    if (hasVipLevel) {
	      output.writeInt(5, vipLevel);
	    }
	    if (hasTradeCurrency) {
	      output.writeBytes(6, tradeCurrency);
	    }
	    if (hasIsCultivate) {
	      output.writeBool(7, isCultivate);
	    }
	    if (hasRoleType) {
	      output.writeInt(8, roleType);
	    }
	    if (hasCultivaterID) {
	      output.writeLong(9, cultivaterID);
	    }
	    if (hasCultivateData) {
	      output.writeBytes(10, cultivateData);
	    }
	    output.flush();
	  }



	  /**
	   * Decodes data from writeTo() into a fresh builder. A field seen twice keeps its last value,
	   * and unknown numbers are skipped without being stored.
	   */
	  public static PlayerCultivateInfo parseFrom(byte[] data) throws java.io.IOException {
	    final CodedInput input =
	        new ByteArrayCodedInput(data, extensionRegistry);
	    // The loop stops at the first tag that is not positive. The case numbers must match the
	    // field numbers used in writeTo().
	    int tag = input.readFieldNumber();
	    PlayerCultivateInfoBuilder builder = new PlayerCultivateInfoBuilder();
	    while (tag > 0) {
	      switch (tag) {
	        case 1:
	          builder.playerID = input.readInt();
	          builder.hasPlayerID = true;
	          break;
	        case 2:
	          builder.slotID = input.readInt();
	          builder.hasSlotID = true;
	          break;
	        case 3:
	          builder.name = input.readString();
	          builder.hasName = true;
	          break;
	        case 4:
	          builder.state = input.readInt();
	          builder.hasState = true;
	          break;
	        case 5:
	          builder.vipLevel = input.readInt();
	          builder.hasVipLevel = true;
	          break;
	        case 6:
	          builder.tradeCurrency = input.readBytes();
	          builder.hasTradeCurrency = true;
	          break;
	        case 7:
	          builder.isCultivate = input.readBool();
	          builder.hasIsCultivate = true;
	          break;
	        case 8:
	          builder.roleType = input.readInt();
	          builder.hasRoleType = true;
	          break;
	        case 9:
	          // Field 9 is read with readLong, matching writeLong in writeTo().
	          builder.cultivaterID = input.readLong();
	          builder.hasCultivaterID = true;
	          break;
	        case 10:
	          builder.cultivateData = input.readBytes();
	          builder.hasCultivateData = true;
	          break;
	        default:
	          // skip unknown field
	          input.skipField();
	          break;
	      }
	      tag = input.readFieldNumber();
	    }

	    // The required check runs only here, after all input is consumed, so data without field 1
	    // throws MissingFieldException instead of yielding a partial object.
	    return new PlayerCultivateInfo(builder);
	  }
	}
