/*
 * Holds eleven required values, among them a name string and a long display value, and converts
 * them to and from a tagged binary encoding. parseFrom gathers the values into a RoleInfoBuilder,
 * and the constructor accepts it only when every field arrived. getSerializedSize and writeTo
 * cover fields 1 to 11 in one fixed order, with field 2 the only string and field 7 the only long,
 * so an edit to one must be mirrored in the other.
 */
package unnamed;

import java.io.IOException;

public final class RoleInfo extends AbstractMessage
{
  private final int id;
  private final String name;
  private final int sexy;
  private final int prof;
  private final int level;
  private final int icon;
  private final long display;
  private final int hp;
  private final int mp;
  private final int max_hp;
  private final int max_mp;
  /**
   * Shared by every parseFrom call of this class and handed to each ByteArrayCodedInput.
   */
  private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

  /**
   * Used by parseFrom; delegates to the private constructor, whose byte argument is not read.
   */
  RoleInfo(RoleInfoBuilder builder)  { 
    this( builder,  (byte)0);
  }

  private RoleInfo(RoleInfoBuilder builder, byte c)
  {
    // All eleven flags must be true. Example: bytes missing only field 7 leave hasDisplay false,
    // so this throws with display:false and every other entry true.
    if (!builder.hasId  || !builder.hasName  || !builder.hasSexy  || !builder.hasProf  || !builder.hasLevel  || !builder.hasIcon  || !builder.hasDisplay  || !builder.hasHp  || !builder.hasMp  || !builder.hasMaxHp  || !builder.hasMaxMp ) {
      throw new MissingFieldException(
              "Not all required fields were included, " + " id:" + builder.hasId+ " name:" + builder.hasName+ " sexy:" + builder.hasSexy+ " prof:" + builder.hasProf+ " level:" + builder.hasLevel+ " icon:" + builder.hasIcon+ " display:" + builder.hasDisplay+ " hp:" + builder.hasHp+ " mp:" + builder.hasMp+ " max_hp:" + builder.hasMaxHp+ " max_mp:" + builder.hasMaxMp+ ", all fields that are false are mandatory but were not added");
    }
    this.id = builder.id;
    this.name = builder.name;
    this.sexy = builder.sexy;
    this.prof = builder.prof;
    this.level = builder.level;
    this.icon = builder.icon;
    this.display = builder.display;
    this.hp = builder.hp;
    this.mp = builder.mp;
    // The builder's maxHp and maxMp are stored as max_hp and max_mp, the names toString prints.
    this.max_hp = builder.maxHp;
    this.max_mp = builder.maxMp;
  }

  public final  int getId() {
    return this.id;
  }
  public final String getName(){
    return this.name;
  }
  public final int getSexy() {
    return this.sexy;
  }
  public final int getProf() {
    return this.prof;
  }
  public final int getLevel() {
    return this.level;
  }
  public final int getIcon() {
    return this.icon;
  }
  public final long getDisplay() {
    return this.display;
  }
  public final int getHp() {
    return this.hp;
  }
  public final int getMp() {
    return this.mp;
  }
  public final int getMaxHp() {
    return this.max_hp;
  }
  public final int getMaxMp() {
    return this.max_mp;
  }
  @Override
  public final String toString() {
    // Builds a debug line by concatenation, listing all eleven values in field order.
    String str = new String();
    str += this.getClass().getName() + "(";
    str += "id = " + id + "   ";
    str += "name = " + name + "   ";
    str += "sexy = " + sexy + "   ";
    str += "prof = " + prof + "   ";
    str += "level = " + level + "   ";
    str += "icon = " + icon + "   ";
    str += "display = " + display + "   ";
    str += "hp = " + hp + "   ";
    str += "mp = " + mp + "   ";
    str += "max_hp = " + max_hp + "   ";
    str += "max_mp = " + max_mp + "   ";
    str += ")";
    return str;
  }

