/*
 * A mutable holder that parseFrom fills field by field and the CaveStatus constructor copies.
 * Every value has a has-flag that starts false, and only playerId with its flag is public. The
 * slot list starts as an empty Vector, so parseFrom can append without a null check, and
 * CaveStatus keeps that same Vector rather than a copy.
 */
package unnamed;

import java.util.Vector;

public final class CaveStatusBuilder {
   public int playerId;
   public boolean hasPlayerId = false;
   int level;
   boolean hasLevel = false;
   String slotName;
   boolean hasSlotName = false;
   boolean isMax;
   boolean hasIsMax = false;
   int currentTime;
   boolean hasCurrentTime = false;
   int needTotalTime;
   boolean hasNeedTotalTime = false;
   int needLevelTotalTime;
   boolean hasNeedLevelTotalTime = false;
   int nextCaveLevel;
   boolean hasNextCaveLevel = false;
   String nextLevelCaveName;
   boolean hasNextLevelCaveName = false;
   String desc;
   boolean hasDesc = false;
   int setVersion;
   boolean hasSetVersion = false;
   int speedUpCount;
   boolean hasSpeedUpCount = false;
   int maxSpeedUpCount;
   boolean hasMaxSpeedUpCount = false;
   String speedUpDesc;
   boolean hasSpeedUpDesc = false;
   int coolingTime;
   boolean hasCoolingTime = false;
   String coolingImmediately;
   boolean hasCoolingImmediately = false;
   int matureFieldCount;
   boolean hasMatureFieldCount = false;
   Vector caveSlotInfo = new Vector();
   boolean hasCaveSlotInfo = false;

   CaveStatusBuilder() {
      this((byte)0);
   }

   private CaveStatusBuilder(byte unused) {}
}
