/*
 * Holds six required values (an id, a name, a level, a module id, hp and mp) and converts them to
 * and from a tagged binary encoding. parseFrom reads tags from a byte array into a
 * MonsterInfoBuilder, and the constructor accepts that builder only if all six fields were seen.
 * getSerializedSize and writeTo cover fields 1 to 6 in the same order, with the name as the single
 * string field, so a change to one needs the same change in the other.
 */
package unnamed;

import java.io.IOException;

public final class MonsterInfo2 extends AbstractMessage
{
  private final String name;
  private final int level;
  private final int module_id;
  private final int hp;
  private final int mp;
  /**
   * A single registry shared by every parseFrom call of this class.
   */
  private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

  private final int monsterId;

  MonsterInfo2(MonsterInfoBuilder builder)  { 
    this( builder,  (byte)0);
  }

  private MonsterInfo2(MonsterInfoBuilder builder, byte c)
  {
    // All six fields are required. For example, bytes carrying fields 1 to 5 but not 6 leave hasMp
    // false, so this throws with mp:false in the message.
    if (!builder.hasMonsterId  || !builder.hasName  || !builder.hasLevel  || !builder.hasModuleId  || !builder.hasHp  || !builder.hasMp ) {
      throw new MissingFieldException(
              "Not all required fields were included, " + " monsterID:" + builder.hasMonsterId+ " name:" + builder.hasName+ " level:" + builder.hasLevel+ " module_id:" + builder.hasModuleId+ " hp:" + builder.hasHp+ " mp:" + builder.hasMp+ ", all fields that are false are mandatory but were not added");
    }
    this.monsterId = builder.monsterId;
    this.name = builder.name;
    this.level = builder.level;
    this.module_id = builder.moduleId;
    this.hp = builder.hp;
    this.mp = builder.mp;
  }

  public final String getName(){
    return this.name;
  }
  public final int getLevel() {
    return this.level;
  }
  public final int getModuleId() {
    return this.module_id;
  }
  public final int getHp() {
    return this.hp;
  }
  public final int getMp() {
    return this.mp;
  }
  @Override
  public final String toString() {
    String str = new String();
    str += this.getClass().getName() + "(";
    str += "monsterID = " + monsterId + "   ";
    str += "name = " + name + "   ";
    str += "level = " + level + "   ";
    str += "module_id = " + module_id + "   ";
    str += "hp = " + hp + "   ";
    str += "mp = " + mp + "   ";
    str += ")";
    return str;
  }

  @Override
  protected final int getSerializedSize()
  {
    int size = 0;
    // negative ints are encoded as a full 10-byte varint
    size += ((this.monsterId >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(this.monsterId)) : (CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10));
    // CodedSizes.stringSize sizes the name as a string under field 2, matching writeString in
    // writeTo.
    size += CodedSizes.stringSize(2, this.name);
    size += ((this.level >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + CodedSizes.varintSize(this.level)) : (CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + 10));
    size += ((this.module_id >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + CodedSizes.varintSize(this.module_id)) : (CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10));
    // Example: an hp of 50 fits in one varint byte, so with a one-byte tag this adds 2. An hp of
    // -1 adds the tag plus 10.
    size += ((this.hp >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + CodedSizes.varintSize(this.hp)) : (CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 10));
    size += ((this.mp >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(6, 0)) + CodedSizes.varintSize(this.mp)) : (CodedSizes.varintSize(WireFormat.makeTag(6, 0)) + 10));
    return size;
  }

  @Override
  protected final void writeTo(CodedOutput output)
    throws IOException
  {
    // Writes all six fields in number order with no presence checks, since the constructor only
    // accepts a builder whose six has-flags are true.
    output.writeInt(1, this.monsterId);
    output.writeString(2, this.name);
    output.writeInt(3, this.level);
    output.writeInt(4, this.module_id);
    output.writeInt(5, this.hp);
    output.writeInt(6, this.mp);
    output.flush();
  }

  public static MonsterInfo2 parseFrom(byte[] bs)
    throws IOException
  {
    CodedInput in = new ByteArrayCodedInput(bs, extensionRegistry);
    int tag = in.readTag();
    MonsterInfoBuilder builder = new MonsterInfoBuilder();
    // Reads until readTag returns zero or less. A repeated field number overwrites the earlier
    // value, and values outside 1 to 6 go to skipField.
    while (tag > 0) {
      switch (tag) {
      case 1:
        builder.monsterId = in.readInt();
        builder.hasMonsterId = true;
        break;
      case 2:
        builder.name = in.readString();
        builder.hasName = true;
        break;
      case 3:
        builder.level = in.readInt();
        builder.hasLevel = true;
        break;
      case 4:
        builder.moduleId = in.readInt();
        builder.hasModuleId = true;
        break;
      case 5:
        builder.hp = in.readInt();
        builder.hasHp = true;
        break;
      case 6:
        builder.mp = in.readInt();
        builder.hasMp = true;
        break;
      default:
        in.skipField();
      }
      tag = in.readTag();
    }
    // Throws MissingFieldException here if any of the six tags never appeared.
    return new MonsterInfo2(builder);
  }
}
