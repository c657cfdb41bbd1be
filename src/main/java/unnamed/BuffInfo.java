/*
 * Holds one buff record in final fields and converts it to and from a tagged binary form.
 * parseFrom reads tags from a byte array into a BuffInfoBuilder. The package-private constructor
 * then copies the builder's values and rejects input that never supplied buffID. getSerializedSize
 * and writeTo walk the same nine fields in the same order, gating each optional scalar on its
 * has-flag, so the computed size matches the bytes written. Getters and toString only read the
 * stored fields.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class BuffInfo
extends AbstractMessage {
    /**
     * A single registry instance is shared by every parseFrom call of this class, and each parse
     * passes it to its ByteArrayCodedInput.
     */
    private static ExtensionRegistry factory = new EmptyExtensionRegistry();
    private final int buffID;
    private final String buffName;
    /**
     * Each has-flag records whether its value was supplied. toString, getSerializedSize and
     * writeTo test the flag rather than the value, so a supplied empty string or false is still
     * written.
     */
    private final boolean hasBuffName;
    private final String buffIcon;
    private final boolean hasBuffIcon;
    private final String buffDesc;
    private final boolean hasBuffDesc;
    private final boolean isActived;
    private final boolean hasIsActived;
    private final String remainTime;
    private final boolean hasRemainTime;
    /**
     * The two Vectors have no has-flag in this class. They are always printed, sized and written,
     * whether empty or not, and parseFrom fills them with Integer elements.
     */
    private final Vector propIndex;
    private final Vector propPercent;
    private final boolean forceActived;
    private final boolean hasForceActived;

    /**
     * parseFrom builds instances through this package-private entry point. All checking happens in
     * the private constructor it delegates to.
     */
    BuffInfo(BuffInfoBuilder builder) {
        this(builder, (byte)0);
    }

    private BuffInfo(BuffInfoBuilder builder, byte b) {
        // buffID is the only required field. A builder whose hasBuffID is still false fails here
        // with MissingFieldException before any field is assigned; for example, one filled from
        // bytes with no tag 1.
        if (!builder.hasBuffID) {
            throw new MissingFieldException(new StringBuffer().append("Not all required fields were included, ").append(" buffID:").append(builder.hasBuffID).append(", ").append("all fields that are false are mandatory but were not added").toString());
        }
        this.buffID = builder.buffID;
        this.buffName = builder.buffName;
        this.hasBuffName = builder.hasBuffName;
        this.buffIcon = builder.buffIcon;
        this.hasBuffIcon = builder.hasBuffIcon;
        this.buffDesc = builder.buffDesc;
        this.hasBuffDesc = builder.hasBuffDesc;
        this.isActived = builder.isActived;
        this.hasIsActived = builder.hasIsActived;
        this.remainTime = builder.remainTime;
        this.hasRemainTime = builder.hasRemainTime;
        // The Vectors are assigned by reference, so this message and its builder share the same
        // Vector objects.
        this.propIndex = builder.propIndex;
        this.propPercent = builder.propPercent;
        this.forceActived = builder.forceActived;
        this.hasForceActived = builder.hasForceActived;
    }

    public final int getBuffID() {
        return this.buffID;
    }

    public final String getBuffName() {
        return this.buffName;
    }

    public final String getBuffIcon() {
        return this.buffIcon;
    }

    public final String getBuffDesc() {
        return this.buffDesc;
    }

    public final boolean getIsActived() {
        return this.isActived;
    }

    public final String getRemainTime() {
        return this.remainTime;
    }

    /**
     * The stored Vector itself is returned. Adding to or removing from it changes what toString,
     * getSerializedSize and writeTo see afterwards.
     */
    public final Vector getPropIndex() {
        return this.propIndex;
    }

    public final Vector getPropPercent() {
        return this.propPercent;
    }

    public final boolean getForceActived() {
        return this.forceActived;
    }

    @Override
    public final String toString() {
        // The result starts with the class name and "(", then one "name = value" entry per field,
        // each followed by three spaces. buffID and both Vectors always appear; other fields
        // appear only when flagged. Example: buffID 7, no optional fields and empty Vectors give
        // "unnamed.BuffInfo(buffID = 7   propIndex = []   propPercent = []   )".
        String string = new StringBuffer().append(this.getClass().getName()).append("(").toString();
        string = new StringBuffer().append(string).append("buffID").append(" = ").append(this.buffID).append("   ").toString();
        if (this.hasBuffName) {
            string = new StringBuffer().append(string).append("buffName").append(" = ").append(this.buffName).append("   ").toString();
        }
        if (this.hasBuffIcon) {
            string = new StringBuffer().append(string).append("buffIcon").append(" = ").append(this.buffIcon).append("   ").toString();
        }
        if (this.hasBuffDesc) {
            string = new StringBuffer().append(string).append("buffDesc").append(" = ").append(this.buffDesc).append("   ").toString();
        }
        if (this.hasIsActived) {
            string = new StringBuffer().append(string).append("isActived").append(" = ").append(this.isActived).append("   ").toString();
        }
        if (this.hasRemainTime) {
            string = new StringBuffer().append(string).append("remiandTime").append(" = ").append(this.remainTime).append("   ").toString();
        }
        string = new StringBuffer().append(string).append("propIndex").append(" = ").append(this.propIndex).append("   ").toString();
        string = new StringBuffer().append(string).append("propPercent").append(" = ").append(this.propPercent).append("   ").toString();
        if (this.hasForceActived) {
            string = new StringBuffer().append(string).append("forceActived").append(" = ").append(this.forceActived).append("   ").toString();
        }
        return new StringBuffer().append(string).append(")").toString();
    }

    @Override
    protected final int getSerializedSize() {
        int size;
        // buffID is counted without a flag check because writeTo always emits field 1. A
        // non-negative value is measured with computeInt32SizeNoTag; the negative branch uses the
        // fixed ten instead.
        if (this.buffID >= 0) {
            size = CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(1, 0)) + CodedSizes.computeInt32SizeNoTag(this.buffID);
        } else {
            // negative int32 values always take ten bytes
            size = CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(1, 0)) + 10;
        }
        // Each optional field adds bytes only under the same has-flag that gates its write in
        // writeTo. Changing one check without the other makes the reported size disagree with the
        // bytes written.
        if (this.hasBuffName) {
            size += CodedSizes.computeStringSize(2, this.buffName);
        }
        if (this.hasBuffIcon) {
            size += CodedSizes.computeStringSize(3, this.buffIcon);
        }
        if (this.hasBuffDesc) {
            size += CodedSizes.computeStringSize(4, this.buffDesc);
        }
        if (this.hasIsActived) {
            // a bool value takes a single byte
            size += CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(5, 0)) + 1;
        }
        if (this.hasRemainTime) {
            size += CodedSizes.computeStringSize(6, this.remainTime);
        }
        // Repeated fields are always added, using the same field number and element code as
        // writeTo; code 2 goes with the Integer elements parseFrom stores. Example: buffID plus
        // two propIndex entries gives the field-1 cost, plus computeRepeatedSize for field 7 over
        // two elements, plus field 8 over an empty Vector.
        size += RepeatedSizes.computeRepeatedSize(7, 2, this.propIndex);
        size += RepeatedSizes.computeRepeatedSize(8, 2, this.propPercent);
        if (this.hasForceActived) {
            size += CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(9, 0)) + 1;
        }
        return size;
    }

    @Override
    protected final void writeTo(CodedOutput codedOutput) throws IOException {
        // Field order mirrors getSerializedSize: buffID comes first and unconditionally, then the
        // remaining fields in ascending number.
        codedOutput.writeInt32(1, this.buffID);
        if (this.hasBuffName) {
            codedOutput.writeString(2, this.buffName);
        }
        if (this.hasBuffIcon) {
            codedOutput.writeString(3, this.buffIcon);
        }
        if (this.hasBuffDesc) {
            codedOutput.writeString(4, this.buffDesc);
        }
        if (this.hasIsActived) {
            codedOutput.writeBool(5, this.isActived);
        }
        if (this.hasRemainTime) {
            codedOutput.writeString(6, this.remainTime);
        }
        codedOutput.writeRepeated(7, 2, this.propIndex);
        codedOutput.writeRepeated(8, 2, this.propPercent);
        if (this.hasForceActived) {
            codedOutput.writeBool(9, this.forceActived);
        }
        codedOutput.flush();
    }

    public static BuffInfo parseFrom(byte[] byArray) throws IOException {
        boolean bl;
        BuffInfoBuilder buffInfoBuilder;
        ExtensionRegistry extensionRegistry = factory;
        CodedInput codedInput = new ByteArrayCodedInput(byArray, extensionRegistry);
        int n = codedInput.readTag();
        // Both local names refer to one builder, so assignments through either name land in the
        // object that is handed to the constructor.
        BuffInfoBuilder buffInfoBuilder2 = buffInfoBuilder = new BuffInfoBuilder();
        // The loop reads tags until readTag returns zero or less. Values 1 to 9 each fill one
        // builder field, and any other value is passed to skipField, so it is stepped over rather
        // than stored.
        while (n > 0) {
            switch (n) {
                case 1: {
                    int n2 = codedInput.readInt32();
                    // A repeated scalar tag overwrites the earlier value. If tag 1 appears twice,
                    // the later value is kept and hasBuffID stays true.
                    buffInfoBuilder.buffID = n2;
                    buffInfoBuilder2.hasBuffID = true;
                    break;
                }
                case 2: {
                    String string = codedInput.readString();
                    buffInfoBuilder.buffName = string;
                    buffInfoBuilder2.hasBuffName = true;
                    break;
                }
                case 3: {
                    String string = codedInput.readString();
                    buffInfoBuilder.buffIcon = string;
                    buffInfoBuilder2.hasBuffIcon = true;
                    break;
                }
                case 4: {
                    String string = codedInput.readString();
                    buffInfoBuilder.buffDesc = string;
                    buffInfoBuilder2.hasBuffDesc = true;
                    break;
                }
                case 5: {
                    boolean bl2 = codedInput.readBool();
                    buffInfoBuilder.isActived = bl2;
                    buffInfoBuilder2.hasIsActived = true;
                    break;
                }
                case 6: {
                    String string = codedInput.readString();
                    buffInfoBuilder.remainTime = string;
                    buffInfoBuilder2.hasRemainTime = true;
                    break;
                }
                case 7: {
                    int n3 = codedInput.readInt32();
                    // Tag 7 appends instead of overwriting: two entries with values 3 and 5 leave
                    // propIndex as [3, 5], in wire order. The has-flag only notes that at least
                    // one element arrived.
                    if (!buffInfoBuilder2.hasPropIndex) {
                        buffInfoBuilder2.hasPropIndex = true;
                    }
                    buffInfoBuilder2.propIndex.addElement(new Integer(n3));
                    break;
                }
                case 8: {
                    int n4 = codedInput.readInt32();
                    if (!buffInfoBuilder2.hasPropPercent) {
                        buffInfoBuilder2.hasPropPercent = true;
                    }
                    buffInfoBuilder2.propPercent.addElement(new Integer(n4));
                    break;
                }
                case 9: {
                    bl = codedInput.readBool();
                    buffInfoBuilder.forceActived = bl;
                    buffInfoBuilder2.hasForceActived = true;
                    break;
                }
                default: {
                    codedInput.skipField();
                }
            }
            n = codedInput.readTag();
        }
        // An empty byte array reaches this line with nothing set, so it fails the buffID check in
        // the constructor.
        return new BuffInfo(buffInfoBuilder2);
    }
}
