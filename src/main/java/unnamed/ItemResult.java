/*
 * Decodes and encodes an item result message with a required name and position and three repeated
 * lists. parseFrom reads tagged input into an ItemResultBuilder, the constructor enforces the two
 * required fields and takes the builder's vectors, and computeSize and writeTo handle fields 1 to
 * 5 in the same order. The lists may be empty, and their elements are byte strings or boxed
 * integers depending on the field.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ItemResult extends AbstractMessage {
    private static ExtensionRegistry parserExtensions = new EmptyExtensionRegistry();
    /**
     * Reads until readTag returns zero or less. Tag 1 sets the name, 2 sets the position, 3 to 5
     * append to their lists in arrival order, and any other tag is skipped.
     */
    public static ItemResult parseFrom(byte[] data) throws IOException {
        CodedInput in = new ByteArrayCodedInput(data, parserExtensions);
        ItemResultBuilder builder = new ItemResultBuilder();
        int tag = in.readTag();
        while (tag > 0) {
            switch (tag) {
                case 1:
                    builder.itemName = in.readString();
                    builder.hasItemName = true;
                    break;
                case 2:
                    builder.descPosition = in.readInt32();
                    builder.hasDescPosition = true;
                    break;
                case 3:
                    {
                        ByteString _val = in.readBytes();
                        // The presence flag only marks that one or more elements arrived; both
                        // branches append, so repeated tags accumulate.
                        if (!builder.hasItemDamage) {
                            builder.hasItemDamage = true;
                            builder.itemDamage.addElement(_val);
                        }
                        else {
                            builder.itemDamage.addElement(_val);
                        }
                    }
                    break;
                case 4:
                    {
                        ByteString _val = in.readBytes();
                        if (!builder.hasRoleBuffList) {
                            builder.hasRoleBuffList = true;
                            builder.roleBuffList.addElement(_val);
                        }
                        else {
                            builder.roleBuffList.addElement(_val);
                        }
                    }
                    break;
                case 5:
                    {
                        // Integers are boxed as Integer before being added to the Vector.
                        int _val = in.readInt32();
                        if (!builder.hasDeadPosition) {
                            builder.hasDeadPosition = true;
                            builder.deadPosition.addElement(new Integer(_val));
                        }
                        else {
                            builder.deadPosition.addElement(new Integer(_val));
                        }
                    }
                    break;
                default:
                    in.skipField();
                    break;
            }
            tag = in.readTag();
        }
        return new ItemResult(builder);
    }

    private final String itemName;
    private final int descPosition;
    private final Vector itemDamage;
    private final Vector roleBuffList;
    private final Vector deadPosition;
    ItemResult(ItemResultBuilder builder) {
        // Only the name and position are required; the three lists may stay empty without error.
        if (!builder.hasItemName || !builder.hasDescPosition) {
            throw new MissingFieldException("Not all required fields "
                    + "were included, "
                    + " item_name:" + builder.hasItemName 
                    + " desc_position:" + builder.hasDescPosition
                    + ", all fields that are false are mandatory but were not added");
        }
        this.itemName = builder.itemName;
        this.descPosition = builder.descPosition;
        // The vectors are shared with the builder rather than copied, and the getters hand out the
        // same objects.
        this.itemDamage = builder.itemDamage;
        this.roleBuffList = builder.roleBuffList;
        this.deadPosition = builder.deadPosition;
    }

    /**
     * 道具的名称
     * <code>required string item_name = 1;</code>
     */
    public final String getItemName() {
        return this.itemName;
    }

    /**
     * <code>required int32 desc_position = 2;</code>
     */
    public final int getDescPosition() {
        return this.descPosition;
    }

    /**
     * <code>repeated bytes item_damage = 3;</code>
     */
    public final Vector getItemDamage() {
        return this.itemDamage;
    }

    /**
     * <code>repeated bytes role_buff_list = 4;</code>
     */
    public final Vector getRoleBuffList() {
        return this.roleBuffList;
    }

    /**
     * 死亡人员列表
     * <code>repeated int32 dead_position = 5;</code>
     */
    public final Vector getDeadPosition() {
        return this.deadPosition;
    }

    public final String toString() {
        String ret = getClass().getName() + "(";
        ret += "item_name = " + this.itemName + "   ";
        ret += "desc_position = " + this.descPosition + "   ";
        ret += "item_damage = " + this.itemDamage + "   ";
        ret += "role_buff_list = " + this.roleBuffList + "   ";
        ret += "dead_position = " + this.deadPosition + "   ";
        ret += ")";
        return ret;
    }

    /**
     * Sums each field's encoded length. A negative position counts its tag plus 10 bytes, for
     * example -1 costs 11, and each repeated field is sized by RepeatedSizes.
     */
    protected final int computeSize() {
        int size = 0;
        {
            size += CodedSizes.stringSize(1, this.itemName);
        }
        {
            int v = this.descPosition;
            if (v >= 0) {
                size += CodedSizes.int32Size(WireFormat.makeTag(2, 0)) + CodedSizes.int32Size(v);
            }
            else {
                size += CodedSizes.int32Size(WireFormat.makeTag(2, 0)) + 10;
            }
        }
        // These second arguments must stay equal to those passed to writeRepeated below so the
        // size matches the bytes written.
        size += RepeatedSizes.repeatedSize(3, 6, this.itemDamage);
        size += RepeatedSizes.repeatedSize(4, 6, this.roleBuffList);
        size += RepeatedSizes.repeatedSize(5, 2, this.deadPosition);
        return size;
    }

    /**
     * Writes fields 1 to 5 in the same order computeSize counts them, then flushes.
     */
    protected final void writeTo(CodedOutput out) throws IOException {
        {
            out.writeString(1, this.itemName);
        }
        {
            out.writeInt32(2, this.descPosition);
        }
        {
            out.writeRepeated(3, 6, this.itemDamage);
        }
        {
            out.writeRepeated(4, 6, this.roleBuffList);
        }
        {
            out.writeRepeated(5, 2, this.deadPosition);
        }
        out.flush();
    }
}
