/*
 * Message with three repeated fields: integer ids as field 1, and string titles and contexts as
 * fields 2 and 3. parseFrom reads tagged values into a ContextRecordBuilder, appending each to the
 * matching Vector. It then wraps the builder's Vectors without any required-field check.
 * getSerializedSize and writeTo pass the same field numbers and codes, so the computed size
 * matches the written bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ContextRecord extends AbstractMessage
{
  private final Vector ids;
  
  private final Vector titles;
  
  private final Vector contexts;
  
  private static ExtensionRegistry registry = new EmptyExtensionRegistry();
  
  /**
   * Keeps the builder's Vector objects themselves, and the getters hand out the same objects, so
   * changes through either show up in this message.
   */
  ContextRecord(ContextRecordBuilder builder)
  {
    this.ids = builder.ids;
    this.titles = builder.titles;
    this.contexts = builder.contexts;
  }

  public final Vector getIds()
  {
    return ids;
  }

  public final Vector getTitles()
  {
    return titles;
  }

  public final Vector getContexts()
  {
    return contexts;
  }

  @Override
  public final String toString()
  {
    String s = getClass().getName() + "(";
    s += "id = " +  ids + "   ";
    s += "title = " +  titles + "   ";
    s += "context = " +  contexts + "   ";
    s += ")";
    return s;
  }

  @Override
  protected final int getSerializedSize()
  {
    int sSize = 0;
    sSize += RepeatedSizes.computeSize(1, 2, ids);
    sSize += RepeatedSizes.computeSize(2, 1, titles);
    sSize += RepeatedSizes.computeSize(3, 1, contexts);
    return sSize;
  }

  @Override
  protected final void writeTo(CodedOutput writer) throws IOException 
  {
    writer.writeRepeatedField(1, 2, ids);
    writer.writeRepeatedField(2, 1, titles);
    writer.writeRepeatedField(3, 1, contexts);
    writer.flush();
  }

  public static ContextRecord parseFrom(byte[] data) throws IOException 
  {
    CodedInput reader = new ByteArrayCodedInput(data, registry);
    int field = reader.readTag();
    ContextRecordBuilder builder = new ContextRecordBuilder();
 
    // readTag's result is compared directly with field numbers; unknown numbers are skipped, and
    // the loop stops once it returns zero or less, so empty data gives three empty Vectors.
    while (field > 0) {
      switch (field) {
        case 1:
          {
            int temp = reader.readInt32();
            if (!builder.hasIds) builder.hasIds = true;
            // Vector stores objects, so each int is boxed; values keep their order of arrival.
            builder.ids.addElement(new Integer(temp));
            break;
          }
        case 2:
          {
            String temp = reader.readString();
            if (!builder.hasTitles) builder.hasTitles = true;
            builder.titles.addElement(temp);
            break;
          }
        case 3:
          {
            String temp = reader.readString();
            if (!builder.hasContexts) builder.hasContexts = true;
            builder.contexts.addElement(temp);
            break;
          }
        default:
          reader.skipField();
      }
      field = reader.readTag();
    }

    return new ContextRecord(builder);
  }
}
