/*
 * Decodes a SkillAnimation message into an array of fixed-layout records. There is one record per
 * index of the message's parallel vectors. Each record is appended to the shared
 * GameDataSet.skillTemplates vector and also serialized into a DataRecord named after its id. If
 * parsing fails, the method prints a stack trace and returns null, but records appended before the
 * failure stay in skillTemplates.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class ItemRecord {
   /**
    * Written as the first int by serialize and used as the DataRecord name.
    */
   int itemId;
   public int amount;
   public byte strength;
   public byte dexterity;
   public byte wisdom;
   public byte vitality;
   public byte spirit;
   public byte speed;
   public byte minLevel;
   public byte maxLevel;

   /**
    * Every vector must be at least as long as getSkillID and hold Integer elements. A shorter
    * vector or another element type throws, and the catch turns that into a null result.
    */
   public static ItemRecord[] parseAll(byte[] data) {
      try {
         SkillAnimation skills = SkillAnimation.parseFrom(data);
         int size = skills.getSkillID().size();
         var cacheItems = new ItemRecord[size];
         var dataRecords = new DataRecord[size];
         for(int i = 0; i < size; i++) {
            cacheItems[i] = new ItemRecord();
            cacheItems[i].itemId = ((Integer)skills.getSkillID().elementAt(i)).intValue();
            cacheItems[i].amount = ((Integer)skills.getAnimationFile().elementAt(i)).intValue();
            // The byte casts keep only the low 8 bits, so a source value of 200 is stored as -56.
            cacheItems[i].strength = (byte)((Integer)skills.getActionCount().elementAt(i)).intValue();
            cacheItems[i].dexterity = (byte)((Integer)skills.getGatherActionID().elementAt(i)).intValue();
            cacheItems[i].wisdom = (byte)((Integer)skills.getFlyActionID().elementAt(i)).intValue();
            cacheItems[i].vitality = (byte)((Integer)skills.getHitActionID().elementAt(i)).intValue();
            cacheItems[i].spirit = (byte)((Integer)skills.getRoleActionID().elementAt(i)).intValue();
            cacheItems[i].speed = (byte)((Integer)skills.getDestAnimation().elementAt(i)).intValue();
            cacheItems[i].minLevel = (byte)((Integer)skills.getRoleAnimation().elementAt(i)).intValue();
            cacheItems[i].maxLevel = (byte)((Integer)skills.getHitPosition().elementAt(i)).intValue();

            var item = cacheItems[i];
            var dataRecord = new DataRecord();
            // The record name is the decimal id, so id 1203 gives "1203".
            dataRecord.name = "" + item.itemId;
            dataRecord.data = item.serialize();
            dataRecords[i] = dataRecord;

            // Records are appended without a duplicate check, so parsing the same data twice adds
            // every record twice.
            GameDataSet.skillTemplates.addElement(cacheItems[i]);
         }
         return cacheItems;
      } catch(Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * Uses a fixed big-endian layout of two 4-byte ints followed by eight single bytes, 16 bytes
    * per record. Returns null if a write throws.
    */
   private byte[] serialize() {
      var bo = new ByteArrayOutputStream();
      var dout = new DataOutputStream(bo);
      try {
         dout.writeInt(itemId);
         dout.writeInt(amount);
         dout.writeByte(strength);
         dout.writeByte(dexterity);
         dout.writeByte(wisdom);
         dout.writeByte(vitality);
         dout.writeByte(spirit);
         dout.writeByte(speed);
         dout.writeByte(minLevel);
         dout.writeByte(maxLevel);

         // Closing flushes the DataOutputStream so toByteArray sees every byte written.
         dout.close();
         return bo.toByteArray();
      } catch(Exception e) {
         return null;
      }
   }
}
