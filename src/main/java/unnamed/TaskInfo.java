/*
 * Builds one field entry from a FieldInfo record: its id, type and status level. It also takes an
 * optional plant, parsed as a Dwelling, and the steal data. Any exception in the nested parsing
 * makes the whole task null.
 */
package unnamed;

public final class TaskInfo {
   public int id;
   public byte type;
   private byte status;
   private boolean locked;
   private int[] itemIds;
   private String[] itemNames;
   public byte level;
   public Dwelling reward;
   int group;

   public static TaskInfo fromBytes(byte[] bytes) {
      TaskInfo task;
      try {
         FieldInfo field = FieldInfo.parseFrom(bytes);
         task = new TaskInfo();
         task.id = field.getFieldId();
         task.type = (byte)field.getFieldType();
         task.level = (byte)field.getFieldStatus();
         if (field.getPlantInfo() != null) {
            task.reward = Dwelling.fromBytes(field.getPlantInfo().toByteArray());
            // For type 1 the plant is marked active. If Dwelling.fromBytes returned null, for
            // example because the realm is unknown, this dereference throws and the task becomes
            // null.
            if (task.type == 1) {
               task.reward.active = true;
            }
         }

         // locked holds the can-steal flag and status holds the steal count, in that mapping.
         task.locked = field.isCanSteal();
         task.status = (byte)field.getStealCount();
         if (field.getThiefIds() != null) {
            task.itemIds = new int[field.getThiefIds().size()];
            task.itemNames = new String[field.getThiefIds().size()];

            // The ids and names are read pairwise by index; a names list shorter than the ids list
            // throws and discards the task.
            for(int i = 0; i < task.itemIds.length; ++i) {
               task.itemIds[i] = (Integer)field.getThiefIds().elementAt(i);
               task.itemNames[i] = (String)field.getThiefNames().elementAt(i);
            }
         }
      } catch (Exception e) {
         task = null;
      }

      return task;
   }
}
