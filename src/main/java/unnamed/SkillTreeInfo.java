/*
 * Holds a required roleID, thirteen lists of Integers, Strings or raw byte entries, and three
 * optional int scalars, and converts them to and from a tagged binary form. parseFrom reads tags
 * into a SkillTreeInfoBuilder, and the private constructor copies it but refuses a builder without
 * roleID. getSerializedSize and writeTo cover seventeen fields in the same ascending order: every
 * list unconditionally, and each optional scalar under its has-flag. newBuilder and the public
 * constructor let callers outside parsing assemble an instance the same way.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SkillTreeInfo
extends AbstractMessage {
    /**
     * One registry is shared by every parse of this class.
     */
    private static ExtensionRegistry factory = new EmptyExtensionRegistry();
    private final int roleID;
    /**
     * The thirteen list fields have no has-flag in this class. Each is always printed, sized and
     * written, whether empty or not.
     */
    private final Vector skillTreeId;
    private final Vector skillTreeName;
    private final Vector iconID;
    private final Vector mainSkillTreeId;
    private final Vector mainSkillTreeName;
    private final Vector skillTreeLevel;
    private final Vector skillTreeDesc;
    private final Vector upGradeDesc;
    private final Vector skillItem;
    private final Vector needPlayerLevel;
    private final Vector needExp;
    private final Vector needMoney;
    private final Vector nextSkillTreeLevel;
    private final int exp;
    /**
     * toString, getSerializedSize and writeTo consult these flags rather than the int values, so a
     * supplied zero is still written.
     */
    private final boolean hasExp;
    private final int money;
    private final boolean hasMoney;
    private final int playerLevel;
    private final boolean hasPlayerLevel;

    /**
     * This constructor is public so callers can pass a builder obtained from newBuilder. All
     * checks happen in the private constructor.
     */
    public SkillTreeInfo(SkillTreeInfoBuilder builder) {
        this(builder, (byte)0);
    }

    public static SkillTreeInfoBuilder newBuilder() {
        return new SkillTreeInfoBuilder();
    }

    private SkillTreeInfo(SkillTreeInfoBuilder builder, byte b) {
        // roleID is required. A builder whose hasRoleID is still false fails here with
        // MissingFieldException and nothing is assigned; one filled from bytes without tag 1 is an
        // example.
        if (!builder.hasRoleID) {
            throw new MissingFieldException(new StringBuffer().append("Not all required fields were included, ").append(" roleID:").append(builder.hasRoleID).append(", ").append("all fields that are false are mandatory but were not added").toString());
        }
        this.roleID = builder.roleID;
        // Every list is taken by reference, so the message shares its Vectors with the builder.
        // Later changes to the builder's lists show up in this message.
        this.skillTreeId = builder.skillTreeId;
        this.skillTreeName = builder.skillTreeName;
        this.iconID = builder.iconID;
        this.mainSkillTreeId = builder.mainSkillTreeId;
        this.mainSkillTreeName = builder.mainSkillTreeName;
        this.skillTreeLevel = builder.skillTreeLevel;
        this.skillTreeDesc = builder.skillTreeDesc;
        this.upGradeDesc = builder.upGradeDesc;
        this.skillItem = builder.skillItem;
        this.needPlayerLevel = builder.needPlayerLevel;
        this.needExp = builder.needExp;
        this.needMoney = builder.needMoney;
        this.nextSkillTreeLevel = builder.nextSkillTreeLevel;
        this.exp = builder.exp;
        this.hasExp = builder.hasExp;
        this.money = builder.money;
        this.hasMoney = builder.hasMoney;
        this.playerLevel = builder.playerLevel;
        this.hasPlayerLevel = builder.hasPlayerLevel;
    }

    /**
     * This returns the stored Vector itself, as the other list getters do. This class has no
     * getter for roleID, exp, money or playerLevel.
     */
    public final Vector getSkillTreeId() {
        return this.skillTreeId;
    }

    public final Vector getSkillTreeName() {
        return this.skillTreeName;
    }

    public final Vector getIconID() {
        return this.iconID;
    }

    public final Vector getMainSkillTreeId() {
        return this.mainSkillTreeId;
    }

    public final Vector getMainSkillTreeName() {
        return this.mainSkillTreeName;
    }

    public final Vector getSkillTreeLevel() {
        return this.skillTreeLevel;
    }

    public final Vector getSkillTreeDesc() {
        return this.skillTreeDesc;
    }

    public final Vector getUpGradeDesc() {
        return this.upGradeDesc;
    }

    public final Vector getSkillItem() {
        return this.skillItem;
    }

    public final Vector getNeedPlayerLevel() {
        return this.needPlayerLevel;
    }

    public final Vector getNeedExp() {
        return this.needExp;
    }

    public final Vector getNeedMoney() {
        return this.needMoney;
    }

    public final Vector getNextSkillTreeLevel() {
        return this.nextSkillTreeLevel;
    }

    @Override
    public final String toString() {
        // roleID and all thirteen lists are always printed, in field order; the last three scalars
        // appear only when flagged. Each entry ends with three spaces, and Vectors use their own
        // toString, e.g. "skillTreeName = [A, B]   ".
        String string = new StringBuffer().append(this.getClass().getName()).append("(").toString();
        string = new StringBuffer().append(string).append("roleID").append(" = ").append(this.roleID).append("   ").toString();
        string = new StringBuffer().append(string).append("skillTreeId").append(" = ").append(this.skillTreeId).append("   ").toString();
        string = new StringBuffer().append(string).append("skillTreeName").append(" = ").append(this.skillTreeName).append("   ").toString();
        string = new StringBuffer().append(string).append("iconID").append(" = ").append(this.iconID).append("   ").toString();
        string = new StringBuffer().append(string).append("mainSkillTreeId").append(" = ").append(this.mainSkillTreeId).append("   ").toString();
        string = new StringBuffer().append(string).append("mainSkillTreeName").append(" = ").append(this.mainSkillTreeName).append("   ").toString();
        string = new StringBuffer().append(string).append("skillTreeLevel").append(" = ").append(this.skillTreeLevel).append("   ").toString();
        string = new StringBuffer().append(string).append("skillTreeDesc").append(" = ").append(this.skillTreeDesc).append("   ").toString();
        string = new StringBuffer().append(string).append("upGradeDesc").append(" = ").append(this.upGradeDesc).append("   ").toString();
        string = new StringBuffer().append(string).append("skillItem").append(" = ").append(this.skillItem).append("   ").toString();
        string = new StringBuffer().append(string).append("needPlayerLevel").append(" = ").append(this.needPlayerLevel).append("   ").toString();
        string = new StringBuffer().append(string).append("needExp").append(" = ").append(this.needExp).append("   ").toString();
        string = new StringBuffer().append(string).append("needMoney").append(" = ").append(this.needMoney).append("   ").toString();
        string = new StringBuffer().append(string).append("nextSkillTreeLevel").append(" = ").append(this.nextSkillTreeLevel).append("   ").toString();
        if (this.hasExp) {
            string = new StringBuffer().append(string).append("exp").append(" = ").append(this.exp).append("   ").toString();
        }
        if (this.hasMoney) {
            string = new StringBuffer().append(string).append("money").append(" = ").append(this.money).append("   ").toString();
        }
        if (this.hasPlayerLevel) {
            string = new StringBuffer().append(string).append("playerLevel").append(" = ").append(this.playerLevel).append("   ").toString();
        }
        return new StringBuffer().append(string).append(")").toString();
    }

    @Override
    protected final int getSerializedSize() {
        int size;
        // roleID is counted without a flag check because writeTo always emits field 1. For
        // non-negative values, computeInt32SizeNoTag gives the value bytes.
        if (this.roleID >= 0) {
            size = CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(1, 0)) + CodedSizes.computeInt32SizeNoTag(this.roleID);
        } else {
            // negative int32 values always take ten bytes
            size = CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(1, 0)) + 10;
        }
        // Each list is sized with the same field number and element code that writeTo uses. The
        // codes match what parseFrom stores: 2 for Integer lists, 1 for the String lists in fields
        // 3, 6, 8 and 9, and 6 for the ByteString list in field 10.
        size += RepeatedSizes.computeRepeatedSize(2, 2, this.skillTreeId);
        size += RepeatedSizes.computeRepeatedSize(3, 1, this.skillTreeName);
        size += RepeatedSizes.computeRepeatedSize(4, 2, this.iconID);
        size += RepeatedSizes.computeRepeatedSize(5, 2, this.mainSkillTreeId);
        size += RepeatedSizes.computeRepeatedSize(6, 1, this.mainSkillTreeName);
        size += RepeatedSizes.computeRepeatedSize(7, 2, this.skillTreeLevel);
        size += RepeatedSizes.computeRepeatedSize(8, 1, this.skillTreeDesc);
        size += RepeatedSizes.computeRepeatedSize(9, 1, this.upGradeDesc);
        // skillItem is the only list using code 6, matching the ByteString elements that parseFrom
        // appends for tag 10.
        size += RepeatedSizes.computeRepeatedSize(10, 6, this.skillItem);
        size += RepeatedSizes.computeRepeatedSize(11, 2, this.needPlayerLevel);
        size += RepeatedSizes.computeRepeatedSize(12, 2, this.needExp);
        size += RepeatedSizes.computeRepeatedSize(13, 2, this.needMoney);
        size += RepeatedSizes.computeRepeatedSize(14, 2, this.nextSkillTreeLevel);
        // Fields 15 to 17 add their tag and value cost only when flagged. Example: roleID 2, all
        // lists empty and only money flagged at 50 gives the field-1 cost, plus thirteen repeated
        // sizes over empty Vectors, plus the field-16 tag cost and computeInt32SizeNoTag(50).
        if (this.hasExp) {
            size += this.exp >= 0
                    ? CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(15, 0)) + CodedSizes.computeInt32SizeNoTag(this.exp)
                    : CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(15, 0)) + 10;
        }
        if (this.hasMoney) {
            size += this.money >= 0
                    ? CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(16, 0)) + CodedSizes.computeInt32SizeNoTag(this.money)
                    : CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(16, 0)) + 10;
        }
        if (this.hasPlayerLevel) {
            size += this.playerLevel >= 0
                    ? CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(17, 0)) + CodedSizes.computeInt32SizeNoTag(this.playerLevel)
                    : CodedSizes.computeInt32SizeNoTag(WireFormat.makeTag(17, 0)) + 10;
        }
        return size;
    }

    @Override
    protected final void writeTo(CodedOutput codedOutput) throws IOException {
        // roleID is written first and unconditionally, matching the size calculation. The list
        // writes that follow must keep the same order and codes as getSerializedSize.
        codedOutput.writeInt32(1, this.roleID);
        codedOutput.writeRepeated(2, 2, this.skillTreeId);
        codedOutput.writeRepeated(3, 1, this.skillTreeName);
        codedOutput.writeRepeated(4, 2, this.iconID);
        codedOutput.writeRepeated(5, 2, this.mainSkillTreeId);
        codedOutput.writeRepeated(6, 1, this.mainSkillTreeName);
        codedOutput.writeRepeated(7, 2, this.skillTreeLevel);
        codedOutput.writeRepeated(8, 1, this.skillTreeDesc);
        codedOutput.writeRepeated(9, 1, this.upGradeDesc);
        codedOutput.writeRepeated(10, 6, this.skillItem);
        codedOutput.writeRepeated(11, 2, this.needPlayerLevel);
        codedOutput.writeRepeated(12, 2, this.needExp);
        codedOutput.writeRepeated(13, 2, this.needMoney);
        codedOutput.writeRepeated(14, 2, this.nextSkillTreeLevel);
        // Each optional scalar is written only under the same flag that gates its size.
        if (this.hasExp) {
            codedOutput.writeInt32(15, this.exp);
        }
        if (this.hasMoney) {
            codedOutput.writeInt32(16, this.money);
        }
        if (this.hasPlayerLevel) {
            codedOutput.writeInt32(17, this.playerLevel);
        }
        codedOutput.flush();
    }

    public static SkillTreeInfo parseFrom(byte[] byArray) throws IOException {
        int n;
        SkillTreeInfoBuilder skillTreeInfoBuilder;
        ExtensionRegistry extensionRegistry = factory;
        CodedInput codedInput = new ByteArrayCodedInput(byArray, extensionRegistry);
        // The first tag is read before the loop and each iteration reads the next one at its end,
        // so the loop stops as soon as readTag yields zero or less.
        int n2 = codedInput.readTag();
        // Both local names alias the single builder that is finally passed to the constructor.
        SkillTreeInfoBuilder skillTreeInfoBuilder2 = skillTreeInfoBuilder = new SkillTreeInfoBuilder();
        // Values 1 to 17 map to fields, and any other value is handed to skipField.
        while (n2 > 0) {
            switch (n2) {
                case 1: {
                    // The shared local n holds one int at a time. Each case reads into it and
                    // stores it before the next read, so no value carries over between cases.
                    n = codedInput.readInt32();
                    skillTreeInfoBuilder.roleID = n;
                    // A second tag 1 overwrites roleID, so the last value is kept.
                    skillTreeInfoBuilder2.hasRoleID = true;
                    break;
                }
                case 2: {
                    n = codedInput.readInt32();
                    // List tags append. Each occurrence adds one boxed Integer, so tags 2 and 2
                    // with values 4 and 9 give skillTreeId [4, 9]. The has-flag only notes that at
                    // least one element arrived, and the constructor does not read it.
                    if (!skillTreeInfoBuilder2.hasSkillTreeId) {
                        skillTreeInfoBuilder2.hasSkillTreeId = true;
                    }
                    skillTreeInfoBuilder2.skillTreeId.addElement(new Integer(n));
                    break;
                }
                case 3: {
                    String string = codedInput.readString();
                    if (!skillTreeInfoBuilder2.hasSkillTreeName) {
                        skillTreeInfoBuilder2.hasSkillTreeName = true;
                    }
                    // Each readString result becomes one element of the String list, in arrival
                    // order.
                    skillTreeInfoBuilder2.skillTreeName.addElement(string);
                    break;
                }
                case 4: {
                    n = codedInput.readInt32();
                    if (!skillTreeInfoBuilder2.hasIconID) {
                        skillTreeInfoBuilder2.hasIconID = true;
                    }
                    skillTreeInfoBuilder2.iconID.addElement(new Integer(n));
                    break;
                }
                case 5: {
                    n = codedInput.readInt32();
                    if (!skillTreeInfoBuilder2.hasMainSkillTreeId) {
                        skillTreeInfoBuilder2.hasMainSkillTreeId = true;
                    }
                    skillTreeInfoBuilder2.mainSkillTreeId.addElement(new Integer(n));
                    break;
                }
                case 6: {
                    String string = codedInput.readString();
                    if (!skillTreeInfoBuilder2.hasMainSkillTreeName) {
                        skillTreeInfoBuilder2.hasMainSkillTreeName = true;
                    }
                    skillTreeInfoBuilder2.mainSkillTreeName.addElement(string);
                    break;
                }
                case 7: {
                    n = codedInput.readInt32();
                    if (!skillTreeInfoBuilder2.hasSkillTreeLevel) {
                        skillTreeInfoBuilder2.hasSkillTreeLevel = true;
                    }
                    skillTreeInfoBuilder2.skillTreeLevel.addElement(new Integer(n));
                    break;
                }
                case 8: {
                    String string = codedInput.readString();
                    if (!skillTreeInfoBuilder2.hasSkillTreeDesc) {
                        skillTreeInfoBuilder2.hasSkillTreeDesc = true;
                    }
                    skillTreeInfoBuilder2.skillTreeDesc.addElement(string);
                    break;
                }
                case 9: {
                    String string = codedInput.readString();
                    if (!skillTreeInfoBuilder2.hasUpGradeDesc) {
                        skillTreeInfoBuilder2.hasUpGradeDesc = true;
                    }
                    skillTreeInfoBuilder2.upGradeDesc.addElement(string);
                    break;
                }
                case 10: {
                    ByteString byteString = codedInput.readByteString();
                    if (!skillTreeInfoBuilder2.hasSkillItem) {
                        skillTreeInfoBuilder2.hasSkillItem = true;
                    }
                    // skillItem stores the raw ByteString without parsing it further.
                    skillTreeInfoBuilder2.skillItem.addElement(byteString);
                    break;
                }
                case 11: {
                    n = codedInput.readInt32();
                    if (!skillTreeInfoBuilder2.hasNeedPlayerLevel) {
                        skillTreeInfoBuilder2.hasNeedPlayerLevel = true;
                    }
                    skillTreeInfoBuilder2.needPlayerLevel.addElement(new Integer(n));
                    break;
                }
                case 12: {
                    n = codedInput.readInt32();
                    if (!skillTreeInfoBuilder2.hasNeedExp) {
                        skillTreeInfoBuilder2.hasNeedExp = true;
                    }
                    skillTreeInfoBuilder2.needExp.addElement(new Integer(n));
                    break;
                }
                case 13: {
                    n = codedInput.readInt32();
                    if (!skillTreeInfoBuilder2.hasNeedMoney) {
                        skillTreeInfoBuilder2.hasNeedMoney = true;
                    }
                    skillTreeInfoBuilder2.needMoney.addElement(new Integer(n));
                    break;
                }
                case 14: {
                    n = codedInput.readInt32();
                    if (!skillTreeInfoBuilder2.hasNextSkillTreeLevel) {
                        skillTreeInfoBuilder2.hasNextSkillTreeLevel = true;
                    }
                    skillTreeInfoBuilder2.nextSkillTreeLevel.addElement(new Integer(n));
                    break;
                }
                case 15: {
                    n = codedInput.readInt32();
                    // exp, money and playerLevel behave like roleID: the last value wins and the
                    // flag turns true.
                    skillTreeInfoBuilder.exp = n;
                    skillTreeInfoBuilder2.hasExp = true;
                    break;
                }
                case 16: {
                    n = codedInput.readInt32();
                    skillTreeInfoBuilder.money = n;
                    skillTreeInfoBuilder2.hasMoney = true;
                    break;
                }
                case 17: {
                    n = codedInput.readInt32();
                    skillTreeInfoBuilder.playerLevel = n;
                    skillTreeInfoBuilder2.hasPlayerLevel = true;
                    break;
                }
                default: {
                    // skipField steps over unrecognised values, so they neither stop the loop nor
                    // reach the builder.
                    codedInput.skipField();
                }
            }
            n2 = codedInput.readTag();
        }
        // If no tag 1 arrived, including for an empty array, this construction throws
        // MissingFieldException.
        return new SkillTreeInfo(skillTreeInfoBuilder2);
    }
}
