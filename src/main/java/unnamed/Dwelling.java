/*
 * Builds a Dwelling from a PlantInfo record, takes its display name from the matching Realm entry,
 * and picks an image for its growth level. Any failure, including a missing Realm, makes fromBytes
 * return null.
 */
package unnamed;

public final class Dwelling {
   public int typeId;
   private int ownerId;
   public String name;
   public byte level;
   public int capacity;
   private short slot;
   public short cost;
   public ImageSource config;
   public static ImageSource cache;
   /**
    * Set to true by TaskInfo when the owning field has type 1; otherwise it stays false.
    */
   boolean active;

   public static Dwelling fromBytes(byte[] bytes) {
      Dwelling dwelling;
      try {
         PlantInfo plant = PlantInfo.parseFrom(bytes);
         dwelling = new Dwelling();
         dwelling.ownerId = plant.getFieldId();
         dwelling.typeId = plant.getPlantId();
         // Realm.findById returns null when the realm table is not loaded or holds no matching id.
         // The dereference then throws, and fromBytes returns null, so the realm list has to be
         // loaded before plants are parsed.
         dwelling.name = Realm.findById(dwelling.typeId).data.getDescription();
         dwelling.level = (byte)plant.getPlantStatus();
         dwelling.capacity = plant.getRemainTime();
         dwelling.cost = (short)plant.getCurfruitCount();
         dwelling.slot = (short)plant.getMaxfruitCount();
         // image depends on growth stage: seed, growing (with fallback), ripe
         if (dwelling.level == 0) {
            dwelling.config = GameUi.loadImage("abode", "seed");
         } else if (dwelling.level == 1) {
            // The image key is the type id plus "l", for example "12l" for type 12; "1l" is used
            // when no image exists for that type.
            dwelling.config = GameUi.loadImage("abode", dwelling.typeId + "l");
            if (dwelling.config == null) {
               dwelling.config = GameUi.loadImage("abode", "1l");
            }
         } else {
            // Taken for every level other than 0 and 1, negative values included.
            dwelling.config = GameUi.loadImage("abode", dwelling.typeId + "r");
         }
      } catch (Exception e) {
         dwelling = null;
      }

      return dwelling;
   }
}
