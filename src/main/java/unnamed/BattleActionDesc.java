/*
 * Encodes one battle action description as a message: callers fill a builder, the constructor
 * checks that battle_id, desc_position and desc_action_type were supplied, and getSerializedSize
 * and writeTo encode fields 1 to 7 in ascending order. Each optional scalar has a companion flag,
 * so only supplied ones are sized, written and printed. target_position is a repeated field that
 * is always emitted from its Vector, which may be empty. Instances come only from newBuilder
 * followed by this constructor, since no parse method exists here.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class BattleActionDesc extends AbstractMessage {
	private static ExtensionRegistry schema = new EmptyExtensionRegistry();
	private final int battleId; //战斗ID
	private final int descPosition; //描述角色位置
	private final int descActionType; //战斗描述信息
	private final Vector targetPosition; //目标角色位置，数据类型： Array
	private final int skillId;
	/**
	 * Presence flag for skillId; without it a skillId of 0 could not be told apart from one that
	 * was never supplied.
	 */
	private final boolean skillIdSet;
	private final int skillLevel;
	private final boolean skillLevelSet;
	private final String itemKey;
	private final boolean itemKeySet;

	/**
	 * Throws MissingFieldException unless all three required flags are true. The builder's Vector
	 * is stored itself rather than copied, so elements added to builder.targetPosition after
	 * construction also appear in this message's output.
	 */
	public BattleActionDesc(BattleActionDescBuilder builder) {
		// Every flag is listed so the false ones name what is missing, e.g. " battle_id:true
		// desc_position:false desc_action_type:true".
		if(!builder.battleIdSet || !builder.descPositionSet || !builder.descActionTypeSet) {
			throw new MissingFieldException("Not all required fields were included, " + " battle_id:" + builder.battleIdSet + " desc_position:" + builder.descPositionSet + " desc_action_type:" + builder.descActionTypeSet + ", all fields that are false are mandatory but were not added");
		}
		battleId = builder.battleId;
		descPosition = builder.descPosition;
		descActionType = builder.descActionType;
		targetPosition = builder.targetPosition;
		skillId = builder.skillId;
		skillIdSet = builder.skillIdSet;
		skillLevel = builder.skillLevel;
		skillLevelSet = builder.skillLevelSet;
		itemKey = builder.itemKey;
		itemKeySet = builder.itemKeySet;
	}
	

	public static BattleActionDescBuilder newBuilder() {
		
		return new BattleActionDescBuilder();
	}
	
	@Override
	public final String toString() {
		String ret = getClass().getName() + "(";
		ret = ret + "battle_id = " + this.battleId + "   ";
		ret = ret + "desc_position = " + this.descPosition + "   ";
		ret = ret + "desc_action_type = " + this.descActionType + "   ";
		ret = ret + "target_position = " + this.targetPosition + "   ";
		if(this.skillIdSet) {
			ret = ret + "skill_id = " + this.skillId + "   ";
		}
		
		if(this.skillLevelSet) {
			ret = ret + "skill_level = " + this.skillLevel + "   ";
		}
		
		if(this.itemKeySet) {
			ret = ret + "item_key = " + this.itemKey + "   ";
		}
		
		ret = ret + ")";
		return ret;
	}
	
	/**
	 * Each varint field costs its tag size plus its value size. A battleId of 300 costs the tag
	 * plus 2 bytes, because a varint carries 7 bits per byte, while any negative value costs the
	 * tag plus 10 bytes. Field 4 is sized with the same field number and second argument that
	 * writeTo passes to writeList, so the two calls must change together.
	 */
	@Override
	protected final int getSerializedSize() {
		// a negative int is written as a 10-byte varint
		int size = 0 + (this.battleId >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(this.battleId) : CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10) + (this.descPosition >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + CodedSizes.computeVarintSize(this.descPosition) : CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + 10) + (this.descActionType >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + CodedSizes.computeVarintSize(this.descActionType) : CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + 10) + RepeatedSizes.computeListSize(4, 2, this.targetPosition);
		// Optional fields are counted only when flagged, matching the conditions in writeTo so
		// that the reported size equals the bytes written.
		if(this.skillIdSet) {
			size += this.skillId >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(5, 0)) + CodedSizes.computeVarintSize(this.skillId) : CodedSizes.computeVarintSize(WireFormat.makeTag(5, 0)) + 10;
		}
		
		if(this.skillLevelSet) {
			size += this.skillLevel >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(6, 0)) + CodedSizes.computeVarintSize(this.skillLevel) : CodedSizes.computeVarintSize(WireFormat.makeTag(6, 0)) + 10;
		}
		
		// computeStringSize is given field number 7 and the string itself.
		if(this.itemKeySet) {
			size += CodedSizes.computeStringSize(7, this.itemKey);
		}
		
		return size;
	}
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException {
		// Required fields are written unconditionally and in ascending field order. Each condition
		// below must match the one in getSerializedSize.
		output.writeInt(1, this.battleId);
		output.writeInt(2, this.descPosition);
		output.writeInt(3, this.descActionType);
		output.writeList(4, 2, this.targetPosition);
		if(this.skillIdSet) {
			output.writeInt(5, this.skillId);
		}
		
		if(this.skillLevelSet) {
			output.writeInt(6, this.skillLevel);
		}
		
		if(this.itemKeySet) {
			output.writeString(7, this.itemKey);
		}
		
		output.flush();
	}
	
}
