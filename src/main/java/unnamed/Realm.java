/*
 * Holds one seed entry parsed from a SeedInfo record and a shared static table of all entries.
 * SectState fills that table when the seed list message arrives, and Dwelling resolves names
 * through findById.
 */
package unnamed;

public final class Realm {
   public int id;
   public Item data;
   public short order;
   public boolean enabled;
   public String label;
   public static Realm[] realms;

   public static Realm fromBytes(byte[] bytes) {
      Realm realm;
      try {
         SeedInfo seed = SeedInfo.parseFrom(bytes);
         realm = new Realm();
         realm.id = seed.getSeedId();
         realm.data = Item.parse(seed.getSeedInfoItemBase().toByteArray());
         realm.order = (short)seed.getGloryValue();
         // Stores whether the isShopping field is present in the record, not its value.
         realm.enabled = seed.hasIsShopping();
         realm.label = seed.getDesc();
      } catch (Exception e) {
         realm = null;
      }

      return realm;
   }

   /**
    * Linear scan of the shared table. It returns the first entry with the matching id, or null
    * when the table is unset or no id matches.
    */
   public static Realm findById(int id) {
      if (realms != null) {
         for(int i = 0; i < realms.length; ++i) {
            if (realms[i].id == id) {
               return realms[i];
            }
         }
      }

      return null;
   }
}
