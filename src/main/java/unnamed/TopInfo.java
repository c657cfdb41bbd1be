/*
 * Ranking info message with an optional name, type and message, each with a has flag, plus a
 * repeated field 3 of raw ByteString details. parseFrom fills a TopInfoBuilder, and the
 * constructor copies it without checks. toString, getSerializedSize and writeTo include the
 * optional fields only when flagged, while always including topDetails. Size and write walk fields
 * 1 to 4 in the same order.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Ranking info message.
 *
 * Contains ranking name and type, details, and a message.
 */
public final class TopInfo extends AbstractMessage
{
   private final String topName;
   private final boolean hasTopName;

   private final int topType;
   private final boolean hasTopType;

   private final Vector topDetails;

   private final String message;
   private final boolean hasMessage;

  private static ExtensionRegistry registry = new EmptyExtensionRegistry();
  
  /**
   * No field is required; topDetails is the builder's own Vector, and hasTopDetails is not carried
   * over.
   */
  TopInfo(TopInfoBuilder builder)
  {
     this.topName = builder.topName;
     hasTopName = builder.hasTopName;

     this.topType = builder.topType;
     this.hasTopType = builder.hasTopType;

     this.topDetails = builder.topDetails;

     this.message = builder.message;
     this.hasMessage = builder.hasMessage;
  }

  /**
   * Getters do not consult the flags: an absent topType reads as 0 and an absent message as null.
   */
  public final int getTopType()
  {
    return topType;
  }

  public final Vector getTopDetails()
  {
    return topDetails;
  }

  public final String getMessage()
  {
    return message;
   }


  @Override
  public final String toString()
   {
         String s = getClass().getName() + "(";
         if (hasTopName)
           s += "topName = " +  topName + "   ";
         if (hasTopType)
           s += "topType = " +  topType + "   ";
         s += "topDetails = " +  topDetails + "   ";
         if (hasMessage)
           s += "message = " +  message + "   ";
         s += ")";
         return s;
  }

  @Override
  protected final int getSerializedSize()
   {
     int sSize = 0;
        if (hasTopName)
        sSize += CodedSizes.computeFieldSize(1, topName);
        // a negative int32 value is encoded in ten bytes
        if (hasTopType)
        sSize += topType >= 0
            ? CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + CodedSizes.computeVarintSize(topType)
            : CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + 10;
      // Repeated details are counted with no flag check, mirroring writeRepeatedField in writeTo.
      sSize += RepeatedSizes.computeSize(3, 6, topDetails);
        if (hasMessage)
        sSize += CodedSizes.computeFieldSize(4, message);
         return sSize;
   }

 @Override
 protected final void writeTo(CodedOutput writer) throws IOException
   {
         if (hasTopName)
        writer.writeField(1, topName);
         if (hasTopType)
        writer.writeField(2, topType);
       writer.writeRepeatedField(3, 6, topDetails);
         if (hasMessage)
        writer.writeField(4, message);
       writer.flush();
   }

 public static TopInfo parseFrom(byte[] data) throws IOException
   {
      CodedInput reader = new ByteArrayCodedInput(data, registry);
      int field = reader.readTag();
      	 TopInfoBuilder builder = new TopInfoBuilder();

       // Loops until readTag returns zero or less; repeated names, types or messages keep the last
       // value, while each field 3 entry is appended in order.
       while (field > 0)
       {
        switch (field)
         {
           case 1:
             { builder.topName = reader.readString();
                builder.hasTopName = true;
             break;
           }
           case 2:
             { builder.topType = reader.readInt32();
                builder.hasTopType = true;
             break;
           }
           case 3:
             { ByteString temp = reader.readBytes();
              if (!builder.hasTopDetails) builder.hasTopDetails = true;
              builder.topDetails.addElement(temp);
             break;
           }
           case 4:
             { builder.message = reader.readString();
                builder.hasMessage = true;
             break;
           }
           // Unknown field numbers are skipped rather than rejected.
           default:
             {  reader.skipField(); }
         }
          field = reader.readTag();
       }

      return new TopInfo(builder);
   }
}
