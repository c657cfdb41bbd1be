/*
 * Decodes and re-encodes a battle result message. It has required battle_id and result fields,
 * optional exp and money, and three repeated lists: di_name strings and di_color and count
 * integers. parseFrom builds it from bytes through BattleResultBuilder2, and the constructor
 * checks the two required fields. getSerializedSize and writeTo encode fields 1 to 7 in order,
 * writing exp and money only when their flags are set and always emitting the three lists.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class BattleResult2 extends AbstractMessage {
	private static ExtensionRegistry schema = new EmptyExtensionRegistry();
	private final int battleId;
	private final int result;
	private final int exp;
	/**
	 * Distinguishes a received exp of 0 from no exp at all; toString, sizing and writing all check
	 * it.
	 */
	private final boolean expSet;
	private final int money;
	private final boolean moneySet;
	/**
	 * Holds String elements, one per field 5 entry, in arrival order.
	 */
	private final Vector diName;
	private final Vector diColor;
	/**
	 * Holds boxed Integer elements, one per field 7 entry, in arrival order.
	 */
	private final Vector count;

	/**
	 * Rejects a builder lacking battle_id or result, listing both flags, e.g. " battle_id:true
	 * result:false". The three Vectors are taken over by reference.
	 */
	BattleResult2(BattleResultBuilder2 builder) {
		if(!builder.battleIdSet || !builder.resultSet) {
			throw new MissingFieldException("Not all required fields were included, " + " battle_id:" + builder.battleIdSet + " result:" + builder.resultSet + ", all fields that are false are mandatory but were not added");
		}
		battleId = builder.battleId;
		result = builder.result;
		exp = builder.exp;
		expSet = builder.expSet;
		money = builder.money;
		moneySet = builder.moneySet;
		diName = builder.diName;
		diColor = builder.diColor;
		count = builder.count;
	}
	
	public final int getResult() {
		
		return result;
	}
	
	/**
	 * Yields 0 when field 3 was absent, because the builder's int default is kept.
	 */
	public final int getExp() {
		
		return exp;
	}
	
	public final int getMoney() {
		
		return money;
	}
	
	public final Vector getDiName() {
		
		return diName;
	}
	
	public final Vector getDiColor() {
		
		return diColor;
	}
	
	public final Vector getCount() {
		
		return count;
	}
	
	@Override
	public final String toString() {
		String ret = getClass().getName() + "(";
		ret = ret + "battle_id = " + this.battleId + "   ";
		ret = ret + "result = " + this.result + "   ";
		if(this.expSet) {
			ret = ret + "exp = " + this.exp + "   ";
		}
		
		if(this.moneySet) {
			ret = ret + "money = " + this.money + "   ";
		}
		
		ret = ret + "di_name = " + this.diName + "   ";
		ret = ret + "di_color = " + this.diColor + "   ";
		ret = ret + "count = " + this.count + "   ";
		ret = ret + ")";
		return ret;
	}
	
	/**
	 * Required fields are sized unconditionally by the tag-plus-value rule: result 2 costs the tag
	 * plus 1 byte, and result -1 costs the tag plus 10. The three lists are added last, using the
	 * same field numbers and second arguments that writeTo passes to writeList.
	 */
	@Override
	protected final int getSerializedSize() {
		// a negative int is written as a 10-byte varint
		int size = 0 + (this.battleId >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(this.battleId) : CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10) + (this.result >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + CodedSizes.computeVarintSize(this.result) : CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + 10);
		if(this.expSet) {
			size += this.exp >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + CodedSizes.computeVarintSize(this.exp) : CodedSizes.computeVarintSize(WireFormat.makeTag(3, 0)) + 10;
		}
		
		if(this.moneySet) {
			size += this.money >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0)) + CodedSizes.computeVarintSize(this.money) : CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0)) + 10;
		}
		
		size = size + RepeatedSizes.computeListSize(5, 1, this.diName) + RepeatedSizes.computeListSize(6, 2, this.diColor) + RepeatedSizes.computeListSize(7, 2, this.count);
		return size;
	}
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException {
		// Writes in the same order and under the same conditions as getSerializedSize.
		output.writeInt(1, this.battleId);
		output.writeInt(2, this.result);
		if(this.expSet) {
			output.writeInt(3, this.exp);
		}
		
		if(this.moneySet) {
			output.writeInt(4, this.money);
		}
		
		output.writeList(5, 1, this.diName);
		output.writeList(6, 2, this.diColor);
		output.writeList(7, 2, this.count);
		output.flush();
	}
	
	/**
	 * Field 5 entries are read as Strings, and field 6 and 7 entries as ints that are boxed into
	 * Integers before being appended. Scalar fields repeated in the input keep their last value,
	 * and unknown fields are skipped. The loop stops once readFieldNumber returns zero or less.
	 */
	public static BattleResult2 parseFrom(byte[] bytes) throws IOException {
		CodedInput input = new ByteArrayCodedInput(bytes, BattleResult2.schema);
		int fieldNumber = input.readFieldNumber();
		BattleResultBuilder2 battleResultBuilder = new BattleResultBuilder2();
		
		while(fieldNumber > 0) {
			switch(fieldNumber) {
			case 1:
				battleResultBuilder.battleId = input.readInt();
				battleResultBuilder.battleIdSet = true;
				break;
			case 2:
				battleResultBuilder.result = input.readInt();
				battleResultBuilder.resultSet = true;
				break;
			case 3:
				battleResultBuilder.exp = input.readInt();
				battleResultBuilder.expSet = true;
				break;
			case 4:
				battleResultBuilder.money = input.readInt();
				battleResultBuilder.moneySet = true;
				break;
			case 5:
				String name = input.readString();
				if(!battleResultBuilder.diNameSet) {
					battleResultBuilder.diNameSet = true;
				}
				
				battleResultBuilder.diName.addElement(name);
				break;
			case 6:
				int color = input.readInt();
				if(!battleResultBuilder.diColorSet) {
					battleResultBuilder.diColorSet = true;
				}
				
				battleResultBuilder.diColor.addElement(new Integer(color));
				break;
			case 7:
				int countValue = input.readInt();
				if(!battleResultBuilder.countSet) {
					battleResultBuilder.countSet = true;
				}
				
				battleResultBuilder.count.addElement(new Integer(countValue));
				break;
			default:
				input.skipField();
			}
			
			fieldNumber = input.readFieldNumber();
		}
		
		// Throws MissingFieldException here if field 1 or field 2 never arrived.
		return new BattleResult2(battleResultBuilder);
	}
}
