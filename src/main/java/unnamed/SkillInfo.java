/*
 * Copies a CultivateProgress record into a SkillInfo. tier takes the id, rank the setting id,
 * flags the max time, id the current time, kind the style id, name the description, cost the
 * current experience, and enabled the stop flag. Parse errors are printed and give null.
 */
package unnamed;

public final class SkillInfo {
   private byte tier;
   private byte rank;
   private int flags;
   public int id;
   public byte kind;
   public String name;
   public int cost;
   public boolean enabled;
   public RichTextLayout owner;

   public static SkillInfo fromBytes(byte[] bytes) {
      SkillInfo info;
      try {
         info = new SkillInfo();
         CultivateProgress progress = CultivateProgress.parseFrom(bytes);
         info.tier = (byte)progress.getId();
         info.rank = (byte)progress.getCultivateSetID();
         info.flags = progress.getMaxTime();
         info.id = progress.getCurTime();
         info.kind = (byte)progress.getCultivateStyleID();
         info.name = progress.getCultivateDesc();
         info.cost = progress.getCurrentExp();
         info.enabled = progress.isStop();
      } catch (Exception e) {
         e.printStackTrace();
         info = null;
      }

      return info;
   }
}
