/*
 * Message pairing two repeated fields: integer types as field 1 and string names as field 2, each
 * in a Vector. parseFrom appends values in arrival order through a TopListBuilder and wraps its
 * Vectors without checks. getSerializedSize and writeTo use identical field numbers and codes.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class TopList extends AbstractMessage
{
  private final Vector topTypes;
  
  private final Vector topNames;
  
  private static ExtensionRegistry registry = new EmptyExtensionRegistry();
  
  /**
   * Keeps the builder's own Vectors, and the getters return them as they are; nothing forces the
   * two lists to have the same length.
   */
  TopList(TopListBuilder builder)
  {
    this.topTypes = builder.topTypes;
    this.topNames = builder.topNames;
  }

  public final Vector getTopTypes()
  {
    return topTypes;
  }

  public final Vector getTopNames()
  {
    return topNames;
  }

  @Override
  public final String toString()
  {
    String s = getClass().getName() + "(";
    s += "topType = " +  topTypes + "   ";
    s += "topName = " +  topNames + "   ";
    s += ")";
    return s;
  }

  @Override
  protected final int getSerializedSize()
  {
    int sSize = 0;
    sSize += RepeatedSizes.computeSize(1, 2, topTypes);
    sSize += RepeatedSizes.computeSize(2, 1, topNames);
    return sSize;
  }

  @Override
  protected final void writeTo(CodedOutput writer) throws IOException 
  {
    writer.writeRepeatedField(1, 2, topTypes);
    writer.writeRepeatedField(2, 1, topNames);
    writer.flush();
  }

  public static TopList parseFrom(byte[] data) throws IOException 
  {
    CodedInput reader = new ByteArrayCodedInput(data, registry);
    int field = reader.readTag();
    TopListBuilder builder = new TopListBuilder();
 
    while (field > 0) {
      switch (field) {
        case 1:
          {
            int temp = reader.readInt32();
            if (!builder.hasTopTypes) builder.hasTopTypes = true;
            // Boxed to Integer because Vector holds objects; unknown fields are skipped below, and
            // empty data gives empty lists.
            builder.topTypes.addElement(new Integer(temp));
            break;
          }
        case 2:
          {
            String temp = reader.readString();
            if (!builder.hasTopNames) builder.hasTopNames = true;
            builder.topNames.addElement(temp);
            break;
          }
        default:
          reader.skipField();
      }
      field = reader.readTag();
    }

    return new TopList(builder);
  }
}
