/*
 * Decodes and re-encodes a message listing, for one required role id, its buff ids and a list of
 * boolean flags. parseFrom decodes fields 1 to 3 into a RoleBuffInfoBuilder, and the constructor
 * rejects input without role_id. getSerializedSize and writeTo re-encode the same fields in order.
 * Buff ids are kept as Integer elements and flags as Boolean elements, both in arrival order.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class RoleBuffInfo extends AbstractMessage {
	private static ExtensionRegistry schema = new EmptyExtensionRegistry();
	private final int roleId; //角色id
	private final Vector buffIds; //buff id
	private final Vector flags; //数据类型：Array

	/**
	 * Keeps the builder's Vectors by reference, and getBuffIds and getFlags return those same
	 * Vectors.
	 */
	RoleBuffInfo(RoleBuffInfoBuilder builder) {
		if(!builder.roleIdSet) {
			throw new MissingFieldException("Not all required fields were included, " + " role_id:" + builder.roleIdSet + ", all fields that are false are mandatory but were not added");
		}
		roleId = builder.roleId;
		buffIds = builder.buffIds;
		flags = builder.flags;
	}
	
	/**
	 * @return 角色id
	 */
	public final int getRoleId() {
		
		return roleId;
	}
	
	/**
	 * @return 数据类型：Array
	 */
	public final Vector getBuffIds() {
		
		return buffIds;
	}
	
	/**
	 * @return 数据类型：Array
	 */
	public final Vector getFlags() {
		
		return flags;
	}
	
	/**
	 * Prints the lists under singular labels, e.g. unnamed.RoleBuffInfo(role_id = 7   buff_id =
	 * [3, 4]   flag = [true, false]   ).
	 */
	@Override
	public final String toString() {
		String ret = getClass().getName() + "(";
		ret = ret + "role_id = " + this.roleId + "   ";
		ret = ret + "buff_id = " + this.buffIds + "   ";
		ret = ret + "flag = " + this.flags + "   ";
		ret = ret + ")";
		return ret;
	}
	
	/**
	 * The two lists pass different second arguments to computeListSize, and writeTo passes the
	 * same pairs to writeList. A negative roleId costs the tag plus 10 bytes.
	 */
	@Override
	protected final int getSerializedSize() {
		// a negative int is written as a 10-byte varint
		int size = 0 + (this.roleId >= 0 ? CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(this.roleId) : CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10) + RepeatedSizes.computeListSize(2, 2, this.buffIds) + RepeatedSizes.computeListSize(3, 7, this.flags);
		return size;
	}
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException {
		output.writeInt(1, this.roleId);
		output.writeList(2, 2, this.buffIds);
		output.writeList(3, 7, this.flags);
		output.flush();
	}
	
	/**
	 * Each field 2 entry is read as an int and each field 3 entry as a boolean, then boxed and
	 * appended, so two buff entries and one flag entry give lists of sizes 2 and 1. Unknown fields
	 * are skipped.
	 */
	public static RoleBuffInfo parseFrom(byte[] bytes) throws IOException {
		CodedInput input = new ByteArrayCodedInput(bytes, RoleBuffInfo.schema);
		int fieldNumber = input.readFieldNumber();
		RoleBuffInfoBuilder roleBuffInfoBuilder = new RoleBuffInfoBuilder();
		
		while(fieldNumber > 0) {
			switch(fieldNumber) {
			case 1:
				roleBuffInfoBuilder.roleId = input.readInt();
				roleBuffInfoBuilder.roleIdSet = true;
				break;
			case 2:
				int buffId = input.readInt();
				if(!roleBuffInfoBuilder.buffIdsSet) {
					roleBuffInfoBuilder.buffIdsSet = true;
				}
				
				roleBuffInfoBuilder.buffIds.addElement(new Integer(buffId));
				break;
			case 3:
				boolean flag = input.readBoolean();
				if(!roleBuffInfoBuilder.flagsSet) {
					roleBuffInfoBuilder.flagsSet = true;
				}
				
				roleBuffInfoBuilder.flags.addElement(new Boolean(flag));
				break;
			default:
				input.skipField();
			}
			
			fieldNumber = input.readFieldNumber();
		}
		
		return new RoleBuffInfo(roleBuffInfoBuilder);
	}
}
