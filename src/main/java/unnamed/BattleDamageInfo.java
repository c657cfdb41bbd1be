/*
 * Decodes and re-encodes a message pairing one target position with a list of damage entries.
 * parseFrom fills a BattleDamageInfoBuilder field by field, and the constructor then requires
 * target_position. getSerializedSize and writeTo encode both fields in order. Damage entries stay
 * as undecoded ByteString values, kept in arrival order.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class BattleDamageInfo extends AbstractMessage {
	private static ExtensionRegistry schema = new EmptyExtensionRegistry();
	private final int targetPosition;
	private final Vector damages;

	/**
	 * Shares the builder's damages Vector, and getDamages hands out that same Vector, so changes
	 * made through either one reach the encoded output.
	 */
	BattleDamageInfo(BattleDamageInfoBuilder builder) {
		if(!builder.targetPositionSet) {
			throw new MissingFieldException("Not all required fields were included, " + " target_position:" + builder.targetPositionSet + ", all fields that are false are mandatory but were not added");
		}
		targetPosition = builder.targetPosition;
		damages = builder.damages;
	}
	
	public final int getTargetPosition() {
		
		return targetPosition;
	}
	
	public final Vector getDamages() {
		
		return damages;
	}
	
	/**
	 * Example output: unnamed.BattleDamageInfo(target_position = 3   damages = []   ).
	 */
	@Override
	public final String toString() {
		String ret = getClass().getName() + "(";
		ret = ret + "target_position = " + this.targetPosition + "   ";
		ret = ret + "damages = " + this.damages + "   ";
		ret = ret + ")";
		return ret;
	}
	
	@Override
	protected final int getSerializedSize() {
		// a negative int is written as a 10-byte varint
		int size = 0 + (this.targetPosition >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(this.targetPosition) : CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10) + RepeatedSizes.computeListSize(2, 6, this.damages);
		return size;
	}
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException {
		output.writeInt(1, this.targetPosition);
		output.writeList(2, 6, this.damages);
		output.flush();
	}
	
	/**
	 * Reads field numbers until readFieldNumber returns zero or less. A repeated field 1 keeps its
	 * last value, each field 2 appends one entry, and other numbers are skipped. Input without
	 * field 1, such as bytes holding only two damage entries, ends in MissingFieldException from
	 * the constructor.
	 */
	public static BattleDamageInfo parseFrom(byte[] bytes) throws IOException {
		CodedInput input = new ByteArrayCodedInput(bytes, BattleDamageInfo.schema);
		int fieldNumber = input.readFieldNumber();
		BattleDamageInfoBuilder battleDamageInfoBuilder = new BattleDamageInfoBuilder();
		
		while(fieldNumber > 0) {
			switch(fieldNumber) {
			case 1:
				battleDamageInfoBuilder.targetPosition = input.readInt();
				battleDamageInfoBuilder.targetPositionSet = true;
				break;
			case 2:
				ByteString damage = input.readByteString();
				if(!battleDamageInfoBuilder.damagesSet) {
					battleDamageInfoBuilder.damagesSet = true;
				}
				
				battleDamageInfoBuilder.damages.addElement(damage);
				break;
			default:
				input.skipField();
			}
			
			fieldNumber = input.readFieldNumber();
		}
		
		return new BattleDamageInfo(battleDamageInfoBuilder);
	}
}
