/*
 * Holds a skill message of 29 numbered wire fields and converts it to and from a tagged binary
 * format. parseFrom reads tags from a byte array into a SkillInfoBuilder, and the constructor
 * copies the builder only after checking six required fields. writeTo and computeSerializedSize
 * walk fields 1 to 29 in ascending order: required scalars always, the eight single byte fields 9
 * to 16 only when their has flag is set, and the fifteen repeated lists always through
 * writeRepeated and RepeatedSizes. A change to a field's number, type code or presence rule has to
 * be made in parseFrom, computeSerializedSize and writeTo together.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SkillInfo2 extends AbstractMessage
{
    /**
     * Extension registry passed to ByteArrayCodedInput in parseFrom; the static initializer
     * assigns it when the class loads, before any parse.
     */
    private static ExtensionRegistry registry;
    /**
     * Field 27: a Vector of Integer values, boxed one per tag by parseFrom and written with type
     * code 2 rather than the 6 used by the byte lists.
     */
    private final Vector actorPosition;
    /**
     * Field 28: a Vector of Integer values, filled and written the same way as actorPosition.
     */
    private final Vector actorStatus;
    /**
     * Field 10; stays null unless parseFrom read its tag, because the builder never assigns a
     * default, so getDescAbsorbHp returns null when the field was absent.
     */
    private final ByteString descAbsorbHp;
    private final ByteString descAbsorbMp;
    /**
     * Field 9; null when absent, like every single byte field from 9 to 16.
     */
    private final ByteString descBuff;
    /**
     * Field 2, required; encoded as a plain int32 like skillId.
     */
    private final int descPosition;
    /**
     * Presence flags for fields 9 to 16; each decides whether toString, computeSerializedSize and
     * writeTo touch the matching ByteString, which keeps a null value out of the size and write
     * paths.
     */
    private final boolean hasDescAbsorbHp;
    private final boolean hasDescAbsorbMp;
    private final boolean hasDescBuff;
    private final boolean hasReAttackAbsorbHp;
    private final boolean hasReAttackAbsorbMp;
    private final boolean hasReAttackBuff;
    private final boolean hasReAttackDamage;
    private final boolean hasReAttackDescBuff;
    /**
     * Fields 4 to 6, required bools; each is written and costed even when false.
     */
    private final boolean isMultiAtk;
    private final boolean isPursue;
    private final boolean isReAttack;
    /**
     * Fields 17 to 21: Vectors of ByteString entries, one element per tag in arrival order, and
     * empty when no tag arrived.
     */
    private final Vector multiAtkDamages;
    private final Vector multiAtkBuff;
    private final Vector multiAtkDescAbsorbHp;
    private final Vector multiAtkDescAbsorbMp;
    private final Vector multiAtkDescBuff;
    /**
     * Fields 22 to 26: ByteString lists handled exactly like the multi_atk group.
     */
    private final Vector pursueDamage;
    private final Vector pursueBuff;
    private final Vector pursueDescAbsorbHp;
    private final Vector pursueDescAbsorbMp;
    private final Vector pursueDescBuff;
    /**
     * Fields 12 to 15, with field 16 declared last as reAttackAbsorbMp: optional ByteStrings, null
     * unless read.
     */
    private final ByteString reAttackDamage;
    private final ByteString reAttackBuff;
    private final ByteString reAttackDescBuff;
    private final ByteString reAttackAbsorbHp;
    /**
     * Field 8: ByteString list, written right after skill_role_damage.
     */
    private final Vector roleBuffList;
    /**
     * Field 1, required and written first.
     */
    private final int skillId;
    /**
     * Field 7: ByteString list.
     */
    private final Vector skillRoleDamage;
    /**
     * Field 3: ByteString list, written between desc_position and is_pursue.
     */
    private final Vector used;
    /**
     * Field 29, required and written last.
     */
    private final int clientSelectPosition;
    private final ByteString reAttackAbsorbMp;
    
    /**
     * Package constructor used by parseFrom; it delegates to the checking constructor below.
     */
    SkillInfo2(final SkillInfoBuilder sb) {
        this(sb, (byte)0);
    }
    
    /**
     * Throws MissingFieldException unless all six required flags are true; the message names each
     * flag, so a missing is_reAttack shows as is_reAttack:false. The fifteen repeated fields and
     * the eight single byte fields are optional, so an input carrying only the six required tags
     * still builds.
     */
    private SkillInfo2(final SkillInfoBuilder sb, final byte b) {
        if (!sb.hasSkillId || !sb.hasDescPosition || !sb.hasIsPursue || !sb.hasIsMultiAtk || !sb.hasIsReAttack || !sb.hasClientSelectPosition) {
            throw new MissingFieldException("Not all required fields were included,  skill_id:" + sb.hasSkillId + " desc_position:" + sb.hasDescPosition + " is_pursue:" + sb.hasIsPursue + " is_multi_atk:" + sb.hasIsMultiAtk + " is_reAttack:" + sb.hasIsReAttack + " client_select_position:" + sb.hasClientSelectPosition + ", all fields that are false are mandatory but were not added");
        }
        // Each Vector below is taken from the builder by reference, not copied, so the message and
        // its builder share the same lists from here on.
        this.skillId = sb.skillId;
        this.descPosition = sb.descPosition;
        this.used = sb.used;
        this.isPursue = sb.isPursue;
        this.isMultiAtk = sb.isMultiAtk;
        this.isReAttack = sb.isReAttack;
        this.skillRoleDamage = sb.skillRoleDamage;
        this.roleBuffList = sb.roleBuffList;
        this.descBuff = sb.descBuff;
        this.hasDescBuff = sb.hasDescBuff;
        this.descAbsorbHp = sb.descAbsorbHp;
        this.hasDescAbsorbHp = sb.hasDescAbsorbHp;
        this.descAbsorbMp = sb.descAbsorbMp;
        this.hasDescAbsorbMp = sb.hasDescAbsorbMp;
        this.reAttackDamage = sb.reAttackDamage;
        this.hasReAttackDamage = sb.hasReAttackDamage;
        this.reAttackBuff = sb.reAttackBuff;
        this.hasReAttackBuff = sb.hasReAttackBuff;
        this.reAttackDescBuff = sb.reAttackDescBuff;
        this.hasReAttackDescBuff = sb.hasReAttackDescBuff;
        this.reAttackAbsorbHp = sb.reAttackAbsorbHp;
        this.hasReAttackAbsorbHp = sb.hasReAttackAbsorbHp;
        this.reAttackAbsorbMp = sb.reAttackAbsorbMp;
        this.hasReAttackAbsorbMp = sb.hasReAttackAbsorbMp;
        this.multiAtkDamages = sb.multiAtkDamages;
        this.multiAtkBuff = sb.multiAtkBuff;
        this.multiAtkDescBuff = sb.multiAtkDescBuff;
        this.multiAtkDescAbsorbHp = sb.multiAtkDescAbsorbHp;
        this.multiAtkDescAbsorbMp = sb.multiAtkDescAbsorbMp;
        this.pursueDamage = sb.pursueDamage;
        this.pursueBuff = sb.pursueBuff;
        this.pursueDescBuff = sb.pursueDescBuff;
        this.pursueDescAbsorbHp = sb.pursueDescAbsorbHp;
        this.pursueDescAbsorbMp = sb.pursueDescAbsorbMp;
        this.actorPosition = sb.actorPosition;
        this.actorStatus = sb.actorStatus;
        this.clientSelectPosition = sb.clientSelectPosition;
    }
    
    public final int getSkillId() {
        return this.skillId;
    }
    
    public final int getDescPosition() {
        return this.descPosition;
    }
    
    /**
     * Returns the live Vector of field 3; adding or removing elements changes what writeTo writes
     * and what computeSerializedSize counts.
     */
    public final Vector getUsed() {
        return this.used;
    }
    
    public final boolean isPursue() {
        return this.isPursue;
    }
    
    public final boolean isMultiAtk() {
        return this.isMultiAtk;
    }
    
    public final boolean isReAttack() {
        return this.isReAttack;
    }
    
    public final Vector getSkillRoleDamage() {
        return this.skillRoleDamage;
    }
    
    public final Vector getRoleBuffList() {
        return this.roleBuffList;
    }
    
    /**
     * Returns null when field 9 was never read; there is no public presence check.
     */
    public final ByteString getDescBuff() {
        return this.descBuff;
    }
    
    public final ByteString getDescAbsorbHp() {
        return this.descAbsorbHp;
    }
    
    public final ByteString getDescAbsorbMp() {
        return this.descAbsorbMp;
    }
    
    public final ByteString getReAttackDamage() {
        return this.reAttackDamage;
    }
    
    public final ByteString getReAttackBuff() {
        return this.reAttackBuff;
    }
    
    public final ByteString getReAttackDescBuff() {
        return this.reAttackDescBuff;
    }
    
    public final ByteString getReAttackAbsorbHp() {
        return this.reAttackAbsorbHp;
    }
    
    public final ByteString getReAttackAbsorbMp() {
        return this.reAttackAbsorbMp;
    }
    
    public final Vector getMultiAtkDamages() {
        return this.multiAtkDamages;
    }
    
    public final Vector getMultiAtkBuff() {
        return this.multiAtkBuff;
    }
    
    public final Vector getMultiAtkDescBuff() {
        return this.multiAtkDescBuff;
    }
    
    public final Vector getMultiAtkDescAbsorbHp() {
        return this.multiAtkDescAbsorbHp;
    }
    
    public final Vector getMultiAtkDescAbsorbMp() {
        return this.multiAtkDescAbsorbMp;
    }
    
    public final Vector getPursueDamage() {
        return this.pursueDamage;
    }
    
    public final Vector getPursueBuff() {
        return this.pursueBuff;
    }
    
    public final Vector getPursueDescBuff() {
        return this.pursueDescBuff;
    }
    
    public final Vector getPursueDescAbsorbHp() {
        return this.pursueDescAbsorbHp;
    }
    
    public final Vector getPursueDescAbsorbMp() {
        return this.pursueDescAbsorbMp;
    }
    
    /**
     * Elements are Integer objects, unlike the ByteString elements of the other lists.
     */
    public final Vector getActorPosition() {
        return this.actorPosition;
    }
    
    public final Vector getActorStatus() {
        return this.actorStatus;
    }
    
    public final int getClientSelectPosition() {
        return this.clientSelectPosition;
    }
    
    @Override
    public final String toString() {
        // Output begins with the class name and follows field order, each entry ending in three
        // spaces, e.g. "unnamed.SkillInfo2(skill_id = 3   desc_position = 0   used = []   ...".
        String string = this.getClass().getName() + "(";
        String s = string + "skill_id = " + this.skillId + "   ";
        final String string2 = s + "desc_position = " + this.descPosition + "   ";
        final String string3 = string2 + "used = " + this.used + "   ";
        final String string4 = string3 + "is_pursue = " + this.isPursue + "   ";
        final String string5 = string4 + "is_multi_atk = " + this.isMultiAtk + "   ";
        final String string6 = string5 + "is_reAttack = " + this.isReAttack + "   ";
        final String string7 = string6 + "skill_role_damage = " + this.skillRoleDamage + "   ";
        s = string7 + "role_buff_list = " + this.roleBuffList + "   ";
        // Optional byte fields appear only when their has flag is set, so an absent field is
        // omitted rather than printed as null.
        if (this.hasDescBuff) {
            s = s + "desc_buff = " + this.descBuff + "   ";
        }
        if (this.hasDescAbsorbHp) {
            s = s + "desc_absorb_hp = " + this.descAbsorbHp + "   ";
        }
        if (this.hasDescAbsorbMp) {
            s = s + "desc_absorb_mp = " + this.descAbsorbMp + "   ";
        }
        if (this.hasReAttackDamage) {
            s = s + "reAttack_damage = " + this.reAttackDamage + "   ";
        }
        if (this.hasReAttackBuff) {
            s = s + "reAttack_buff = " + this.reAttackBuff + "   ";
        }
        if (this.hasReAttackDescBuff) {
            s = s + "reAttack_desc_buff = " + this.reAttackDescBuff + "   ";
        }
        if (this.hasReAttackAbsorbHp) {
            s = s + "reAttack_absorb_hp = " + this.reAttackAbsorbHp + "   ";
        }
        if (this.hasReAttackAbsorbMp) {
            s = s + "reAttack_absorb_mp = " + this.reAttackAbsorbMp + "   ";
        }
        // Repeated lists always print, as [] when empty.
        s = s + "multi_atk_damages = " + this.multiAtkDamages + "   ";
        s = s + "multi_atk_buff = " + this.multiAtkBuff + "   ";
        s = s + "multi_atk_desc_buff = " + this.multiAtkDescBuff + "   ";
        s = s + "multi_atk_desc_absorb_hp = " + this.multiAtkDescAbsorbHp + "   ";
        s = s + "multi_atk_desc_absorb_mp = " + this.multiAtkDescAbsorbMp + "   ";
        s = s + "pursue_damage = " + this.pursueDamage + "   ";
        s = s + "pursue_buff = " + this.pursueBuff + "   ";
        s = s + "pursue_desc_buff = " + this.pursueDescBuff + "   ";
        s = s + "pursue_desc_absorb_hp = " + this.pursueDescAbsorbHp + "   ";
        s = s + "pursue_desc_absorb_mp = " + this.pursueDescAbsorbMp + "   ";
        s = s + "actor_position = " + this.actorPosition + "   ";
        s = s + "actor_status = " + this.actorStatus + "   ";
        s = s + "client_select_position = " + this.clientSelectPosition + "   ";
        return s + ")";
    }
    
    @Override
    protected final int computeSerializedSize() {
        // Sums the encoded length field by field in the same order writeTo emits them, so the
        // total equals the bytes writeTo produces for the same state.
        int n2;
        final int n = this.skillId;
        int n3 = 0;
        // A non-negative int32 costs its tag plus varintSize of the value; a negative one is
        // charged 10 bytes, since the protocol buffer format sign-extends negative int32 values to
        // 64 bits. Example: skillId = -5 gives tag length + 10.
        if (n >= 0) {
            n2 = CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(n);
        }
        else {
            n2 = CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
        }
        int n4 = n3 + n2;
        final int n5 = this.descPosition;
        int n6;
        if (n5 >= 0) {
            n6 = CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + CodedSizes.varintSize(n5);
        }
        else {
            n6 = CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + 10;
        }
        // Field 3 is costed with the same field number and type code that writeTo passes to
        // writeRepeated; the two calls must stay paired.
        int size = n4 + n6 + RepeatedSizes.repeatedSize(3, 6, this.used);
        final boolean isPursue = this.isPursue;
        // Each bool costs its tag plus a single byte, whatever its value.
        int n7 = size + (CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 1);
        final boolean isMultiAtk = this.isMultiAtk;
        n7 += CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 1;
        final boolean isReAttack = this.isReAttack;
        final int size2 = n7 + (CodedSizes.varintSize(WireFormat.makeTag(6, 0)) + 1) + RepeatedSizes.repeatedSize(7, 6, this.skillRoleDamage) + RepeatedSizes.repeatedSize(8, 6, this.roleBuffList);
        int n8;
        // Length-delimited cost: the tag, a varint of the byte count, then the bytes themselves;
        // e.g. a 5-byte desc_buff adds tag length + varintSize(5) + 5. Nothing is added when the
        // flag is false, matching writeTo.
        if (this.hasDescBuff) {
            final ByteString descBuff = this.descBuff;
            n8 = size2 + (CodedSizes.varintSize(WireFormat.makeTag(9, 0)) + CodedSizes.varintSize(descBuff.size()) + descBuff.size());
        }
        else {
            n8 = size2;
        }
        int n9;
        if (this.hasDescAbsorbHp) {
            final ByteString descAbsorbHp = this.descAbsorbHp;
            n9 = n8 + (CodedSizes.varintSize(WireFormat.makeTag(10, 0)) + CodedSizes.varintSize(descAbsorbHp.size()) + descAbsorbHp.size());
        }
        else {
            n9 = n8;
        }
        int n10;
        if (this.hasDescAbsorbMp) {
            final ByteString descAbsorbMp = this.descAbsorbMp;
            n10 = n9 + (CodedSizes.varintSize(WireFormat.makeTag(11, 0)) + CodedSizes.varintSize(descAbsorbMp.size()) + descAbsorbMp.size());
        }
        else {
            n10 = n9;
        }
        int n11;
        if (this.hasReAttackDamage) {
            final ByteString reAttackDamage = this.reAttackDamage;
            n11 = n10 + (CodedSizes.varintSize(WireFormat.makeTag(12, 0)) + CodedSizes.varintSize(reAttackDamage.size()) + reAttackDamage.size());
        }
        else {
            n11 = n10;
        }
        int n12;
        if (this.hasReAttackBuff) {
            final ByteString reAttackBuff = this.reAttackBuff;
            n12 = n11 + (CodedSizes.varintSize(WireFormat.makeTag(13, 0)) + CodedSizes.varintSize(reAttackBuff.size()) + reAttackBuff.size());
        }
        else {
            n12 = n11;
        }
        int n13;
        if (this.hasReAttackDescBuff) {
            final ByteString reAttackDescBuff = this.reAttackDescBuff;
            n13 = n12 + (CodedSizes.varintSize(WireFormat.makeTag(14, 0)) + CodedSizes.varintSize(reAttackDescBuff.size()) + reAttackDescBuff.size());
        }
        else {
            n13 = n12;
        }
        int n14;
        if (this.hasReAttackAbsorbHp) {
            final ByteString reAttackAbsorbHp = this.reAttackAbsorbHp;
            n14 = n13 + (CodedSizes.varintSize(WireFormat.makeTag(15, 0)) + CodedSizes.varintSize(reAttackAbsorbHp.size()) + reAttackAbsorbHp.size());
        }
        else {
            n14 = n13;
        }
        int n15;
        if (this.hasReAttackAbsorbMp) {
            final ByteString reAttackAbsorbMp = this.reAttackAbsorbMp;
            n15 = n14 + (CodedSizes.varintSize(WireFormat.makeTag(16, 0)) + CodedSizes.varintSize(reAttackAbsorbMp.size()) + reAttackAbsorbMp.size());
        }
        else {
            n15 = n14;
        }
        // Fields 17 to 28 are costed through RepeatedSizes with the same field numbers and type
        // codes writeTo passes to writeRepeated, including type code 2 for the two Integer lists.
        final int n16 = n15 + RepeatedSizes.repeatedSize(17, 6, this.multiAtkDamages) + RepeatedSizes.repeatedSize(18, 6, this.multiAtkBuff) + RepeatedSizes.repeatedSize(19, 6, this.multiAtkDescBuff) + RepeatedSizes.repeatedSize(20, 6, this.multiAtkDescAbsorbHp) + RepeatedSizes.repeatedSize(21, 6, this.multiAtkDescAbsorbMp) + RepeatedSizes.repeatedSize(22, 6, this.pursueDamage) + RepeatedSizes.repeatedSize(23, 6, this.pursueBuff) + RepeatedSizes.repeatedSize(24, 6, this.pursueDescBuff) + RepeatedSizes.repeatedSize(25, 6, this.pursueDescAbsorbHp) + RepeatedSizes.repeatedSize(26, 6, this.pursueDescAbsorbMp) + RepeatedSizes.repeatedSize(27, 2, this.actorPosition) + RepeatedSizes.repeatedSize(28, 2, this.actorStatus);
        final int clientSelectPosition = this.clientSelectPosition;
        int n17;
        // Field 29 follows the same int32 rule as field 1.
        if (clientSelectPosition >= 0) {
            n17 = n16 + (CodedSizes.varintSize(WireFormat.makeTag(29, 0)) + CodedSizes.varintSize(clientSelectPosition));
        }
        else {
            n17 = n16 + (CodedSizes.varintSize(WireFormat.makeTag(29, 0)) + 10);
        }
        return n17;
    }
    
    @Override
    protected final void writeTo(final CodedOutput codedOutput) throws IOException {
        // Emits fields 1 to 29 in ascending order; required scalars are written unconditionally,
        // so skillId = 0 still produces field 1.
        codedOutput.writeInt32(1, this.skillId);
        codedOutput.writeInt32(2, this.descPosition);
        codedOutput.writeRepeated(3, 6, this.used);
        codedOutput.writeBool(4, this.isPursue);
        codedOutput.writeBool(5, this.isMultiAtk);
        codedOutput.writeBool(6, this.isReAttack);
        codedOutput.writeRepeated(7, 6, this.skillRoleDamage);
        codedOutput.writeRepeated(8, 6, this.roleBuffList);
        // Each single byte field is written only when its flag is set, so its null value is never
        // passed on.
        if (this.hasDescBuff) {
            codedOutput.writeBytes(9, this.descBuff);
        }
        if (this.hasDescAbsorbHp) {
            codedOutput.writeBytes(10, this.descAbsorbHp);
        }
        if (this.hasDescAbsorbMp) {
            codedOutput.writeBytes(11, this.descAbsorbMp);
        }
        if (this.hasReAttackDamage) {
            codedOutput.writeBytes(12, this.reAttackDamage);
        }
        if (this.hasReAttackBuff) {
            codedOutput.writeBytes(13, this.reAttackBuff);
        }
        if (this.hasReAttackDescBuff) {
            codedOutput.writeBytes(14, this.reAttackDescBuff);
        }
        if (this.hasReAttackAbsorbHp) {
            codedOutput.writeBytes(15, this.reAttackAbsorbHp);
        }
        if (this.hasReAttackAbsorbMp) {
            codedOutput.writeBytes(16, this.reAttackAbsorbMp);
        }
        codedOutput.writeRepeated(17, 6, this.multiAtkDamages);
        codedOutput.writeRepeated(18, 6, this.multiAtkBuff);
        codedOutput.writeRepeated(19, 6, this.multiAtkDescBuff);
        codedOutput.writeRepeated(20, 6, this.multiAtkDescAbsorbHp);
        codedOutput.writeRepeated(21, 6, this.multiAtkDescAbsorbMp);
        codedOutput.writeRepeated(22, 6, this.pursueDamage);
        codedOutput.writeRepeated(23, 6, this.pursueBuff);
        codedOutput.writeRepeated(24, 6, this.pursueDescBuff);
        codedOutput.writeRepeated(25, 6, this.pursueDescAbsorbHp);
        codedOutput.writeRepeated(26, 6, this.pursueDescAbsorbMp);
        // Fields 27 and 28 hold Integer elements, so they go through writeRepeated with type code
        // 2 instead of 6.
        codedOutput.writeRepeated(27, 2, this.actorPosition);
        codedOutput.writeRepeated(28, 2, this.actorStatus);
        codedOutput.writeInt32(29, this.clientSelectPosition);
        // Flushes once, after field 29, rather than after each field.
        codedOutput.flush();
    }
    
    /**
     * Reads tags until readTag gives 0 or less and matches each value against the field numbers
     * writeTo uses; fields may arrive in any order. A repeated scalar or single byte tag
     * overwrites the earlier value, list tags append, unknown tags are skipped, and completeness
     * is checked only at the end by the constructor.
     */
    public static SkillInfo2 parseFrom(final byte[] array) throws IOException {
        final CodedInput codedInput = new ByteArrayCodedInput(array, SkillInfo2.registry);
        final int readTag = codedInput.readTag();
        final SkillInfoBuilder skillInfoBuilder = new SkillInfoBuilder();
        for (int i = readTag; i > 0; i = codedInput.readTag()) {
            switch (i) {
                case 1: {
                    skillInfoBuilder.skillId = codedInput.readInt32();
                    skillInfoBuilder.hasSkillId = true;
                    break;
                }
                case 2: {
                    skillInfoBuilder.descPosition = codedInput.readInt32();
                    skillInfoBuilder.hasDescPosition = true;
                    break;
                }
                case 3: {
                    final ByteString bytes = codedInput.readBytes();
                    // A list's has flag is set on its first element; the SkillInfo2 constructor
                    // does not copy list flags and uses the Vectors directly.
                    if (!skillInfoBuilder.hasUsed) {
                        skillInfoBuilder.hasUsed = true;
                    }
                    skillInfoBuilder.used.addElement(bytes);
                    break;
                }
                case 4: {
                    skillInfoBuilder.isPursue = codedInput.readBool();
                    skillInfoBuilder.hasIsPursue = true;
                    break;
                }
                case 5: {
                    skillInfoBuilder.isMultiAtk = codedInput.readBool();
                    skillInfoBuilder.hasIsMultiAtk = true;
                    break;
                }
                case 6: {
                    skillInfoBuilder.isReAttack = codedInput.readBool();
                    skillInfoBuilder.hasIsReAttack = true;
                    break;
                }
                case 7: {
                    final ByteString bytes2 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasSkillRoleDamage) {
                        skillInfoBuilder.hasSkillRoleDamage = true;
                    }
                    skillInfoBuilder.skillRoleDamage.addElement(bytes2);
                    break;
                }
                case 8: {
                    final ByteString bytes3 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasRoleBuffList) {
                        skillInfoBuilder.hasRoleBuffList = true;
                    }
                    skillInfoBuilder.roleBuffList.addElement(bytes3);
                    break;
                }
                case 9: {
                    // Single byte fields keep the last occurrence: two field 9 tags leave only the
                    // second ByteString.
                    skillInfoBuilder.descBuff = codedInput.readBytes();
                    skillInfoBuilder.hasDescBuff = true;
                    break;
                }
                case 10: {
                    skillInfoBuilder.descAbsorbHp = codedInput.readBytes();
                    skillInfoBuilder.hasDescAbsorbHp = true;
                    break;
                }
                case 11: {
                    skillInfoBuilder.descAbsorbMp = codedInput.readBytes();
                    skillInfoBuilder.hasDescAbsorbMp = true;
                    break;
                }
                case 12: {
                    skillInfoBuilder.reAttackDamage = codedInput.readBytes();
                    skillInfoBuilder.hasReAttackDamage = true;
                    break;
                }
                case 13: {
                    skillInfoBuilder.reAttackBuff = codedInput.readBytes();
                    skillInfoBuilder.hasReAttackBuff = true;
                    break;
                }
                case 14: {
                    skillInfoBuilder.reAttackDescBuff = codedInput.readBytes();
                    skillInfoBuilder.hasReAttackDescBuff = true;
                    break;
                }
                case 15: {
                    skillInfoBuilder.reAttackAbsorbHp = codedInput.readBytes();
                    skillInfoBuilder.hasReAttackAbsorbHp = true;
                    break;
                }
                case 16: {
                    skillInfoBuilder.reAttackAbsorbMp = codedInput.readBytes();
                    skillInfoBuilder.hasReAttackAbsorbMp = true;
                    break;
                }
                case 17: {
                    final ByteString bytes4 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasMultiAtkDamages) {
                        skillInfoBuilder.hasMultiAtkDamages = true;
                    }
                    skillInfoBuilder.multiAtkDamages.addElement(bytes4);
                    break;
                }
                case 18: {
                    final ByteString bytes5 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasMultiAtkBuff) {
                        skillInfoBuilder.hasMultiAtkBuff = true;
                    }
                    skillInfoBuilder.multiAtkBuff.addElement(bytes5);
                    break;
                }
                case 19: {
                    final ByteString bytes6 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasMultiAtkDescBuff) {
                        skillInfoBuilder.hasMultiAtkDescBuff = true;
                    }
                    skillInfoBuilder.multiAtkDescBuff.addElement(bytes6);
                    break;
                }
                case 20: {
                    final ByteString bytes7 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasMultiAtkDescAbsorbHp) {
                        skillInfoBuilder.hasMultiAtkDescAbsorbHp = true;
                    }
                    skillInfoBuilder.multiAtkDescAbsorbHp.addElement(bytes7);
                    break;
                }
                case 21: {
                    final ByteString bytes8 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasMultiAtkDescAbsorbMp) {
                        skillInfoBuilder.hasMultiAtkDescAbsorbMp = true;
                    }
                    skillInfoBuilder.multiAtkDescAbsorbMp.addElement(bytes8);
                    break;
                }
                case 22: {
                    final ByteString bytes9 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasPursueDamage) {
                        skillInfoBuilder.hasPursueDamage = true;
                    }
                    skillInfoBuilder.pursueDamage.addElement(bytes9);
                    break;
                }
                case 23: {
                    final ByteString bytes10 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasPursueBuff) {
                        skillInfoBuilder.hasPursueBuff = true;
                    }
                    skillInfoBuilder.pursueBuff.addElement(bytes10);
                    break;
                }
                case 24: {
                    final ByteString bytes11 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasPursueDescBuff) {
                        skillInfoBuilder.hasPursueDescBuff = true;
                    }
                    skillInfoBuilder.pursueDescBuff.addElement(bytes11);
                    break;
                }
                case 25: {
                    final ByteString bytes12 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasPursueDescAbsorbHp) {
                        skillInfoBuilder.hasPursueDescAbsorbHp = true;
                    }
                    skillInfoBuilder.pursueDescAbsorbHp.addElement(bytes12);
                    break;
                }
                case 26: {
                    final ByteString bytes13 = codedInput.readBytes();
                    if (!skillInfoBuilder.hasPursueDescAbsorbMp) {
                        skillInfoBuilder.hasPursueDescAbsorbMp = true;
                    }
                    skillInfoBuilder.pursueDescAbsorbMp.addElement(bytes13);
                    break;
                }
                case 27: {
                    // Integer lists read one int32 per tag and box it, so three field 27 tags give
                    // a three-element Vector in arrival order.
                    final int int32 = codedInput.readInt32();
                    if (!skillInfoBuilder.hasActorPosition) {
                        skillInfoBuilder.hasActorPosition = true;
                    }
                    skillInfoBuilder.actorPosition.addElement(new Integer(int32));
                    break;
                }
                case 28: {
                    final int int33 = codedInput.readInt32();
                    if (!skillInfoBuilder.hasActorStatus) {
                        skillInfoBuilder.hasActorStatus = true;
                    }
                    skillInfoBuilder.actorStatus.addElement(new Integer(int33));
                    break;
                }
                case 29: {
                    skillInfoBuilder.clientSelectPosition = codedInput.readInt32();
                    skillInfoBuilder.hasClientSelectPosition = true;
                    break;
                }
                default: {
                    // Field numbers outside 1 to 29 are skipped rather than rejected.
                    codedInput.skipField();
                    break;
                }
            }
        }
        // Throws MissingFieldException here when any of the six required tags never arrived, e.g.
        // an input holding only field 1.
        return new SkillInfo2(skillInfoBuilder);
    }
    
    static {
        // Runs once at class load, so parseFrom never sees a null registry.
        SkillInfo2.registry = new EmptyExtensionRegistry();
    }
}
