/*
 * Holds a role record of seven optional numbered fields, mixing ints and strings, and converts it
 * to and from a tagged byte encoding. parseFrom decodes a byte array into a RoleInfoBuilder2 and
 * passes it to the public constructor, which copies each value together with its presence flag.
 * computeSize and writeTo visit fields 1 to 7 in the same order and skip every field whose flag is
 * false, so the counted size matches the bytes written. The constructor checks nothing, so a
 * builder with no flags set yields a message that writes no fields.
 */
package unnamed;

import java.io.IOException;

public final class RoleInfo2 extends AbstractMessage {
    private final int id;
    private final int profId;
    private final String profName;
    private final int sexy;
    private final String name;
    private final int animaId;
    private final int displayFlag;
    /**
     * Presence flags: a false flag drops its field from toString, computeSize and writeTo even if
     * the value field holds something.
     */
    private final boolean hasId;
    private final boolean hasProfId;
    private final boolean hasProfName;
    private final boolean hasSexy;
    private final boolean hasName;
    private final boolean hasAnimaId;
    private final boolean hasDisplayFlag;
    /**
     * Assigned once by the static initializer and handed to each ByteArrayCodedInput that
     * parseFrom creates.
     */
    private static ExtensionRegistry schema;

    /**
     * Public, so other packages holding a RoleInfoBuilder2 can create a message; because
     * RoleInfoBuilder2 exposes only profId, sexy and their flags publicly, those are all such
     * callers can set directly.
     */
    public RoleInfo2(final RoleInfoBuilder2 builder2) {
        super();
        this.id = builder2.id;
        this.hasId = builder2.hasId;
        this.profId = builder2.profId;
        this.hasProfId = builder2.hasProfId;
        this.profName = builder2.profName;
        this.hasProfName = builder2.hasProfName;
        this.sexy = builder2.sexy;
        this.hasSexy = builder2.hasSexy;
        this.name = builder2.name;
        this.hasName = builder2.hasName;
        this.animaId = builder2.animaId;
        this.hasAnimaId = builder2.hasAnimaId;
        this.displayFlag = builder2.displayFlag;
        this.hasDisplayFlag = builder2.hasDisplayFlag;
    }

    /**
     * Returns a fresh builder with every flag false; there is no build method, so the result is
     * passed to the constructor.
     */
    public static RoleInfoBuilder2 newBuilder() {
        return new RoleInfoBuilder2();
    }

    /**
     * Returns 0 when id was never read or set, and no getter exposes hasId to tell that case apart
     * from a real 0.
     */
    public final int getId() {
        return this.id;
    }

    public final int getProfId() {
        return this.profId;
    }

    public final int getSexy() {
        return this.sexy;
    }

    public final int getDisplayFlag() {
        return this.displayFlag;
    }

    @Override
    public final String toString() {
        // Prints only flagged fields, in field-number order, each as name = value plus three
        // spaces; a role with only id 7 and sexy 1 set gives the class name followed by (id = 7
        // sexy = 1   ).
        String string = this.getClass().getName() + "(";
        if (this.hasId) {
            string = string + "id = " + this.id + "   ";
        }
        if (this.hasProfId) {
            string = string + "profId = " + this.profId + "   ";
        }
        if (this.hasProfName) {
            string = string + "profName = " + this.profName + "   ";
        }
        if (this.hasSexy) {
            string = string + "sexy = " + this.sexy + "   ";
        }
        if (this.hasName) {
            string = string + "name = " + this.name + "   ";
        }
        if (this.hasAnimaId) {
            string = string + "animaId = " + this.animaId + "   ";
        }
        if (this.hasDisplayFlag) {
            string = string + "displayFlag = " + this.displayFlag + "   ";
        }
        return string + ")";
    }

