/*
 * Message of two repeated fields: string titles as field 1 and raw ByteString details as field 2,
 * each kept in a Vector. parseFrom appends values in arrival order to a TitledDetailsBuilder and
 * wraps its Vectors with no required-field check. getSerializedSize and writeTo use the same field
 * numbers and codes.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class TitledDetails extends AbstractMessage
{
  private final Vector titles;
  
  private final Vector details;
  
  private static ExtensionRegistry registry = new EmptyExtensionRegistry();
  
  TitledDetails(TitledDetailsBuilder builder)
  {
    // The builder's Vector objects are kept as they are and returned by the getters, so changes
    // through any of them affect this message.
    this.titles = builder.titles;
    this.details = builder.details;
  }

  public final Vector getTitles()
  {
    return titles;
  }

  public final Vector getDetails()
  {
    return details;
  }

  @Override
  public final String toString()
  {
    String s = getClass().getName() + "(";
    s += "title = " +  titles + "   ";
    s += "details = " +  details + "   ";
    s += ")";
    return s;
  }

  @Override
  protected final int getSerializedSize()
  {
    int sSize = 0;
    sSize += RepeatedSizes.computeSize(1, 1, titles);
    sSize += RepeatedSizes.computeSize(2, 6, details);
    return sSize;
  }

  @Override
  protected final void writeTo(CodedOutput writer) throws IOException 
  {
    writer.writeRepeatedField(1, 1, titles);
    writer.writeRepeatedField(2, 6, details);
    writer.flush();
  }

  public static TitledDetails parseFrom(byte[] data) throws IOException 
  {
    CodedInput reader = new ByteArrayCodedInput(data, registry);
    int field = reader.readTag();
    TitledDetailsBuilder builder = new TitledDetailsBuilder();
 
    // Unknown field numbers are skipped, and empty data yields two empty Vectors.
    while (field > 0) {
      switch (field) {
        case 1:
          {
            String temp = reader.readString();
            if (!builder.hasTitles) builder.hasTitles = true;
            builder.titles.addElement(temp);
            break;
          }
        case 2:
          {
            // Details are kept as raw bytes and are not parsed here.
            ByteString temp = reader.readBytes();
            if (!builder.hasDetails) builder.hasDetails = true;
            builder.details.addElement(temp);
            break;
          }
        default:
          reader.skipField();
      }
      field = reader.readTag();
    }

    return new TitledDetails(builder);
  }
}
