/*
 * Turns serialized value records (a CultivateValueInfo holding a nested RelationTypeInfo) into
 * Attribute objects, saves arrays of them into a DataRecord named "style" and reads them back.
 * encodeArray and decodeArray must write and read the same fields in the same order, or every
 * later field is misread. Every factory method catches all exceptions and returns null, so callers
 * get either a complete object or nothing. getDescription builds display text from the fields on
 * first use and keeps it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Attribute {
   private byte kind;
   public String name;
   private byte tier;
   private byte stage;
   /**
    * ids and values are parallel arrays: fromBytes fills them to the same length, pairing each id
    * with the value at the same index.
    */
   private byte[] ids;
   private int[] values;
   private short percent;
   private String description;

   /**
    * Parses the outer message, then re-parses its trade currency bytes as RelationTypeInfo to get
    * the stage and the id/count lists. The casts to byte keep only the low 8 bits, so an id of 300
    * is stored as 44.
    */
   public static Attribute fromBytes(byte[] bytes) {
      Attribute attribute;
      try {
         CultivateValueInfo valueInfo = CultivateValueInfo.parseFrom(bytes);
         attribute = new Attribute();
         attribute.kind = (byte)valueInfo.getId();
         attribute.name = valueInfo.getName();
         attribute.tier = (byte)valueInfo.getVipLevel();
         RelationTypeInfo currency = RelationTypeInfo.parseFrom(valueInfo.getTradeCurrency().toByteArray());
         attribute.stage = (byte)currency.getRelationType();
         int itemCount = currency.getCurrencyTypeList().size();
         attribute.ids = new byte[itemCount];
         attribute.values = new int[itemCount];

         for(int i = 0; i < itemCount; ++i) {
            attribute.ids[i] = ((Integer)currency.getCurrencyTypeList().elementAt(i)).byteValue();
            // Reads the count at the same index as the currency type. If the count list is shorter
            // than the type list, elementAt throws and the whole method returns null.
            attribute.values[i] = (Integer)currency.getCountList().elementAt(i);
         }

         attribute.percent = (short)valueInfo.getCultivateValue();
      } catch (Exception e) {
         attribute = null;
      }

      return attribute;
   }

   /**
    * Record layout: one count byte, then for each attribute: kind, UTF name, tier, stage, id
    * count, ids, value count, int values, short percent. Counts are written as single bytes, and
    * decodeArray reads them back signed, so only counts of 0 to 127 round-trip. For example, 128
    * reads back as -128 and the array allocation fails.
    */
   public static DataRecord encodeArray(Attribute[] attributes) {
      DataRecord record;
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         out.writeByte(attributes.length);

         for(int i = 0; i < attributes.length; ++i) {
            out.writeByte(attributes[i].kind);
            // writeUTF throws on a null name, and a null array element throws here too; either way
            // the method returns null.
            out.writeUTF(attributes[i].name);
            out.writeByte(attributes[i].tier);
            out.writeByte(attributes[i].stage);
            out.writeByte(attributes[i].ids.length);

            for(int j = 0; j < attributes[i].ids.length; ++j) {
               out.writeByte(attributes[i].ids[j]);
            }

            out.writeByte(attributes[i].values.length);

            for(int j = 0; j < attributes[i].values.length; ++j) {
               out.writeInt(attributes[i].values[j]);
            }

            out.writeShort(attributes[i].percent);
         }

         // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns everything
         // written.
         bytes.close();
         out.close();
         byte[] data = bytes.toByteArray();
         record = new DataRecord();
         record.name = "style";
         record.data = data;
      } catch (Exception e) {
         record = null;
      }

      return record;
   }

   /**
    * Mirrors encodeArray field for field. Truncated data raises EOFException, and a null record
    * raises NullPointerException; both are printed and give a null result.
    */
   public static Attribute[] decodeArray(DataRecord record) {
      Attribute[] attributes;
      try {
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(record.data));
         byte attributeCount = in.readByte();
         attributes = new Attribute[attributeCount];

         for(int i = 0; i < attributeCount; ++i) {
            attributes[i] = new Attribute();
            attributes[i].kind = in.readByte();
            attributes[i].name = in.readUTF();
            attributes[i].tier = in.readByte();
            attributes[i].stage = in.readByte();
            byte length = in.readByte();
            attributes[i].ids = new byte[length];

            int j;
            for(j = 0; j < length; ++j) {
               attributes[i].ids[j] = in.readByte();
            }

            length = in.readByte();
            attributes[i].values = new int[length];

            for(j = 0; j < length; ++j) {
               attributes[i].values[j] = in.readInt();
            }

            attributes[i].percent = in.readShort();
         }

         in.close();
      } catch (Exception e) {
         e.printStackTrace();
         attributes = null;
      }

      return attributes;
   }

   /**
    * Computed once and cached; the fields are only set by the factories, so the cache does not go
    * stale. For example, name "A" with percent 15 gives "A 15% " followed by the color-tagged cost
    * text built from stage, ids and values.
    */
   public final String getDescription() {
      if (this.description == null) {
         this.description = (new StringBuffer()).append(this.name).append(' ').append(this.percent).append('%').append(' ').append(RichTextLayout.colorTag(16629080, CurrencyCost.describeCounts(this.stage, this.ids, this.values))).toString();
      }

      return this.description;
   }
}
