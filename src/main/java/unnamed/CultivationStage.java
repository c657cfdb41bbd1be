/*
 * Turns CultivateTimeInfo records into CultivationStage objects holding a duration and a currency
 * cost, and saves arrays of them in a DataRecord named "cultivate". It reads them back in the same
 * field order. Each failure is caught and turned into null. getDescription formats the duration
 * and the cost for display, computing the text once.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class CultivationStage {
   private byte kind;
   private short hours;
   private byte grade;
   /**
    * itemIds and itemCounts are parallel arrays, sized together in fromBytes from the currency
    * type list.
    */
   private byte[] itemIds;
   private int[] itemCounts;
   private String description;

   /**
    * Copies the id and time, then parses the trade currency as RelationTypeInfo for the grade and
    * id/count pairs. The byte and short casts truncate larger server values to their low bits.
    */
   public static CultivationStage fromBytes(byte[] bytes) {
      CultivationStage stage;
      try {
         CultivateTimeInfo timeInfo = CultivateTimeInfo.parseFrom(bytes);
         stage = new CultivationStage();
         stage.kind = (byte)timeInfo.getId();
         stage.hours = (short)timeInfo.getTime();
         RelationTypeInfo currency = RelationTypeInfo.parseFrom(timeInfo.getTradeCurrency().toByteArray());
         stage.grade = (byte)currency.getRelationType();
         int itemCount = currency.getCurrencyTypeList().size();
         stage.itemIds = new byte[itemCount];
         stage.itemCounts = new int[itemCount];

         for(int i = 0; i < itemCount; ++i) {
            stage.itemIds[i] = ((Integer)currency.getCurrencyTypeList().elementAt(i)).byteValue();
            // The count list is read at the same index as the type list; if it is shorter, the
            // exception makes the method return null.
            stage.itemCounts[i] = (Integer)currency.getCountList().elementAt(i);
         }
      } catch (Exception e) {
         stage = null;
      }

      return stage;
   }

   /**
    * Record layout: a count byte, then for each stage: kind, short hours, grade, id count, byte
    * ids, count-list length, int counts. Unlike the attribute layout there is no trailing short.
    * Counts above 127 do not survive decodeArray's signed byte reads.
    */
   public static DataRecord encodeArray(CultivationStage[] stages) {
      DataRecord record;
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         out.writeByte(stages.length);

         for(int i = 0; i < stages.length; ++i) {
            out.writeByte(stages[i].kind);
            out.writeShort(stages[i].hours);
            out.writeByte(stages[i].grade);
            out.writeByte(stages[i].itemIds.length);

            for(int j = 0; j < stages[i].itemIds.length; ++j) {
               out.writeByte(stages[i].itemIds[j]);
            }

            out.writeByte(stages[i].itemCounts.length);

            for(int j = 0; j < stages[i].itemCounts.length; ++j) {
               out.writeInt(stages[i].itemCounts[j]);
            }
         }

         bytes.close();
         out.close();
         byte[] data = bytes.toByteArray();
         record = new DataRecord();
         record.name = "cultivate";
         record.data = data;
      } catch (Exception e) {
         // A null stage or a null item array ends up here, and the caller receives a null record.
         e.printStackTrace();
         record = null;
      }

      return record;
   }

   /**
    * Must stay in step with encodeArray. Any short read or a null record gives null after the
    * stack trace is printed.
    */
   public static CultivationStage[] decodeArray(DataRecord record) {
      CultivationStage[] stages;
      try {
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(record.data));
         byte stageCount = in.readByte();
         stages = new CultivationStage[stageCount];

         for(int i = 0; i < stageCount; ++i) {
            stages[i] = new CultivationStage();
            stages[i].kind = in.readByte();
            stages[i].hours = in.readShort();
            stages[i].grade = in.readByte();
            byte length = in.readByte();
            stages[i].itemIds = new byte[length];

            int j;
            for(j = 0; j < length; ++j) {
               stages[i].itemIds[j] = in.readByte();
            }

            length = in.readByte();
            stages[i].itemCounts = new int[length];

            for(j = 0; j < length; ++j) {
               stages[i].itemCounts[j] = in.readInt();
            }
         }

         in.close();
      } catch (Exception e) {
         e.printStackTrace();
         stages = null;
      }

      return stages;
   }

   /**
    * hours is divided by 60 with integer division, so 150 shows as "2" followed by the unit text.
    * A first count of zero selects a fixed color-tagged label instead of the cost list. itemCounts
    * must have at least one element, or the index throws outside any catch.
    */
   public final String getDescription() {
      if (this.description == null) {
         StringBuffer buffer = new StringBuffer();
         buffer.append(this.hours / 60);
         buffer.append("小时 ");
         if (this.itemCounts[0] == 0) {
            buffer.append(RichTextLayout.colorTag(16629080, "花费银子"));
         } else {
            buffer.append(RichTextLayout.colorTag(16629080, CurrencyCost.describeCounts(this.grade, this.itemIds, this.itemCounts)));
         }

         this.description = buffer.toString();
      }

      return this.description;
   }
}
