/*
 * Builds a Headquarters from a PlayerInfo3 record: x takes the guild id, y the player id, title
 * the player name, and kind the profession. It also sets two fixed slots, 0 and 1, whose values
 * are the money contribution and the knight contribution, plus an online flag. Parse errors are
 * printed and give null.
 */
package unnamed;

public final class Headquarters {
   private int x;
   private int y;
   private String title;
   public byte kind;
   private byte[] slots;
   private int[] values;
   private boolean active;

   public static Headquarters fromBytes(byte[] bytes) {
      Headquarters headquarters;
      try {
         PlayerInfo3 player = PlayerInfo3.parseFrom(bytes);
         headquarters = new Headquarters();
         headquarters.x = player.getGuildId();
         headquarters.y = player.getPlayerId();
         headquarters.title = player.getPlayerName();
         headquarters.kind = (byte)player.getProfessional();
         headquarters.slots = new byte[2];
         headquarters.values = new int[2];

         // The loop always produces slots {0, 1} and values {contribution money, contribution
         // knight}, in that order.
         for(int i = 0; i < 2; ++i) {
            headquarters.slots[i] = (byte)i;
            if (i == 0) {
               headquarters.values[0] = player.getContributionMoney();
            } else {
               headquarters.values[1] = player.getContributionKnight();
            }
         }

         headquarters.active = player.isOnline();
      } catch (Exception e) {
         e.printStackTrace();
         headquarters = null;
      }

      return headquarters;
   }
}
