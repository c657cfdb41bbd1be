/*
 * Turns a ShowBuffInfo message into buff display records, reading each field from its own parallel
 * vector at the same index. Every record is registered in GameDataSet.buffTemplates and serialized
 * into a DataRecord keyed by its id. An empty message, or any exception during parsing, yields
 * null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PlayerRecord {
   /**
    * Narrowed from the message's int and written as a 2-byte short by serialize.
    */
   short buffId;
   public String label;
   public short animationIndex;
   public byte repeat;
   public byte placement;

   /**
    * Layout: short id, writeUTF name, short animation, byte repeat, byte placement. Returns null
    * on any write failure, including a null label.
    */
   private byte[] serialize() {
      var buffer = new ByteArrayOutputStream();
      var dos = new DataOutputStream(buffer);
      try {
         dos.writeShort(buffId);
         dos.writeUTF(label);
         dos.writeShort(animationIndex);
         dos.writeByte(repeat);
         dos.writeByte(placement);

         dos.close();
         return buffer.toByteArray();
      } catch(Exception e) {
         return null;
      }
   }

   public static PlayerRecord[] parseAll(byte buff[]) {
      try {
         ShowBuffInfo showBuffInfo = ShowBuffInfo.parseFrom(buff);
         // 包含 Buff和 技能特效信息
         int size = showBuffInfo.getShowBuffID().size();
         // An empty message returns null rather than an empty array, so callers get null both here
         // and on failure.
         if(size > 0) {
            PlayerRecord[] buff_effects = new PlayerRecord[size];
            var dataRecords = new DataRecord[size];
            for(int i = 0; i < size; i++) {
               buff_effects[i] = new PlayerRecord();
               // The short cast keeps the low 16 bits, so 70000 becomes 4464.
               buff_effects[i].buffId = (short)((Integer)showBuffInfo.getShowBuffID().elementAt(i)).intValue();
               buff_effects[i].label = (String)showBuffInfo.getShowBuffName().elementAt(i);
               buff_effects[i].animationIndex = (short)((Integer)showBuffInfo.getAnimateID().elementAt(i)).intValue();
               buff_effects[i].repeat = (byte)((Integer)showBuffInfo.getIsRepeated().elementAt(i)).intValue();
               buff_effects[i].placement = (byte)((Integer)showBuffInfo.getDrawLocation().elementAt(i)).intValue();

               var record = buff_effects[i];
               var dataRecord = new DataRecord();
               // Named by the decimal buff id, so id 12 gives "12".
               dataRecord.name = "" + record.buffId;
               dataRecord.data = record.serialize();
               dataRecords[i] = dataRecord;

               // The record is registered even when serialize returned null for it.
               GameDataSet.buffTemplates.addElement(buff_effects[i]);
            }
            return buff_effects;
         }
      } catch(Exception e) {
         e.printStackTrace();
      }

      return null;
   }

}
