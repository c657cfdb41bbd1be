/*
 * Holds a role record in which every field is repeated, and converts it to and from a tagged
 * binary form. parseFrom fills a RoleMessageBuilder from a byte array. The constructor then takes
 * over its nine vectors by reference, renaming the builder's plural fields to singular ones.
 * getSerializedSize and writeTo both walk fields 1 to 9 in order with no has-flags. Every vector
 * is therefore always counted, written and printed, empty or not.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class RoleMessage
  extends AbstractMessage
{
  /**
   * Handed to each ByteArrayCodedInput that parseFrom creates.
   */
  private static ExtensionRegistry factory = new EmptyExtensionRegistry();
  private final Vector roleId;
  private final Vector name;
  private final Vector title;
  private final Vector sexy;
  private final Vector profession;
  private final Vector level;
  private final Vector mapId;
  private final Vector mapName;
  private final Vector displayFlag;
  
  public RoleMessage(RoleMessageBuilder paramRoleMessageBuilder)
  {
    this(paramRoleMessageBuilder, (byte)0);
  }
  
  public static RoleMessageBuilder newBuilder()
  {
    return new RoleMessageBuilder();
  }
  
  /**
   * Only references are copied, so the message and the builder share the same nine Vector objects.
   */
  private RoleMessage(RoleMessageBuilder paramRoleMessageBuilder, byte paramByte)
  {
    this.roleId = paramRoleMessageBuilder.roleIds;
    this.name = paramRoleMessageBuilder.names;
    this.title = paramRoleMessageBuilder.titles;
    this.sexy = paramRoleMessageBuilder.sexies;
    this.profession = paramRoleMessageBuilder.professions;
    this.level = paramRoleMessageBuilder.levels;
    this.mapId = paramRoleMessageBuilder.mapIds;
    this.mapName = paramRoleMessageBuilder.mapNames;
    this.displayFlag = paramRoleMessageBuilder.displayFlags;
  }
  
  /**
   * Returns the live Vector of Integer ids, so adding to it changes what later sizing and writing
   * produce.
   */
  public final Vector getRoleId()
  {
    return this.roleId;
  }
  
  /**
   * Elements are Strings when filled by parseFrom.
   */
  public final Vector getName()
  {
    return this.name;
  }
  
  public final Vector getTitle()
  {
    return this.title;
  }
  
  public final Vector getSexy()
  {
    return this.sexy;
  }
  
  public final Vector getProfession()
  {
    return this.profession;
  }
  
  public final Vector getLevel()
  {
    return this.level;
  }
  
  public final Vector getMapId()
  {
    return this.mapId;
  }
  
  public final Vector getMapName()
  {
    return this.mapName;
  }
  
  public final Vector getDisplayFlag()
  {
    return this.displayFlag;
  }
  
  @Override
  public final String toString()
  {
    // Each vector prints through Vector.toString, for example name = [a, b], in field-number
    // order.
    String str = getClass().getName() + "(";
    str = str + "role_id = " + this.roleId + "   ";
    str = str + "name = " + this.name + "   ";
    str = str + "title = " + this.title + "   ";
    str = str + "sexy = " + this.sexy + "   ";
    str = str + "profession = " + this.profession + "   ";
    str = str + "level = " + this.level + "   ";
    str = str + "map_id = " + this.mapId + "   ";
    str = str + "map_name = " + this.mapName + "   ";
    str = str + "display_flag = " + this.displayFlag + "   ";
    return str + ")";
  }
  
  @Override
  protected final int getSerializedSize()
  {
    // Kind 1 is used for the String vectors in fields 2, 3 and 8 and kind 2 for the Integer ones,
    // matching what parseFrom stores. With no flags, the total is just the nine repeated sizes
    // added together.
    int i = 0;
    i += RepeatedSizes.repeatedSize(1, 2, this.roleId);
    i += RepeatedSizes.repeatedSize(2, 1, this.name);
    i += RepeatedSizes.repeatedSize(3, 1, this.title);
    i += RepeatedSizes.repeatedSize(4, 2, this.sexy);
    i += RepeatedSizes.repeatedSize(5, 2, this.profession);
    i += RepeatedSizes.repeatedSize(6, 2, this.level);
    i += RepeatedSizes.repeatedSize(7, 2, this.mapId);
    i += RepeatedSizes.repeatedSize(8, 1, this.mapName);
    i += RepeatedSizes.repeatedSize(9, 2, this.displayFlag);
    return i;
  }
  
  @Override
  protected final void writeTo(CodedOutput paramCodedWriter)
    throws IOException
  {
    // Must keep the field numbers and kinds used in getSerializedSize, or the size reported for
    // this message will not match the bytes written.
    paramCodedWriter.writeRepeated(1, 2, this.roleId);
    paramCodedWriter.writeRepeated(2, 1, this.name);
    paramCodedWriter.writeRepeated(3, 1, this.title);
    paramCodedWriter.writeRepeated(4, 2, this.sexy);
    paramCodedWriter.writeRepeated(5, 2, this.profession);
    paramCodedWriter.writeRepeated(6, 2, this.level);
    paramCodedWriter.writeRepeated(7, 2, this.mapId);
    paramCodedWriter.writeRepeated(8, 1, this.mapName);
    paramCodedWriter.writeRepeated(9, 2, this.displayFlag);
    paramCodedWriter.flush();
  }
  
  public static RoleMessage parseFrom(byte[] paramArrayOfByte)
    throws IOException
  {
    // Loops until readTag returns zero or less. Values 1 to 9 append to a vector and any other
    // value is passed to skipField.
    CodedInput localCodedReader = new ByteArrayCodedInput(paramArrayOfByte, factory);
    int i = localCodedReader.readTag();
    RoleMessageBuilder localRoleMessageBuilder = new RoleMessageBuilder();
    while (i > 0)
    {
      String str;
      switch (i)
      {
      default: 
        localCodedReader.skipField();
        break;
      case 1: 
        // Each occurrence of a repeated tag appends one element, so order follows the input and
        // duplicates are kept. For example, two tag-1 records give roleId [first, second].
        int j = localCodedReader.readInt32();
        if (!localRoleMessageBuilder.hasRoleIds) {
          localRoleMessageBuilder.hasRoleIds = true;
        }
        localRoleMessageBuilder.roleIds.addElement(new Integer(j));
        break;
      case 2: 
        str = localCodedReader.readString();
        // hasName is set on the first element, but RoleMessage takes over only the vectors, not
        // the flags.
        if (!localRoleMessageBuilder.hasName) {
          localRoleMessageBuilder.hasName = true;
        }
        localRoleMessageBuilder.names.addElement(str);
        break;
      case 3: 
        str = localCodedReader.readString();
        if (!localRoleMessageBuilder.hasTitle) {
          localRoleMessageBuilder.hasTitle = true;
        }
        localRoleMessageBuilder.titles.addElement(str);
        break;
      case 4: 
        int k = localCodedReader.readInt32();
        if (!localRoleMessageBuilder.hasSexy) {
          localRoleMessageBuilder.hasSexy = true;
        }
        localRoleMessageBuilder.sexies.addElement(new Integer(k));
        break;
      case 5: 
        int m = localCodedReader.readInt32();
        if (!localRoleMessageBuilder.hasProfession) {
          localRoleMessageBuilder.hasProfession = true;
        }
        localRoleMessageBuilder.professions.addElement(new Integer(m));
        break;
      case 6: 
        int n = localCodedReader.readInt32();
        if (!localRoleMessageBuilder.hasLevel) {
          localRoleMessageBuilder.hasLevel = true;
        }
        localRoleMessageBuilder.levels.addElement(new Integer(n));
        break;
      case 7: 
        int i1 = localCodedReader.readInt32();
        if (!localRoleMessageBuilder.hasMapId) {
          localRoleMessageBuilder.hasMapId = true;
        }
        localRoleMessageBuilder.mapIds.addElement(new Integer(i1));
        break;
      case 8: 
        str = localCodedReader.readString();
        if (!localRoleMessageBuilder.hasMapName) {
          localRoleMessageBuilder.hasMapName = true;
        }
        localRoleMessageBuilder.mapNames.addElement(str);
        break;
      case 9: 
        int i2 = localCodedReader.readInt32();
        if (!localRoleMessageBuilder.hasDisplayFlag) {
          localRoleMessageBuilder.hasDisplayFlag = true;
        }
        localRoleMessageBuilder.displayFlags.addElement(new Integer(i2));
      }
      i = localCodedReader.readTag();
    }
    // Input with no tags yields a message whose nine vectors are all empty.
    return new RoleMessage(localRoleMessageBuilder);
  }
}
