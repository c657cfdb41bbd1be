/*
 * Describes one cultivation slot parsed from a PlayerCultivateInfo message. It holds the slot
 * index, name, state, level and a currency cost as parallel id/value arrays. When the packet's
 * isCultivate flag is set, it also reads mode, timestamp (filled from the cultivater id) and
 * progress details. fromBytes and fromPacket both return null on failure.
 */
package unnamed;

public final class SectMember {
   public byte slot;
   private String name;
   public byte rank;
   public byte stage;
   public byte count;
   public byte[] ids;
   public int[] values;
   public boolean hasDetail;
   public byte mode;
   public long timestamp;
   public SkillInfo info;

   public static SectMember fromBytes(byte[] bytes) {
      SectMember member = null;

      try {
         // Any parse error is swallowed, and the initial null is returned.
         member = fromPacket(PlayerCultivateInfo.parseFrom(bytes));
      } catch (Exception e) {
      }

      return member;
   }

   public static SectMember fromPacket(PlayerCultivateInfo packet) {
      SectMember member;
      try {
         member = new SectMember();
         // slot is used by SectState as an index into its four-entry slot array.
         member.slot = (byte)packet.getSlotID();
         member.name = packet.getName();
         member.rank = (byte)packet.getState();
         member.stage = (byte)packet.getVipLevel();
         RelationTypeInfo currency = RelationTypeInfo.parseFrom(packet.getTradeCurrency().toByteArray());
         member.count = (byte)currency.getRelationType();
         int itemCount = currency.getCurrencyTypeList().size();
         member.ids = new byte[itemCount];
         member.values = new int[itemCount];

         // The ids and values come from the same position in the two currency lists; a shorter
         // count list makes the whole member null.
         for(int i = 0; i < itemCount; ++i) {
            member.ids[i] = ((Integer)currency.getCurrencyTypeList().elementAt(i)).byteValue();
            member.values[i] = (Integer)currency.getCountList().elementAt(i);
         }

         member.hasDetail = packet.isCultivate();
         // Without the cultivate flag, mode, timestamp and info keep their defaults of 0, 0 and
         // null.
         if (member.hasDetail) {
            member.mode = (byte)packet.getRoleType();
            member.timestamp = packet.getCultivaterID();
            member.info = SkillInfo.fromBytes(packet.getCultivateData().toByteArray());
         }
      } catch (Exception e) {
         member = null;
      }

      return member;
   }
}
