/*
 * An immutable message with a required int32 role id in field 1, a repeated list of item key
 * strings in field 2 and a repeated list of raw byte items in field 3. parseFrom fills a
 * RoleItemsBuilder, appending each key and item in arrival order, and the constructor rejects a
 * builder without a role id. getSerializedSize and writeTo always include all three fields and
 * hand each list whole to the repeated helpers.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class RoleItems
extends AbstractMessage {
    /**
     * Holds ByteString entries, one per field-3 occurrence, taken from the builder without
     * copying.
     */
    private final Vector items;
    private final int roleId;
    private static ExtensionRegistry factory;
    private final Vector itemKeys;

    public RoleItems(RoleItemsBuilder roleItemsBuilder) {
        this(roleItemsBuilder, (byte)0);
    }

    private RoleItems(RoleItemsBuilder roleItemsBuilder, byte b) {
        // role_id is the only required field. hasItemKeys and hasItems are not checked, so empty
        // lists are allowed.
        if (!roleItemsBuilder.hasRoleId) {
            throw new MissingFieldException(new StringBuffer().append("Not all required fields were included,  role_id:").append(roleItemsBuilder.hasRoleId).append(", all fields that are false are mandatory but were not added").toString());
        }
        this.roleId = roleItemsBuilder.roleId;
        this.itemKeys = roleItemsBuilder.itemKeys;
        this.items = roleItemsBuilder.items;
    }

    public static RoleItemsBuilder newBuilder() {
        return new RoleItemsBuilder();
    }

    /**
     * Returns the stored Vector itself; ExploreBoxHandler branches on whether its size is zero.
     */
    public final Vector getItemKeys() {
        return this.itemKeys;
    }

    public final Vector getItems() {
        return this.items;
    }

    @Override
    protected final int getSerializedSize() {
        int valueSize;
        int tagSize;
        int size = 0;
        // roleId is always counted because it has no presence flag here; for example, roleId = -2
        // adds the field-1 tag size plus 10.
        if (this.roleId >= 0) {
            tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(1, 0));
            valueSize = CodedSizes.computeInt32Size(this.roleId);
        } else {
            // negative int32 values always take ten bytes
            tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(1, 0));
            valueSize = 10;
        }
        size += tagSize + valueSize;
        size += RepeatedSizes.computeRepeatedSize(2, 1, this.itemKeys);
        size += RepeatedSizes.computeRepeatedSize(3, 6, this.items);
        return size;
    }

    @Override
    protected final void writeTo(CodedOutput codedOutput) throws IOException {
        // Fields go out in the order 1, 2, 3, with the same arguments that the size calculation
        // uses.
        codedOutput.writeInt32(1, this.roleId);
        codedOutput.writeRepeated(2, 1, this.itemKeys);
        codedOutput.writeRepeated(3, 6, this.items);
        codedOutput.flush();
    }

    public static RoleItems parseFrom(byte[] bytes) throws IOException {
        ExtensionRegistry extensionRegistry = factory;
        ByteArrayCodedInput byteArrayCodedInput = new ByteArrayCodedInput(bytes, extensionRegistry);
        int tag = byteArrayCodedInput.readTag();
        RoleItemsBuilder roleItemsBuilder = new RoleItemsBuilder();
        while (tag > 0) {
            switch (tag) {
                case 1: {
                    // A repeated field 1 overwrites the earlier id.
                    roleItemsBuilder.roleId = byteArrayCodedInput.readInt32();
                    roleItemsBuilder.hasRoleId = true;
                    break;
                }
                case 2: {
                    String string = byteArrayCodedInput.readString();
                    if (!roleItemsBuilder.hasItemKeys) {
                        roleItemsBuilder.hasItemKeys = true;
                    }
                    roleItemsBuilder.itemKeys.addElement(string);
                    break;
                }
                case 3: {
                    // Items are kept as raw ByteString values and are not decoded here.
                    ByteString byteString = byteArrayCodedInput.readBytes();
                    if (!roleItemsBuilder.hasItems) {
                        roleItemsBuilder.hasItems = true;
                    }
                    roleItemsBuilder.items.addElement(byteString);
                    break;
                }
                default: {
                    byteArrayCodedInput.skipField();
                }
            }
            tag = byteArrayCodedInput.readTag();
        }
        return new RoleItems(roleItemsBuilder);
    }

    @Override
    public final String toString() {
        String string = new StringBuffer().append(this.getClass().getName()).append("(").toString();
        // All three fields are always printed, and an empty list shows as [].
        string = new StringBuffer().append(string).append("role_id = ").append(this.roleId).append("   ").toString();
        string = new StringBuffer().append(string).append("item_key = ").append(this.itemKeys).append("   ").toString();
        string = new StringBuffer().append(string).append("item = ").append(this.items).append("   ").toString();
        return new StringBuffer().append(string).append(")").toString();
    }

    static {
        factory = new EmptyExtensionRegistry();
    }
}