    @Override
    protected final int computeSize() {
        // Five fields (id, profId, sexy, animaId, displayFlag) are ints sized by the same sign
        // test. If computeVarintSize gives 1 for each tag and for the value 1, a role with only id
        // 1 and displayFlag -1 set costs (1 + 1) + (1 + 10), which is 13 bytes.
        int n = 0;
        if (this.hasId) {
            final int tag = WireFormat.makeTag(1, 0);
            final int id = this.id;
            // a negative value always takes ten bytes
            final int n2 = (id >= 0) ? (CodedSizes.computeVarintSize(tag) + CodedSizes.computeVarintSize(id)) : (CodedSizes.computeVarintSize(tag) + 10);
            n += n2;
        }
        if (this.hasProfId) {
            final int tag2 = WireFormat.makeTag(2, 0);
            final int profId = this.profId;
            final int n3 = (profId >= 0) ? (CodedSizes.computeVarintSize(tag2) + CodedSizes.computeVarintSize(profId)) : (CodedSizes.computeVarintSize(tag2) + 10);
            n += n3;
        }
        // String fields are sized by computeStringSize with the same field number that writeTo
        // passes to writeString.
        if (this.hasProfName) {
            n += CodedSizes.computeStringSize(3, this.profName);
        }
        if (this.hasSexy) {
            final int tag3 = WireFormat.makeTag(4, 0);
            final int sexy = this.sexy;
            final int n4 = (sexy >= 0) ? (CodedSizes.computeVarintSize(tag3) + CodedSizes.computeVarintSize(sexy)) : (CodedSizes.computeVarintSize(tag3) + 10);
            n += n4;
        }
        if (this.hasName) {
            n += CodedSizes.computeStringSize(5, this.name);
        }
        if (this.hasAnimaId) {
            final int tag4 = WireFormat.makeTag(6, 0);
            final int animaId = this.animaId;
            final int n5 = (animaId >= 0) ? (CodedSizes.computeVarintSize(tag4) + CodedSizes.computeVarintSize(animaId)) : (CodedSizes.computeVarintSize(tag4) + 10);
            n += n5;
        }
        if (this.hasDisplayFlag) {
            final int tag5 = WireFormat.makeTag(7, 0);
            final int displayFlag = this.displayFlag;
            n += ((displayFlag >= 0) ? (CodedSizes.computeVarintSize(tag5) + CodedSizes.computeVarintSize(displayFlag)) : (CodedSizes.computeVarintSize(tag5) + 10));
        }
        return n;
    }

    @Override
    protected final void writeTo(final CodedOutput codedOutput) throws IOException {
        if (this.hasId) {
            codedOutput.writeInt(1, this.id);
        }
        if (this.hasProfId) {
            codedOutput.writeInt(2, this.profId);
        }
        if (this.hasProfName) {
            codedOutput.writeString(3, this.profName);
        }
        if (this.hasSexy) {
            codedOutput.writeInt(4, this.sexy);
        }
        if (this.hasName) {
            codedOutput.writeString(5, this.name);
        }
        if (this.hasAnimaId) {
            codedOutput.writeInt(6, this.animaId);
        }
        if (this.hasDisplayFlag) {
            codedOutput.writeInt(7, this.displayFlag);
        }
        codedOutput.flush();
    }

    static {
        RoleInfo2.schema = new EmptyExtensionRegistry();
    }

    /**
     * Decodes until readFieldNumber yields zero or less. A repeated scalar field keeps its last
     * value, and any number outside 1 to 7 is consumed with skipField, so encodings carrying extra
     * fields still load.
     */
    public static RoleInfo2 parseFrom(final byte[] array) throws IOException {
        final CodedInput codedInput = new ByteArrayCodedInput(array, RoleInfo2.schema);
        int fieldNumber = codedInput.readFieldNumber();
        final RoleInfoBuilder2 roleInfoBuilder2 = new RoleInfoBuilder2();
        while (fieldNumber > 0) {
            switch (fieldNumber) {
                case 1: {
                    final RoleInfoBuilder2 roleInfoBuilder2b = roleInfoBuilder2;
                    roleInfoBuilder2b.id = codedInput.readInt();
                    roleInfoBuilder2b.hasId = true;
                    break;
                }
                case 2: {
                    final RoleInfoBuilder2 roleInfoBuilder2b2 = roleInfoBuilder2;
                    roleInfoBuilder2b2.profId = codedInput.readInt();
                    roleInfoBuilder2b2.hasProfId = true;
                    break;
                }
                case 3: {
                    final RoleInfoBuilder2 roleInfoBuilder2b3 = roleInfoBuilder2;
                    roleInfoBuilder2b3.profName = codedInput.readString();
                    roleInfoBuilder2b3.hasProfName = true;
                    break;
                }
                case 4: {
                    final RoleInfoBuilder2 roleInfoBuilder2b4 = roleInfoBuilder2;
                    roleInfoBuilder2b4.sexy = codedInput.readInt();
                    roleInfoBuilder2b4.hasSexy = true;
                    break;
                }
                case 5: {
                    final RoleInfoBuilder2 roleInfoBuilder2b5 = roleInfoBuilder2;
                    roleInfoBuilder2b5.name = codedInput.readString();
                    roleInfoBuilder2b5.hasName = true;
                    break;
                }
                case 6: {
                    final RoleInfoBuilder2 roleInfoBuilder2b6 = roleInfoBuilder2;
                    roleInfoBuilder2b6.animaId = codedInput.readInt();
                    roleInfoBuilder2b6.hasAnimaId = true;
                    break;
                }
                case 7: {
                    final RoleInfoBuilder2 roleInfoBuilder2b7 = roleInfoBuilder2;
                    roleInfoBuilder2b7.displayFlag = codedInput.readInt();
                    roleInfoBuilder2b7.hasDisplayFlag = true;
                    break;
                }
                default: {
                    codedInput.skipField();
                    break;
                }
            }
            fieldNumber = codedInput.readFieldNumber();
        }
        // Every field left unseen keeps its false flag, so it stays absent when the message is
        // written again.
        return new RoleInfo2(roleInfoBuilder2);
    }
}
