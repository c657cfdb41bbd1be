/*
 * Decodes and encodes the position of one role as three required fields: a position, a role type
 * and an opaque info payload. parseFrom reads tagged input into a RolePositionBuilder, the
 * constructor rejects it unless all three fields arrived, and computeSize and writeTo handle
 * fields 1 to 3 in the same order.
 */
package unnamed;

import java.io.IOException;

/**
 * 描述一具体角色的位置
 */
public final class RolePosition extends AbstractMessage {
    private static ExtensionRegistry parserExtensions = new EmptyExtensionRegistry();
    /**
     * Reads until readTag returns zero or less. Tags 1 to 3 set their field, later repeats
     * overwrite earlier ones, and unknown tags are skipped.
     */
    public static RolePosition parseFrom(byte[] data) throws IOException {
        CodedInput in = new ByteArrayCodedInput(data, parserExtensions);
        RolePositionBuilder builder = new RolePositionBuilder();
        int tag = in.readTag();
        while (tag > 0) {
            switch (tag) {
                case 1:
                    builder.position = in.readInt32();
                    builder.hasPosition = true;
                    break;
                case 2:
                    builder.roleType = in.readInt32();
                    builder.hasRoleType = true;
                    break;
                case 3:
                    builder.roleInfo = in.readBytes();
                    builder.hasRoleInfo = true;
                    break;
                default:
                    in.skipField();
                    break;
            }
            tag = in.readTag();
        }
        return new RolePosition(builder);
    }

    private final int position;
    private final int roleType;
    private final ByteString roleInfo;
    RolePosition(RolePositionBuilder builder) {
        // All three fields are required, and the exception text prints each presence flag so a
        // false one marks the gap.
        if (!builder.hasPosition || !builder.hasRoleType || !builder.hasRoleInfo) {
            throw new MissingFieldException("Not all required fields "
                    + "were included, "
                    + " position:" + builder.hasPosition 
                    + " role_type:" + builder.hasRoleType 
                    + " role_info:" + builder.hasRoleInfo
                    + ", all fields that are false are mandatory but were not added");
        }
        this.position = builder.position;
        this.roleType = builder.roleType;
        this.roleInfo = builder.roleInfo;
    }

    /**
     * <code>required int32 position = 1;</code>
     */
    public final int getPosition() {
        return this.position;
    }

    /**
     * <code>required int32 role_type = 2;</code>
     */
    public final int getRoleType() {
        return this.roleType;
    }

    /**
     * <code>required bytes role_info = 3;</code>
     */
    public final ByteString getRoleInfo() {
        return this.roleInfo;
    }

    public final String toString() {
        String ret = getClass().getName() + "(";
        ret += "position = " + this.position + "   ";
        ret += "role_type = " + this.roleType + "   ";
        ret += "role_info = " + this.roleInfo + "   ";
        ret += ")";
        return ret;
    }

    /**
     * Each integer costs its tag plus its varint length, or 10 bytes when negative, and the
     * payload adds its length prefix and bytes. For example, position 2, role type -1 and a 5-byte
     * payload give 2 + 11 + 7 = 20 bytes.
     */
    protected final int computeSize() {
        int size = 0;
        {
            int v = this.position;
            if (v >= 0) {
                size += CodedSizes.int32Size(WireFormat.makeTag(1, 0)) + CodedSizes.int32Size(v);
            }
            else {
                size += CodedSizes.int32Size(WireFormat.makeTag(1, 0)) + 10;
            }
        }
        {
            int v = this.roleType;
            if (v >= 0) {
                size += CodedSizes.int32Size(WireFormat.makeTag(2, 0)) + CodedSizes.int32Size(v);
            }
            else {
                size += CodedSizes.int32Size(WireFormat.makeTag(2, 0)) + 10;
            }
        }
        {
            int bytesSize = this.roleInfo.size();
            size += CodedSizes.int32Size(WireFormat.makeTag(3, 0)) + CodedSizes.int32Size(bytesSize) + bytesSize;
        }
        return size;
    }

    /**
     * Writes the fields in the order computeSize counts them and flushes afterwards.
     */
    protected final void writeTo(CodedOutput out) throws IOException {
        {
            out.writeInt32(1, this.position);
        }
        {
            out.writeInt32(2, this.roleType);
        }
        {
            out.writeBytes(3, this.roleInfo);
        }
        out.flush();
    }
}
