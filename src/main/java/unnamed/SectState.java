/*
 * Acts as the message listener for the cave and cultivation screens. onValueChanged switches on
 * the message id to refresh status fields, fill or patch the four slots and the task list, save
 * the cultivation settings to record store 9, or load the realm table. After every message it
 * notifies the optional listener. requestInfo and requestSync build a status request for the
 * selected account, send it and show the progress menu; most replies hide that menu again.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class SectState implements ItemEventListener {
   public byte kind;
   public String title;
   private boolean ready;
   public int size;
   private int version;
   public short code;
   public String label;
   public int points;
   public String owner;
   public int capacity;
   public SectMember[] slots;
   public byte flagA;
   public byte flagB;
   public String note;
   public int total;
   public String description;
   public byte level;
   public ShortConsumer listener;
   public static SectState instance;
   public RichTextLayout rushDescriptionLayout;
   public TaskInfo[] tasks;
   public int count;
   public int maxCount;

   public SectState() {
      // Fixed at four entries; the slot messages index into this array directly.
      this.slots = new SectMember[4];
   }

   /**
    * Copies the status fields one by one and replaces null strings with "", so note and
    * description are never null after it runs.
    */
   private void readFields(CaveStatus status) {
      this.kind = (byte)status.getLevel();
      this.title = status.getSlotName();
      this.ready = status.isMax();
      this.size = status.getCurrentTime();
      this.version = status.getNeedTotalTime();
      this.code = (short)status.getNextCaveLevel();
      this.label = status.getNextLevelCaveName();
      this.points = status.getNeedLevelTotalTime();
      this.owner = status.getDesc();
      this.capacity = status.getSetVersion();
      this.flagA = (byte)status.getSpeedUpCount();
      this.flagB = (byte)status.getMaxSpeedUpCount();
      this.note = status.getSpeedUpDesc();
      if (this.note == null) {
         this.note = "";
      }

      this.total = status.getCoolingTime();
      this.description = status.getCoolingImmediately();
      if (this.description == null) {
         this.description = "";
      }

      this.level = (byte)status.getMatureFieldCount();
   }

   @Override
   public final void onValueChanged(AbstractMessage message, short messageId) {
      switch(messageId) {
      case 22785:
         this.readFields((CaveStatus)message);
         // The full status reply also updates the connection state; the partial updates under
         // 22799 and 22802 only refresh the fields.
         ConnectionManager.getInstance().setStateWithSub((byte)3, (byte)9, true);
         GameUi.hideProgress();
         break;
      case 22787:
         CultivateSetting config = (CultivateSetting)message;
         int configVersion = config.getVersion();
         // Both arrays are sized from the message lists. An element whose parse failed stays null,
         // which makes the matching encodeArray return null.
         CultivationStage[] stages = new CultivationStage[config.getCultivateSettingItem().size()];
         Attribute[] attributes = new Attribute[config.getCultivateStyle().size()];

         for(int i = 0; i < stages.length; ++i) {
            stages[i] = CultivationStage.fromBytes(((ByteString)config.getCultivateSettingItem().elementAt(i)).toByteArray());
         }

         for(int i = 0; i < attributes.length; ++i) {
            attributes[i] = Attribute.fromBytes(((ByteString)config.getCultivateStyle().elementAt(i)).toByteArray());
         }

         // store the config version and both tables locally
         try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The version record holds a single int. A failure here is ignored, and the two tables
            // are still saved after it.
            out.writeInt(configVersion);
            out.close();
            bytes.close();
            byte[] data = bytes.toByteArray();
            DataRecord record = new DataRecord();
            record.data = data;
            record.name = "version";
            RecordStoreManager.saveRecord((byte)9, record);
         } catch (Exception e) {
         }

         RecordStoreManager.saveRecord((byte)9, CultivationStage.encodeArray(stages));
         RecordStoreManager.saveRecord((byte)9, Attribute.encodeArray(attributes));
         break;
      case 22791:
         this.requestInfo();
         break;
      case 22793:
         CaveStatus status = (CaveStatus)message;
         // Assumes at most four slot entries; a fifth entry overruns the slot array outside any
         // catch.
         int slotCount = status.getCaveSlotInfo().size();

         for(int i = 0; i < slotCount; ++i) {
            ByteString entry = (ByteString)status.getCaveSlotInfo().elementAt(i);
            this.slots[i] = SectMember.fromBytes(entry.toByteArray());
         }

         GameUi.hideProgress();
         break;
      case 22797:
         CaveStatus slotStatus = (CaveStatus)message;
         SectMember member = SectMember.fromBytes(((ByteString)slotStatus.getCaveSlotInfo().elementAt(0)).toByteArray());
         // The parsed slot number is used directly as the index, so it must be 0 to 3, and a
         // failed parse leaves member null.
         this.slots[member.slot] = member;
         GameUi.hideProgress();
         break;
      case 22799:
      case 22802:
         this.readFields((CaveStatus)message);
         GameUi.hideProgress();
         break;
      case 22806:
         requestSync();
         break;
      case 22808:
         SectMember updated = SectMember.fromPacket((PlayerCultivateInfo)message);

         // Replaces the first slot whose slot number matches the update; if none matches, the
         // update is dropped.
         for(int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i].slot == updated.slot) {
               this.slots[i] = updated;
               break;
            }
         }

         GameUi.hideProgress();
         break;
      case 22810:
         PlayerFields fields = (PlayerFields)message;
         this.tasks = new TaskInfo[fields.getFieldInfoList().size()];

         for(int i = 0; i < this.tasks.length; ++i) {
            ByteString entry = (ByteString)fields.getFieldInfoList().elementAt(i);
            this.tasks[i] = TaskInfo.fromBytes(entry.toByteArray());
            // Each task is tagged with the account index selected when the list arrived.
            this.tasks[i].group = AccountService.selectedIndex;
         }

         this.count = fields.getCurrentCount();
         this.maxCount = fields.getMaxCount();
         GameUi.hideProgress();
         break;
      case 22812:
         PlayerFields changedFields = (PlayerFields)message;
         int changedCount = changedFields.getFieldInfoList().size();

         for(int i = 0; i < changedCount; ++i) {
            TaskInfo task = TaskInfo.fromBytes(((ByteString)changedFields.getFieldInfoList().elementAt(i)).toByteArray());

            // Patches tasks in place by id, so the full list from 22810 must already be loaded;
            // tasks with unknown ids are ignored.
            for(int j = 0; j < this.tasks.length; ++j) {
               if (task.id == this.tasks[j].id) {
                  this.tasks[j] = task;
                  break;
               }
            }
         }
         break;
      case 22814:
      case 22820:
      case 22822:
         GameUi.hideProgress();
         break;
      case 22828:
         VersionInfo seedList = (VersionInfo)message;
         int seedCount = seedList.getSeedInfo().size();
         // Replaces the shared realm table wholesale. Dwelling looks up plant names in it, so
         // plants parsed before this message arrives come out null.
         Realm.realms = new Realm[seedCount];

         for(int i = 0; i < seedCount; ++i) {
            ByteString entry = (ByteString)seedList.getSeedInfo().elementAt(i);
            Realm.realms[i] = Realm.fromBytes(entry.toByteArray());
         }
      }

      // Runs after every message, including ids that no case handles, and receives the message id.
      if (this.listener != null) {
         this.listener.accept(messageId);
      }

   }

   /**
    * Stores this object in the shared holder's item field, creating the holder on first use. It
    * then sends the status request and opens the progress menu.
    */
   public final void requestInfo() {
      CaveStatusBuilder builder = CaveStatus.newBuilder();
      builder.playerId = AccountService.selectedIndex;
      builder.hasPlayerId = true;
      CaveStatus request = new CaveStatus(builder);
      if (GameHub.mzInstance == null) {
         GameHub.mzInstance = new ItemHolder2();
      }

      GameHub.mzInstance.item = this;
      PacketDispatcher4.getInstance();
      PacketDispatcher4.sendMessage((short)22784, request);
      GameUi.getProgressMenu();
   }

   /**
    * Static, so it does not set the holder's item; it sends a different request id and also opens
    * the progress menu.
    */
   public static void requestSync() {
      CaveStatusBuilder builder = CaveStatus.newBuilder();
      builder.playerId = AccountService.selectedIndex;
      builder.hasPlayerId = true;
      CaveStatus request = new CaveStatus(builder);
      if (GameHub.mzInstance == null) {
         GameHub.mzInstance = new ItemHolder2();
      }

      ItemHolder2 holder = GameHub.mzInstance;
      PacketDispatcher4.getInstance();
      PacketDispatcher4.sendMessage((short)22792, request);
      GameUi.getProgressMenu();
   }
}
