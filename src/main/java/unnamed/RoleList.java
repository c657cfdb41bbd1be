package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Message with one required int (flag, field 1) and three repeated lists on fields 2, 3 and 4. An
 * absent list stays empty, never null.
 */
public final class RoleList
        extends AbstractMessage {

    private static ExtensionRegistry fieldCodec = new EmptyExtensionRegistry();

    private final int flag;

    private final Vector roleIds;

    private final Vector sexy;

    private final Vector prof;

    /**
     * Package protected constructor. To create instances of this class, use the builder.
     *
     * @param builder the builder holding the field values
     */
    RoleList(RoleListBuilder builder) {
        // Only flag is required. Empty lists are accepted.
        if (!builder.hasFlag) {
            throw new MissingFieldException("Not all required fields were included,  flag:" + builder.hasFlag
                    + ", all fields that are false are mandatory but were not added");
        }
        flag = builder.flag;
        // The builder's Vectors are stored as they are, and the getters return these same objects.
        // Changes made through a getter therefore show up in computeSize, writeTo and toString.
        roleIds = builder.roleIds;
        sexy = builder.sexy;
        prof = builder.prof;
    }


    /*
    * Get method for flag
    * required Field
    */
    public final int getFlag() {
        return flag;
    }

    /*
    * Get method for role_id
    * repeated Field
    */
    public final Vector getRoleIds() {
        return roleIds;
    }

    /*
    * Get method for sexy
    * repeated Field
    */
    public final Vector getSexy() {
        return sexy;
    }

    /*
    * Get method for prof
    * repeated Field
    */
    public final Vector getProf() {
        return prof;
    }

    /*
    * Provide a user-friendly representation of this object.
    */
    @Override
    public final String toString() {
        String s = getClass().getName() + "(";      // NOI18N
        s += "flag = " + flag + "   ";    // NOI18N
        s += "role_id = " + roleIds + "   ";  // NOI18N
        s += "sexy = " + sexy + "   ";        // NOI18N
        s += "prof = " + prof + "   ";        // NOI18N
        s += ")";    // NOI18N
        return s;
    }

    /**
     * Calculates the size in bytes of this object
     *
     * @return the encoded size in bytes
     */
    @Override
    protected final int computeSize() {
        int _size = 0;

        int flagSize = 0;
        // A negative flag is counted as a 10-byte varint plus a 1-byte tag, so -1 costs 11 bytes.
        if (flag >= 0) {
            flagSize += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
            flagSize += CodedSizes.varintSize(flag);
        } else {
            flagSize += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
            flagSize += 10;
        }
        _size += flagSize;

        // The second argument must be the same as the one writeList gets for this field, or the
        // computed size will not match the written bytes.
        int roleIdsSize = RepeatedSizes.listSize(2, 2, roleIds);
        _size += roleIdsSize;

        int sexySize = RepeatedSizes.listSize(3, 2, sexy);
        _size += sexySize;

        int profSize = RepeatedSizes.listSize(4, 2, prof);
        _size += profSize;

        return _size;

    }

    /**
     * Streams this object to output
     *
     * @param output the output to write to
     */
    @Override
    protected final void writeTo(CodedOutput output)
            throws IOException {
        // Same field order and list arguments as computeSize.
        output.writeInt(1, flag);
        output.writeList(2, 2, roleIds);
        output.writeList(3, 2, sexy);
        output.writeList(4, 2, prof);

        output.flush();
    }

    /**
     * Parse this object from an array of bytes.
     *
     * @param buffer The input array.
     * @return The parsed message.
     * @throws IOException If reading the input fails.
     */
    public static RoleList parseFrom(byte[] buffer)
            throws IOException {
        // Each occurrence of fields 2 to 4 appends one value, in arrival order. Field 1 occurring
        // twice keeps the last value.
        ExtensionRegistry er = fieldCodec;
        CodedInput input = new ByteArrayCodedInput(buffer, er);

        int _tag = input.readFieldNumber();
        RoleListBuilder builder = new RoleListBuilder();

        // a field number of 0 or below ends the input
        while (_tag > 0) {

            switch (_tag) {
                case 1: {
                    int field = input.readInt();
                    builder.flag = field;
                    builder.hasFlag = true;
                    break;
                }
                case 2: {
                    int field = input.readInt();
                    // The list has-flags are set but the constructor does not read them. Presence
                    // shows as a non-empty list.
                    if (!builder.hasRoleIds) {
                        builder.hasRoleIds = true;
                    }
                    // Values are kept boxed as Integer, so readers of the Vector must cast to
                    // Integer.
                    builder.roleIds.addElement(new Integer(field));
                    break;
                }
                case 3: {
                    int field = input.readInt();
                    if (!builder.hasSexy) {
                        builder.hasSexy = true;
                    }
                    builder.sexy.addElement(new Integer(field));
                    break;
                }
                case 4: {
                    int field = input.readInt();
                    if (!builder.hasProf) {
                        builder.hasProf = true;
                    }
                    builder.prof.addElement(new Integer(field));
                    break;
                }
                default: {
                    // unknown field
                    input.skipField();
                }
            }

            _tag = input.readFieldNumber();
        }

        return new RoleList(builder);
    }


}