  @Override
  protected final int getSerializedSize()
  {
    int size = 0;
    // negative ints are encoded as a full 10-byte varint
    size += ((this.id >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(this.id)) : (CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10));
    size += CodedSizes.stringSize(2, this.name);
    size += ((this.sexy >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + CodedSizes.varintSize(this.sexy)) : (CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + 10));
    size += ((this.prof >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + CodedSizes.varintSize(this.prof)) : (CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10));
    size += ((this.level >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + CodedSizes.varintSize(this.level)) : (CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 10));
    size += ((this.icon >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(6, 0)) + CodedSizes.varintSize(this.icon)) : (CodedSizes.varintSize(WireFormat.makeTag(6, 0)) + 10));
    // Field 7 is a long, so it is sized by RepeatedSizes.longSize and written by writeLong, unlike
    // the int fields around it.
    size += RepeatedSizes.longSize(7, this.display);
    size += ((this.hp >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(8, 0)) + CodedSizes.varintSize(this.hp)) : (CodedSizes.varintSize(WireFormat.makeTag(8, 0)) + 10));
    size += ((this.mp >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(9, 0)) + CodedSizes.varintSize(this.mp)) : (CodedSizes.varintSize(WireFormat.makeTag(9, 0)) + 10));
    // Example: a max_hp of 5000 takes 2 varint bytes, so with a one-byte tag this adds 3. A
    // negative max_hp adds the tag plus 10.
    size += ((this.max_hp >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(10, 0)) + CodedSizes.varintSize(this.max_hp)) : (CodedSizes.varintSize(WireFormat.makeTag(10, 0)) + 10));
    size += ((this.max_mp >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(11, 0)) + CodedSizes.varintSize(this.max_mp)) : (CodedSizes.varintSize(WireFormat.makeTag(11, 0)) + 10));
    return size;
  }

  @Override
  protected final void writeTo(CodedOutput output)
    throws IOException
  {
    // Writes all eleven fields unconditionally in number order. getSerializedSize has one term for
    // each line here, in the same order.
    output.writeInt(1, this.id);
    output.writeString(2, this.name);
    output.writeInt(3, this.sexy);
    output.writeInt(4, this.prof);
    output.writeInt(5, this.level);
    output.writeInt(6, this.icon);
    output.writeLong(7, this.display);
    output.writeInt(8, this.hp);
    output.writeInt(9, this.mp);
    output.writeInt(10, this.max_hp);
    output.writeInt(11, this.max_mp);
    output.flush();
  }

  public static RoleInfo parseFrom(byte[] bs)
    throws IOException
  {
    CodedInput in = new ByteArrayCodedInput(bs, extensionRegistry);
    int tag = in.readTag();
    RoleInfoBuilder builder = new RoleInfoBuilder();
    // Reads until readTag returns zero or less. A repeated field number replaces the earlier
    // value, and any value other than 1 to 11 is passed to skipField.
    while (tag > 0) {
      switch (tag) {
      case 1:
        builder.id = in.readInt();
        builder.hasId = true;
        break;
      case 2:
        builder.name = in.readString();
        builder.hasName = true;
        break;
      case 3:
        builder.sexy = in.readInt();
        builder.hasSexy = true;
        break;
      case 4:
        builder.prof = in.readInt();
        builder.hasProf = true;
        break;
      case 5:
        builder.level = in.readInt();
        builder.hasLevel = true;
        break;
      case 6:
        builder.icon = in.readInt();
        builder.hasIcon = true;
        break;
      case 7:
        builder.display = in.readLong();
        builder.hasDisplay = true;
        break;
      case 8:
        builder.hp = in.readInt();
        builder.hasHp = true;
        break;
      case 9:
        builder.mp = in.readInt();
        builder.hasMp = true;
        break;
      case 10:
        builder.maxHp = in.readInt();
        builder.hasMaxHp = true;
        break;
      case 11:
        builder.maxMp = in.readInt();
        builder.hasMaxMp = true;
        break;
      default:
        in.skipField();
      }
      tag = in.readTag();
    }
    // MissingFieldException is raised here, after the whole input has been read, if any required
    // field was absent.
    return new RoleInfo(builder);
  }
}
