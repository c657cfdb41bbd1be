/*
 * Holds five required values (a long id, a name, a module id, hp and maximum hp) and converts them
 * to and from a tagged binary encoding. parseFrom gathers the values into a PetInfoBuilder, and
 * the constructor rejects it unless all five were read. getSerializedSize and writeTo handle
 * fields 1 to 5 in one fixed order, so both must change together.
 */
package unnamed;

import java.io.IOException;

public final class PetInfo extends AbstractMessage
{
  private final String name;
  private final int moduleId;
  private final int hp;
  private final int maxHp;
  private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

  private final long petId;

  PetInfo(PetInfoBuilder builder)  { 
    this( builder,  (byte)0);
  }

  private PetInfo(PetInfoBuilder builder, byte c)
  {
    // Example: input holding only fields 1 and 2 leaves the moduleID, hp and maxHp flags false,
    // and the thrown message lists those three as false.
    if (!builder.hasPetId  || !builder.hasName  || !builder.hasModuleId  || !builder.hasHp  || !builder.hasMaxHp ) {
      throw new MissingFieldException(
              "Not all required fields were included, " + " petId:" + builder.hasPetId+ " name:" + builder.hasName+ " moduleID:" + builder.hasModuleId+ " hp:" + builder.hasHp+ " maxHp:" + builder.hasMaxHp+ ", all fields that are false are mandatory but were not added");
    }
    this.petId = builder.petId;
    this.name = builder.name;
    this.moduleId = builder.moduleId;
    this.hp = builder.hp;
    this.maxHp = builder.maxHp;
  }

  public final String getName(){
    return this.name;
  }
  public final int getModuleId() {
    return this.moduleId;
  }
  public final int getHp() {
    return this.hp;
  }
  public final int getMaxHp() {
    return this.maxHp;
  }
  @Override
  public final String toString() {
    String str = new String();
    str += this.getClass().getName() + "(";
    str += "petId = " + petId + "   ";
    str += "name = " + name + "   ";
    str += "moduleID = " + moduleId + "   ";
    str += "hp = " + hp + "   ";
    str += "maxHp = " + maxHp + "   ";
    str += ")";
    return str;
  }

  @Override
  protected final int getSerializedSize()
  {
    int size = 0;
    // The long id is sized through RepeatedSizes.longSize rather than the int pattern below, so it
    // has no separate negative case here. writeTo writes it with writeLong.
    size += RepeatedSizes.longSize(1, this.petId);
    size += CodedSizes.stringSize(2, this.name);
    // negative ints are encoded as a full 10-byte varint
    size += ((this.moduleId >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + CodedSizes.varintSize(this.moduleId)) : (CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + 10));
    size += ((this.hp >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + CodedSizes.varintSize(this.hp)) : (CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10));
    // Example: a maxHp of 1000 needs 2 varint bytes, so with a one-byte tag this adds 3.
    size += ((this.maxHp >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + CodedSizes.varintSize(this.maxHp)) : (CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 10));
    return size;
  }

  @Override
  protected final void writeTo(CodedOutput output)
    throws IOException
  {
    output.writeLong(1, this.petId);
    output.writeString(2, this.name);
    output.writeInt(3, this.moduleId);
    output.writeInt(4, this.hp);
    output.writeInt(5, this.maxHp);
    output.flush();
  }

  public static PetInfo parseFrom(byte[] bs)
    throws IOException
  {
    CodedInput in = new ByteArrayCodedInput(bs, extensionRegistry);
    int tag = in.readTag();
    PetInfoBuilder builder = new PetInfoBuilder();
    // Reads until readTag returns zero or less. Field 1 is read as a long and the others as a
    // string or int, later duplicates overwrite earlier ones, and unknown values go to skipField.
    while (tag > 0) {
      switch (tag) {
      case 1:
        builder.petId = in.readLong();
        builder.hasPetId = true;
        break;
      case 2:
        builder.name = in.readString();
        builder.hasName = true;
        break;
      case 3:
        builder.moduleId = in.readInt();
        builder.hasModuleId = true;
        break;
      case 4:
        builder.hp = in.readInt();
        builder.hasHp = true;
        break;
      case 5:
        builder.maxHp = in.readInt();
        builder.hasMaxHp = true;
        break;
      default:
        in.skipField();
      }
      tag = in.readTag();
    }
    return new PetInfo(builder);
  }
}
