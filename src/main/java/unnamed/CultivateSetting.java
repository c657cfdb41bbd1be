/*
 * Holds a required int version (field 1) and two repeated fields, numbers 2 and 3, stored as
 * Vectors that parseFrom() fills with ByteString elements. A CultivateSettingBuilder supplies the
 * values, and the constructor checks only hasVersion before taking the builder's two Vectors.
 * getSerializedSize() and writeTo() always include both repeated fields. parseFrom() appends each
 * occurrence of field 2 or 3 to the matching Vector in arrival order.
 */
package unnamed;

import java.util.Vector;

public final class CultivateSetting extends AbstractMessage {
	  private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();
	  private final int version;
	  /**
	   * The Vector object taken from the builder; its getter returns this same object.
	   */
	  private final Vector cultivateSettingItem;
	  private final Vector cultivateStyle;




	  public CultivateSetting(CultivateSettingBuilder builder) {
	    this(builder, (byte) 0);
	  }


	  public static CultivateSettingBuilder newBuilder() {
	    return new CultivateSettingBuilder();
	  }


	  /**
	   * Fails with MissingFieldException when hasVersion is false; the two Vectors are not
	   * checked, so either may be empty.
	   */
	  private CultivateSetting(CultivateSettingBuilder builder, byte serialVersionUID) {
	    if (!builder.hasVersion) {
	      throw new MissingFieldException(
	          "Not all required fields were included, " +
	          " version:" + builder.hasVersion +
	          ", all fields that are false are mandatory but were not added");
	    }
	    this.version = builder.version;
	    this.cultivateSettingItem = builder.cultivateSettingItem;
	    this.cultivateStyle = builder.cultivateStyle;
	  }


	  public final int getVersion() {
	    return this.version;
	  }


	  public final Vector getCultivateSettingItem() {
	    return this.cultivateSettingItem;
	  }


	  public final Vector getCultivateStyle() {
	    return this.cultivateStyle;
	  }


	  @Override
	  public final java.lang.String toString() {
	    java.lang.String s = getClass().getName() + "(";
	    s += "version = " + version + "   ";
	    // Prints both Vectors on every call using Vector's own toString, so an empty list shows as
	    // [].
	    s += "cultivateSettingItem = " + cultivateSettingItem + "   ";
	    s += "cultivateStyle = " + cultivateStyle + "   ";
	    s += ")";
	    return s;
	  }


	  // Serialized size; negative ints always take ten bytes as varints.
	  @Override
	  protected final int getSerializedSize() {
	    int size = 0;
	    // version is always counted, with a negative value taking its tag plus 10 bytes, matching
	    // the unconditional writeInt(1, version).
	    if (version >= 0) {
	      size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
	      size += CodedSizes.varintSize(version);
	    } else {
	      size += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
	    }
	    // The repeated fields are sized and written on every call, with no presence check; writeTo()
	    // must use the same field numbers 2 and 3.
	    size += RepeatedSizes.listSize(2, 6, cultivateSettingItem);
	    size += RepeatedSizes.listSize(3, 6, cultivateStyle);
	    return size;
	  }


	  @Override
	  protected final void writeTo(CodedOutput output) throws java.io.IOException {
	    output.writeInt(1, version);
	    output.writeRepeated(2, 6, cultivateSettingItem);
	    output.writeRepeated(3, 6, cultivateStyle);
	    output.flush();
	  }



	  /**
	   * Decodes field 1 as the version and appends every occurrence of fields 2 and 3 to the
	   * builder's Vectors, so repeats accumulate rather than overwrite; a repeated field 1 keeps
	   * the last value.
	   */
	  public static CultivateSetting parseFrom(byte[] data) throws java.io.IOException {
	    final CodedInput input =
	        new ByteArrayCodedInput(data, extensionRegistry);
	    int tag = input.readFieldNumber();
	    CultivateSettingBuilder builder = new CultivateSettingBuilder();
	    while (tag > 0) {
	      switch (tag) {
	        case 1:
	          builder.version = input.readInt();
	          builder.hasVersion = true;
	          break;
	        case 2:
	          // Each element is read as raw bytes and stored without further decoding.
	          final ByteString settingItem = input.readBytes();
	          if (!builder.hasCultivateSettingItem) {
	            builder.hasCultivateSettingItem = true;
	          }
	          builder.cultivateSettingItem.addElement(settingItem);
	          break;
	        case 3:
	          final ByteString styleItem = input.readBytes();
	          if (!builder.hasCultivateStyle) {
	            builder.hasCultivateStyle = true;
	          }
	          builder.cultivateStyle.addElement(styleItem);
	          break;
	        default:
	          // skip unknown field
	          input.skipField();
	          break;
	      }
	      tag = input.readFieldNumber();
	    }

	    // Data with no field 1 throws MissingFieldException here, while data with no repeated
	    // elements still succeeds with two empty Vectors.
	    return new CultivateSetting(builder);
	  }
	}
