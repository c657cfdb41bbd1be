/*
 * Holds one immutable cave status record and converts it to and from a numbered-field binary form.
 * parseFrom reads each field number into a CaveStatusBuilder. The constructor then copies the
 * builder into final fields and rejects a builder without a player id. Each optional value carries
 * a has-flag, and toString, computeSize and writeTo leave out any value whose flag is false. The
 * player id (field 1) and the slot list (field 18) are always included. Field numbers 1 to 18 and
 * their value kinds must agree across parseFrom, computeSize and writeTo, so a new field needs a
 * case in all three.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class CaveStatus extends AbstractMessage {
   /**
    * parseFrom hands this registry to every ByteArrayCodedInput it creates; nothing in this class
    * assigns it again.
    */
   private static ExtensionRegistry serializer = new EmptyExtensionRegistry();
   /**
    * Field 1 is the only required value, so it has no has-flag here: construction fails without
    * it, and writeTo and toString always emit it.
    */
   private final int playerId;
   private final int level;
   /**
    * Each has-flag records whether its value arrived. When it is false, the value keeps the
    * builder's default (0, false or null) and is left out of toString, computeSize and writeTo.
    */
   private final boolean hasLevel;
   private final String slotName;
   private final boolean hasSlotName;
   private final boolean isMax;
   private final boolean hasIsMax;
   private final int currentTime;
   private final boolean hasCurrentTime;
   private final int needTotalTime;
   private final boolean hasNeedTotalTime;
   private final int needLevelTotalTime;
   private final boolean hasNeedLevelTotalTime;
   private final int nextCaveLevel;
   private final boolean hasNextCaveLevel;
   private final String nextLevelCaveName;
   private final boolean hasNextLevelCaveName;
   private final String desc;
   private final boolean hasDesc;
   private final int setVersion;
   private final boolean hasSetVersion;
   private final int speedUpCount;
   private final boolean hasSpeedUpCount;
   private final int maxSpeedUpCount;
   private final boolean hasMaxSpeedUpCount;
   private final String speedUpDesc;
   private final boolean hasSpeedUpDesc;
   private final int coolingTime;
   private final boolean hasCoolingTime;
   private final String coolingImmediately;
   private final boolean hasCoolingImmediately;
   private final int matureFieldCount;
   private final boolean hasMatureFieldCount;
   /**
    * Holds repeated field 18 as the ByteString entries that parseFrom appended, in input order.
    * This is the builder's own Vector object, not a copy, so a change made through the builder or
    * through getCaveSlotInfo shows up in this message.
    */
   private final Vector caveSlotInfo;


   /**
    * Delegates to the private constructor, which never reads its byte argument.
    */
   public CaveStatus(CaveStatusBuilder builder) {
      this(builder, (byte)0);
   }

   /**
    * Only playerId and hasPlayerId are public on the builder, so code outside this package can set
    * the player id but none of the optional fields.
    */
   public static CaveStatusBuilder newBuilder() {
      return new CaveStatusBuilder();
   }

   private CaveStatus(CaveStatusBuilder builder, byte unused) {
      // Only the player id is checked; any mix of optional fields, including none at all, is
      // accepted.
      if(!builder.hasPlayerId) {
         throw new MissingFieldException("Not all required fields were included,  playerID:" + builder.hasPlayerId + ", all fields that are false are mandatory but were not added");
      } else {
         this.playerId = builder.playerId;
         this.level = builder.level;
         this.hasLevel = builder.hasLevel;
         this.slotName = builder.slotName;
         this.hasSlotName = builder.hasSlotName;
         this.isMax = builder.isMax;
         this.hasIsMax = builder.hasIsMax;
         this.currentTime = builder.currentTime;
         this.hasCurrentTime = builder.hasCurrentTime;
         this.needTotalTime = builder.needTotalTime;
         this.hasNeedTotalTime = builder.hasNeedTotalTime;
         this.needLevelTotalTime = builder.needLevelTotalTime;
         this.hasNeedLevelTotalTime = builder.hasNeedLevelTotalTime;
         this.nextCaveLevel = builder.nextCaveLevel;
         this.hasNextCaveLevel = builder.hasNextCaveLevel;
         this.nextLevelCaveName = builder.nextLevelCaveName;
         this.hasNextLevelCaveName = builder.hasNextLevelCaveName;
         this.desc = builder.desc;
         this.hasDesc = builder.hasDesc;
         this.setVersion = builder.setVersion;
         this.hasSetVersion = builder.hasSetVersion;
         this.speedUpCount = builder.speedUpCount;
         this.hasSpeedUpCount = builder.hasSpeedUpCount;
         this.maxSpeedUpCount = builder.maxSpeedUpCount;
         this.hasMaxSpeedUpCount = builder.hasMaxSpeedUpCount;
         this.speedUpDesc = builder.speedUpDesc;
         this.hasSpeedUpDesc = builder.hasSpeedUpDesc;
         this.coolingTime = builder.coolingTime;
         this.hasCoolingTime = builder.hasCoolingTime;
         this.coolingImmediately = builder.coolingImmediately;
         this.hasCoolingImmediately = builder.hasCoolingImmediately;
         this.matureFieldCount = builder.matureFieldCount;
         this.hasMatureFieldCount = builder.hasMatureFieldCount;
         this.caveSlotInfo = builder.caveSlotInfo;
      }
   }

   /**
    * Getters return the stored value whether or not its has-flag is set, so an unset int reads as
    * 0 and an unset string as null.
    */
   public final int getLevel() {
      return this.level;
   }

   public final String getSlotName() {
      return this.slotName;
   }

   public final boolean isMax() {
      return this.isMax;
   }

   public final int getCurrentTime() {
      return this.currentTime;
   }

   public final int getNeedTotalTime() {
      return this.needTotalTime;
   }

   public final int getNeedLevelTotalTime() {
      return this.needLevelTotalTime;
   }

   public final int getNextCaveLevel() {
      return this.nextCaveLevel;
   }

   public final String getNextLevelCaveName() {
      return this.nextLevelCaveName;
   }

   public final String getDesc() {
      return this.desc;
   }

   public final int getSetVersion() {
      return this.setVersion;
   }

   public final int getSpeedUpCount() {
      return this.speedUpCount;
   }

   public final int getMaxSpeedUpCount() {
      return this.maxSpeedUpCount;
   }

   public final String getSpeedUpDesc() {
      return this.speedUpDesc;
   }

   public final int getCoolingTime() {
      return this.coolingTime;
   }

   public final String getCoolingImmediately() {
      return this.coolingImmediately;
   }

   public final int getMatureFieldCount() {
      return this.matureFieldCount;
   }

   public final Vector getCaveSlotInfo() {
      return this.caveSlotInfo;
   }

   @Override
   public final String toString() {
      // Builds "name(key = value   ...)" with three spaces after each entry. The player id comes
      // first and caveSlotInfo last, both unconditionally, and the set optional entries sit
      // between them in field-number order. For example, player 7 with only level 3 set gives
      // unnamed.CaveStatus(playerID = 7   level = 3   caveSlotInfo = []   ).
      String text = this.getClass().getName() + "(";
      text = text + "playerID = " + this.playerId + "   ";
      if(this.hasLevel) {
         text = text + "level = " + this.level + "   ";
      }

      if(this.hasSlotName) {
         text = text + "slotName = " + this.slotName + "   ";
      }

      if(this.hasIsMax) {
         text = text + "isMax = " + this.isMax + "   ";
      }

      if(this.hasCurrentTime) {
         text = text + "currentTime = " + this.currentTime + "   ";
      }

      if(this.hasNeedTotalTime) {
         text = text + "needTotalTime = " + this.needTotalTime + "   ";
      }

      if(this.hasNeedLevelTotalTime) {
         text = text + "needLevelTotalTime = " + this.needLevelTotalTime + "   ";
      }

      if(this.hasNextCaveLevel) {
         text = text + "nextCavelevel = " + this.nextCaveLevel + "   ";
      }

      if(this.hasNextLevelCaveName) {
         text = text + "nextLevelCaveName = " + this.nextLevelCaveName + "   ";
      }

      if(this.hasDesc) {
         text = text + "desc = " + this.desc + "   ";
      }

      if(this.hasSetVersion) {
         text = text + "setVersion = " + this.setVersion + "   ";
      }

      if(this.hasSpeedUpCount) {
         text = text + "speedUpCount = " + this.speedUpCount + "   ";
      }

      if(this.hasMaxSpeedUpCount) {
         text = text + "maxSpeedUpCount = " + this.maxSpeedUpCount + "   ";
      }

      if(this.hasSpeedUpDesc) {
         text = text + "speedUpDesc = " + this.speedUpDesc + "   ";
      }

      if(this.hasCoolingTime) {
         text = text + "coolingTime = " + this.coolingTime + "   ";
      }

      if(this.hasCoolingImmediately) {
         text = text + "coolingImmediately = " + this.coolingImmediately + "   ";
      }

      if(this.hasMatureFieldCount) {
         text = text + "matureFieldCount = " + this.matureFieldCount + "   ";
      }

      text = text + "caveSlotInfo = " + this.caveSlotInfo + "   ";
      return text + ")";
   }

   // Negative int values are counted as ten bytes, a boolean as one byte.
   @Override
   protected final int computeSize() {
      // Uses the same has-flag tests as writeTo, so a field counted here is exactly a field
      // written there; a new field must be added to both. Each int adds the varint size of its
      // wire-type-0 tag plus the size of its value.
      int size = 0;
      int playerId = this.playerId;
      if(playerId >= 0) {
         size += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(playerId);
      } else {
         size += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
      }

      if(this.hasLevel) {
         int level = this.level;
         if(level >= 0) {
            size += CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + CodedSizes.varintSize(level);
         } else {
            size += CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + 10;
         }
      }

      if(this.hasSlotName) {
         // String fields pass their field number to stringFieldSize instead of adding a separate
         // tag size, as the int fields do.
         size += CodedSizes.stringFieldSize(3, this.slotName);
      }

      if(this.hasIsMax) {
         boolean isMax = this.isMax;
         size += CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 1;
      }

      if(this.hasCurrentTime) {
         int currentTime = this.currentTime;
         if(currentTime >= 0) {
            size += CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + CodedSizes.varintSize(currentTime);
         } else {
            size += CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 10;
         }
      }

      if(this.hasNeedTotalTime) {
         int needTotalTime = this.needTotalTime;
         // Gives the same sum as the other int fields, only built through temporaries: tag size
         // plus value size, or tag size plus 10 when the value is negative.
         int fieldSize;
         if(needTotalTime >= 0) {
            int tagSize = CodedSizes.varintSize(WireFormat.makeTag(6, 0));
            fieldSize = CodedSizes.varintSize(needTotalTime) + tagSize;
         } else {
            fieldSize = CodedSizes.varintSize(WireFormat.makeTag(6, 0)) + 10;
         }

         size += fieldSize;
      }

      if(this.hasNeedLevelTotalTime) {
         int needLevelTotalTime = this.needLevelTotalTime;
         if(needLevelTotalTime >= 0) {
            size += CodedSizes.varintSize(WireFormat.makeTag(7, 0)) + CodedSizes.varintSize(needLevelTotalTime);
         } else {
            size += CodedSizes.varintSize(WireFormat.makeTag(7, 0)) + 10;
         }
      }

      if(this.hasNextCaveLevel) {
         int nextCaveLevel = this.nextCaveLevel;
         if(nextCaveLevel >= 0) {
            size += CodedSizes.varintSize(WireFormat.makeTag(8, 0)) + CodedSizes.varintSize(nextCaveLevel);
         } else {
            size += CodedSizes.varintSize(WireFormat.makeTag(8, 0)) + 10;
         }
      }

      if(this.hasNextLevelCaveName) {
         size += CodedSizes.stringFieldSize(9, this.nextLevelCaveName);
      }

      if(this.hasDesc) {
         size += CodedSizes.stringFieldSize(10, this.desc);
      }

      if(this.hasSetVersion) {
         int setVersion = this.setVersion;
         if(setVersion >= 0) {
            size += CodedSizes.varintSize(WireFormat.makeTag(11, 0)) + CodedSizes.varintSize(setVersion);
         } else {
            size += CodedSizes.varintSize(WireFormat.makeTag(11, 0)) + 10;
         }
      }

      if(this.hasSpeedUpCount) {
         int speedUpCount = this.speedUpCount;
         if(speedUpCount >= 0) {
            size += CodedSizes.varintSize(WireFormat.makeTag(12, 0)) + CodedSizes.varintSize(speedUpCount);
         } else {
            size += CodedSizes.varintSize(WireFormat.makeTag(12, 0)) + 10;
         }
      }

      if(this.hasMaxSpeedUpCount) {
         int maxSpeedUpCount = this.maxSpeedUpCount;
         if(maxSpeedUpCount >= 0) {
            size += CodedSizes.varintSize(WireFormat.makeTag(13, 0)) + CodedSizes.varintSize(maxSpeedUpCount);
         } else {
            size += CodedSizes.varintSize(WireFormat.makeTag(13, 0)) + 10;
         }
      }

      if(this.hasSpeedUpDesc) {
         size += CodedSizes.stringFieldSize(14, this.speedUpDesc);
      }

      if(this.hasCoolingTime) {
         int coolingTime = this.coolingTime;
         if(coolingTime >= 0) {
            size += CodedSizes.varintSize(WireFormat.makeTag(15, 0)) + CodedSizes.varintSize(coolingTime);
         } else {
            size += CodedSizes.varintSize(WireFormat.makeTag(15, 0)) + 10;
         }
      }

      if(this.hasCoolingImmediately) {
         size += CodedSizes.stringFieldSize(16, this.coolingImmediately);
      }

      if(this.hasMatureFieldCount) {
         int matureFieldCount = this.matureFieldCount;
         if(matureFieldCount >= 0) {
            size += CodedSizes.varintSize(WireFormat.makeTag(17, 0)) + CodedSizes.varintSize(matureFieldCount);
         } else {
            size += CodedSizes.varintSize(WireFormat.makeTag(17, 0)) + 10;
         }
      }

      // The slot list always adds its size, even when the list is empty, and it uses the same
      // field number 18 and kind code 6 that writeTo passes to writeList.
      return size + RepeatedSizes.listFieldSize(18, 6, this.caveSlotInfo);
   }

   @Override
   protected final void writeTo(CodedOutput output) throws IOException {
      // Fields are written in field-number order, with the player id first and unchecked.
      // parseFrom does not rely on this order because it dispatches on each field number it reads.
      output.writeInt(1, this.playerId);
      if(this.hasLevel) {
         output.writeInt(2, this.level);
      }

      if(this.hasSlotName) {
         output.writeString(3, this.slotName);
      }

      if(this.hasIsMax) {
         output.writeBoolean(4, this.isMax);
      }

      if(this.hasCurrentTime) {
         output.writeInt(5, this.currentTime);
      }

      if(this.hasNeedTotalTime) {
         output.writeInt(6, this.needTotalTime);
      }

      if(this.hasNeedLevelTotalTime) {
         output.writeInt(7, this.needLevelTotalTime);
      }

      if(this.hasNextCaveLevel) {
         output.writeInt(8, this.nextCaveLevel);
      }

      if(this.hasNextLevelCaveName) {
         output.writeString(9, this.nextLevelCaveName);
      }

      if(this.hasDesc) {
         output.writeString(10, this.desc);
      }

      if(this.hasSetVersion) {
         output.writeInt(11, this.setVersion);
      }

      if(this.hasSpeedUpCount) {
         output.writeInt(12, this.speedUpCount);
      }

      if(this.hasMaxSpeedUpCount) {
         output.writeInt(13, this.maxSpeedUpCount);
      }

      if(this.hasSpeedUpDesc) {
         output.writeString(14, this.speedUpDesc);
      }

      if(this.hasCoolingTime) {
         output.writeInt(15, this.coolingTime);
      }

      if(this.hasCoolingImmediately) {
         output.writeString(16, this.coolingImmediately);
      }

      if(this.hasMatureFieldCount) {
         output.writeInt(17, this.matureFieldCount);
      }

      output.writeList(18, 6, this.caveSlotInfo);
      output.flush();
   }

   public static CaveStatus parseFrom(byte[] bytes) throws IOException {
      ExtensionRegistry registry = serializer;
      CodedInput input = new ByteArrayCodedInput(bytes, registry);
      // Reads field numbers one after another; the loop runs while the number is positive and
      // stops at the first 0 or negative number.
      int field = input.readFieldNumber();
      CaveStatusBuilder builder = new CaveStatusBuilder();

      while(field > 0) {
         // A repeated scalar field overwrites the earlier value, so the last one wins. Each
         // field-18 entry is appended instead, and any number without a case goes to skipField.
         switch(field) {
         case 1:
            builder.playerId = input.readInt();
            builder.hasPlayerId = true;
            break;
         case 2:
            builder.level = input.readInt();
            builder.hasLevel = true;
            break;
         case 3:
            builder.slotName = input.readString();
            builder.hasSlotName = true;
            break;
         case 4:
            builder.isMax = input.readBoolean();
            builder.hasIsMax = true;
            break;
         case 5:
            builder.currentTime = input.readInt();
            builder.hasCurrentTime = true;
            break;
         case 6:
            builder.needTotalTime = input.readInt();
            builder.hasNeedTotalTime = true;
            break;
         case 7:
            builder.needLevelTotalTime = input.readInt();
            builder.hasNeedLevelTotalTime = true;
            break;
         case 8:
            builder.nextCaveLevel = input.readInt();
            builder.hasNextCaveLevel = true;
            break;
         case 9:
            builder.nextLevelCaveName = input.readString();
            builder.hasNextLevelCaveName = true;
            break;
         case 10:
            builder.desc = input.readString();
            builder.hasDesc = true;
            break;
         case 11:
            builder.setVersion = input.readInt();
            builder.hasSetVersion = true;
            break;
         case 12:
            builder.speedUpCount = input.readInt();
            builder.hasSpeedUpCount = true;
            break;
         case 13:
            builder.maxSpeedUpCount = input.readInt();
            builder.hasMaxSpeedUpCount = true;
            break;
         case 14:
            builder.speedUpDesc = input.readString();
            builder.hasSpeedUpDesc = true;
            break;
         case 15:
            builder.coolingTime = input.readInt();
            builder.hasCoolingTime = true;
            break;
         case 16:
            builder.coolingImmediately = input.readString();
            builder.hasCoolingImmediately = true;
            break;
         case 17:
            builder.matureFieldCount = input.readInt();
            builder.hasMatureFieldCount = true;
            break;
         case 18:
            ByteString slotInfo = input.readByteString();
            // The flag becomes true with the first slot and stays true. CaveStatus does not copy
            // it; its Vector size shows whether any slot arrived.
            if(!builder.hasCaveSlotInfo) {
               builder.hasCaveSlotInfo = true;
            }

            builder.caveSlotInfo.addElement(slotInfo);
            break;
         default:
            input.skipField();
         }

         field = input.readFieldNumber();
      }

      // Input that held no field 1 throws MissingFieldException here, so a CaveStatus is never
      // returned without a player id.
      return new CaveStatus(builder);
   }

}
