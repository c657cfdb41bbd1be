/*
 * Holds a status record in final fields and converts it to and from a tagged binary form. The
 * record has a list of raw byte entries, several optional int counters and two Integer lists.
 * parseFrom reads tags into a PacketData, and the constructor copies PacketData's fields into this
 * class's fields; newBuilder hands out an empty PacketData for other callers. getSerializedSize
 * and writeTo visit the same eight fields in the same order under the same has-flags. Construction
 * performs no presence check, so input with none of the tags still yields an instance.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class BuffStatus
extends AbstractMessage {
    /**
     * One registry is shared by all parseFrom calls of this class and passed to each
     * ByteArrayCodedInput.
     */
    private static ExtensionRegistry factory = new EmptyExtensionRegistry();
    /**
     * buffList holds the ByteString elements read for tag 1. They are kept as raw bytes and not
     * decoded here.
     */
    private final Vector buffList;
    private final int maxFACount;
    private final boolean hasMaxFACount;
    private final int curFACount;
    private final boolean hasCurFACount;
    private final int forceActiveMoney;
    private final boolean hasForceActiveMoney;
    private final Vector extendTime;
    private final Vector extendMoney;
    private final int extendBuffID;
    private final boolean hasExtendBuffID;
    private final int extendSelectTime;
    private final boolean hasExtendSelectTime;

    /**
     * This constructor is public, so code outside parseFrom can build a status from a PacketData
     * it filled itself.
     */
    public BuffStatus(PacketData builder) {
        this(builder, (byte)0);
    }

    public static PacketData newBuilder() {
        return new PacketData();
    }

    private BuffStatus(PacketData builder, byte b) {
        // PacketData uses different names, paired as follows: slotCount/countSet to maxFACount,
        // slotIndex/valueSet to curFACount, slotValue/indexSet to forceActiveMoney, extras to
        // extendTime, tags to extendMoney, itemId/hasIndex to extendBuffID, and value/hasValue to
        // extendSelectTime. parseFrom sets each pair together, so keep both sides in step when
        // renaming.
        this.buffList = builder.entries;
        this.maxFACount = builder.slotCount;
        this.hasMaxFACount = builder.countSet;
        this.curFACount = builder.slotIndex;
        this.hasCurFACount = builder.valueSet;
        this.forceActiveMoney = builder.slotValue;
        this.hasForceActiveMoney = builder.indexSet;
        this.extendTime = builder.extras;
        this.extendMoney = builder.tags;
        this.extendBuffID = builder.itemId;
        this.hasExtendBuffID = builder.hasIndex;
        this.extendSelectTime = builder.value;
        this.hasExtendSelectTime = builder.hasValue;
    }

    /**
     * This returns the stored Vector itself, as the other Vector getters do, so changes to it
     * alter later output and size.
     */
    public final Vector getBuffList() {
        return this.buffList;
    }

    public final int getMaxFACount() {
        return this.maxFACount;
    }

    public final int getCurFACount() {
        return this.curFACount;
    }

    public final int getForceActiveMoney() {
        return this.forceActiveMoney;
    }

    public final Vector getExtendTime() {
        return this.extendTime;
    }

    public final Vector getExtendMoney() {
        return this.extendMoney;
    }

    @Override
    public final String toString() {
        // buffList and both Integer lists always appear in the result; the int counters appear
        // only when flagged, and each entry ends with three spaces. Example: with no flags set and
        // empty Vectors the result is "unnamed.BuffStatus(buffList = []   extendTime = []
        // extendMoney = []   )".
        String string = new StringBuffer().append(this.getClass().getName()).append("(").toString();
        string = new StringBuffer().append(string).append("buffList").append(" = ").append(this.buffList).append("   ").toString();
        if (this.hasMaxFACount) {
            string = new StringBuffer().append(string).append("maxFACount").append(" = ").append(this.maxFACount).append("   ").toString();
        }
        if (this.hasCurFACount) {
            string = new StringBuffer().append(string).append("curFACount").append(" = ").append(this.curFACount).append("   ").toString();
        }
        if (this.hasForceActiveMoney) {
            string = new StringBuffer().append(string).append("forceActiveMoney").append(" = ").append(this.forceActiveMoney).append("   ").toString();
        }
        string = new StringBuffer().append(string).append("extendTime").append(" = ").append(this.extendTime).append("   ").toString();
        string = new StringBuffer().append(string).append("extendMoney").append(" = ").append(this.extendMoney).append("   ").toString();
        if (this.hasExtendBuffID) {
            string = new StringBuffer().append(string).append("extendBuffID").append(" = ").append(this.extendBuffID).append("   ").toString();
        }
        if (this.hasExtendSelectTime) {
            string = new StringBuffer().append(string).append("extendSelectTime").append(" = ").append(this.extendSelectTime).append("   ").toString();
        }
        return new StringBuffer().append(string).append(")").toString();
    }

    @Override
    protected final int getSerializedSize() {
        // The total starts from buffList because writeTo emits field 1 first and unconditionally.
        // Code 6 matches the ByteString elements and must equal the code writeTo passes for field
        // 1.
        int size = RepeatedSizes.computeRepeatedSize(1, 6, this.buffList);
        // negative int32 values always take ten bytes
        if (this.hasMaxFACount) {
            // Each optional counter adds its tag cost plus a value cost only when flagged.
            // Example: with only maxFACount = 3 flagged and all Vectors empty, the total is the
            // field-1 repeated size, plus the field-2 tag cost, plus computeInt32SizeNoTag(3),
            // plus the repeated sizes of fields 5 and 6.
            size += this.maxFACount >= 0
                    ? CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(2, 0)) + CodedSizes.computeInt32SizeNoTag(this.maxFACount)
                    : CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(2, 0)) + 10;
        }
        if (this.hasCurFACount) {
            size += this.curFACount >= 0
                    ? CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(3, 0)) + CodedSizes.computeInt32SizeNoTag(this.curFACount)
                    : CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(3, 0)) + 10;
        }
        if (this.hasForceActiveMoney) {
            size += this.forceActiveMoney >= 0
                    ? CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(4, 0)) + CodedSizes.computeInt32SizeNoTag(this.forceActiveMoney)
                    : CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(4, 0)) + 10;
        }
        // Both Integer lists are counted whether empty or not, using code 2 to match their Integer
        // elements.
        size += RepeatedSizes.computeRepeatedSize(5, 2, this.extendTime);
        size += RepeatedSizes.computeRepeatedSize(6, 2, this.extendMoney);
        if (this.hasExtendBuffID) {
            size += this.extendBuffID >= 0
                    ? CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(7, 0)) + CodedSizes.computeInt32SizeNoTag(this.extendBuffID)
                    : CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(7, 0)) + 10;
        }
        if (this.hasExtendSelectTime) {
            size += this.extendSelectTime >= 0
                    ? CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(8, 0)) + CodedSizes.computeInt32SizeNoTag(this.extendSelectTime)
                    : CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(8, 0)) + 10;
        }
        return size;
    }

    @Override
    protected final void writeTo(CodedOutput codedOutput) throws IOException {
        // Fields are written in ascending order, and each optional counter is gated on the same
        // flag that getSerializedSize checks.
        codedOutput.writeRepeated(1, 6, this.buffList);
        if (this.hasMaxFACount) {
            codedOutput.writeInt32(2, this.maxFACount);
        }
        if (this.hasCurFACount) {
            codedOutput.writeInt32(3, this.curFACount);
        }
        if (this.hasForceActiveMoney) {
            codedOutput.writeInt32(4, this.forceActiveMoney);
        }
        codedOutput.writeRepeated(5, 2, this.extendTime);
        codedOutput.writeRepeated(6, 2, this.extendMoney);
        if (this.hasExtendBuffID) {
            codedOutput.writeInt32(7, this.extendBuffID);
        }
        if (this.hasExtendSelectTime) {
            codedOutput.writeInt32(8, this.extendSelectTime);
        }
        codedOutput.flush();
    }

    public static BuffStatus parseFrom(byte[] byArray) throws IOException {
        PacketData packetData;
        ExtensionRegistry extensionRegistry = factory;
        CodedInput codedInput = new ByteArrayCodedInput(byArray, extensionRegistry);
        int n = codedInput.readTag();
        PacketData packetData2 = packetData = new PacketData();
        // The loop runs until readTag yields zero or less. Values 1 to 8 map to fields, and any
        // other value goes to skipField.
        while (n > 0) {
            switch (n) {
                case 1: {
                    ByteString byteString = codedInput.readByteString();
                    // Each tag-1 occurrence appends one ByteString, so buffList keeps wire order.
                    // entriesSet only notes that at least one entry arrived.
                    if (!packetData2.entriesSet) {
                        packetData2.entriesSet = true;
                    }
                    packetData2.entries.addElement(byteString);
                    break;
                }
                case 2: {
                    int n2 = codedInput.readInt32();
                    // Scalar tags overwrite earlier values, so if tag 2 appears more than once,
                    // the last value wins.
                    packetData.slotCount = n2;
                    packetData2.countSet = true;
                    break;
                }
                case 3: {
                    int n3 = codedInput.readInt32();
                    packetData.slotIndex = n3;
                    packetData2.valueSet = true;
                    break;
                }
                case 4: {
                    int n4 = codedInput.readInt32();
                    packetData.slotValue = n4;
                    packetData2.indexSet = true;
                    break;
                }
                case 5: {
                    int n5 = codedInput.readInt32();
                    if (!packetData2.extrasSet) {
                        packetData2.extrasSet = true;
                    }
                    // Values are boxed into Integer because Vector stores objects. Two tag-5
                    // values, 10 then 20, leave extras as [10, 20].
                    packetData2.extras.addElement(new Integer(n5));
                    break;
                }
                case 6: {
                    int n6 = codedInput.readInt32();
                    if (!packetData2.tagsSet) {
                        packetData2.tagsSet = true;
                    }
                    packetData2.tags.addElement(new Integer(n6));
                    break;
                }
                case 7: {
                    int n7 = codedInput.readInt32();
                    packetData.itemId = n7;
                    packetData2.hasIndex = true;
                    break;
                }
                case 8: {
                    int n8 = codedInput.readInt32();
                    packetData.value = n8;
                    packetData2.hasValue = true;
                    break;
                }
                default: {
                    codedInput.skipField();
                }
            }
            n = codedInput.readTag();
        }
        // No presence check follows, so a byte array with none of the tags still produces a
        // BuffStatus holding PacketData's initial values.
        return new BuffStatus(packetData2);
    }
}
