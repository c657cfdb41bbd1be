/*
 * Decodes and re-encodes the message for one battle round: a required battle id, three repeated
 * lists and an optional end flag. parseFrom decodes bytes into a BattleRoundBuilder2, and the
 * constructor requires battle_id. getSerializedSize and writeTo then encode fields 1 to 5 in
 * order. buff_role_damage and actions entries stay undecoded ByteString values, while
 * def_role_list entries are boxed Integers.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class BattleRound2 extends AbstractMessage {
	private static ExtensionRegistry schema = new EmptyExtensionRegistry();
	private final int battleId; //战斗ID
	private final Vector buffRoleDamage;
	private final Vector defRoleList;
	private final Vector actions;
	private final boolean isEnd; //是否结束，默认false
	/**
	 * Set only when field 5 was read, so is_end is printed and written only in that case; when the
	 * field is absent, isEnd() still returns false.
	 */
	private final boolean isEndSet;

	/**
	 * Takes the builder's Vectors by reference, and the getters return those same Vectors.
	 */
	BattleRound2(BattleRoundBuilder2 builder) {
		if(!builder.battleIdSet) {
			throw new MissingFieldException("Not all required fields were included, " + " battle_id:" + builder.battleIdSet + ", all fields that are false are mandatory but were not added");
		}
		battleId = builder.battleId;
		buffRoleDamage = builder.buffRoleDamage;
		defRoleList = builder.defRoleList;
		actions = builder.actions;
		isEnd = builder.isEnd;
		isEndSet = builder.isEndSet;
	}
	
	public final Vector getBuffRoleDamage() {
		
		return buffRoleDamage;
	}
	
	public final Vector getDefRoleList() {
		
		return defRoleList;
	}
	
	public final Vector getActions() {
		
		return actions;
	}
	
	/**
	 * @return 默认false
	 */
	public final boolean isEnd() {
		
		return isEnd;
	}
	
	@Override
	public final String toString() {
		String ret = getClass().getName() + "(";
		ret = ret + "battle_id = " + this.battleId + "   ";
		ret = ret + "buff_role_damage = " + this.buffRoleDamage + "   ";
		ret = ret + "def_role_list = " + this.defRoleList + "   ";
		ret = ret + "actions = " + this.actions + "   ";
		if(this.isEndSet) {
			ret = ret + "is_end = " + this.isEnd + "   ";
		}
		ret = ret + ")";
		return ret;
	}
	
	/**
	 * Field 5 adds its tag plus exactly one byte, since a boolean varint of 0 or 1 fits in one
	 * byte. For example, battleId 5 with isEnd set costs the field 1 tag, 1 byte for the 5, the
	 * three list sizes, and the field 5 tag plus 1.
	 */
	@Override
	protected final int getSerializedSize() {
		// a negative int is written as a 10-byte varint
		int size = 0 + (this.battleId >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(this.battleId) : CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10) + RepeatedSizes.computeListSize(2, 6, this.buffRoleDamage) + RepeatedSizes.computeListSize(3, 2, this.defRoleList) + RepeatedSizes.computeListSize(4, 6, this.actions);
		if(this.isEndSet) {
			boolean end = this.isEnd;
			size += CodedSizes.computeVarintSize(WireFormat.makeTag(5, 0)) + 1;
		}
		
		return size;
	}
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException {
		output.writeInt(1, this.battleId);
		output.writeList(2, 6, this.buffRoleDamage);
		output.writeList(3, 2, this.defRoleList);
		output.writeList(4, 6, this.actions);
		if(this.isEndSet) {
			output.writeBoolean(5, this.isEnd);
		}
		
		output.flush();
	}
	
	/**
	 * Appends one element per occurrence of fields 2, 3 and 4 in arrival order, so two field 4
	 * entries give a two-element actions Vector. A repeated field 1 or 5 keeps its last value, and
	 * unknown numbers are skipped.
	 */
	public static BattleRound2 parseFrom(byte[] bytes) throws IOException {
		CodedInput input = new ByteArrayCodedInput(bytes, BattleRound2.schema);
		int fieldNumber = input.readFieldNumber();
		BattleRoundBuilder2 battleRoundBuilder = new BattleRoundBuilder2();
		
		while(fieldNumber > 0) {
			switch(fieldNumber) {
			case 1:
				battleRoundBuilder.battleId = input.readInt();
				battleRoundBuilder.battleIdSet = true;
				break;
			case 2:
				ByteString damage = input.readByteString();
				if(!battleRoundBuilder.buffRoleDamageSet) {
					battleRoundBuilder.buffRoleDamageSet = true;
				}
				
				battleRoundBuilder.buffRoleDamage.addElement(damage);
				break;
			case 3:
				int defRole = input.readInt();
				if(!battleRoundBuilder.defRoleListSet) {
					battleRoundBuilder.defRoleListSet = true;
				}
				
				battleRoundBuilder.defRoleList.addElement(new Integer(defRole));
				break;
			case 4:
				ByteString action = input.readByteString();
				if(!battleRoundBuilder.actionsSet) {
					battleRoundBuilder.actionsSet = true;
				}
				
				battleRoundBuilder.actions.addElement(action);
				break;
			case 5:
				battleRoundBuilder.isEnd = input.readBoolean();
				battleRoundBuilder.isEndSet = true;
				break;
			default:
				input.skipField();
			}
			
			fieldNumber = input.readFieldNumber();
		}
		
		// Throws MissingFieldException if field 1 never appeared.
		return new BattleRound2(battleRoundBuilder);
	}
}
