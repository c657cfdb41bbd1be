/*
 * Holds a user record of eighteen numbered fields and converts it to and from a tagged byte
 * encoding; field 1, id, is required and the other seventeen are optional. A UserProfileBuilder,
 * either filled by parseFrom or obtained from newBuilder and set by callers, is passed to the
 * constructor. The constructor throws MissingFieldException unless the builder's id flag is set,
 * and otherwise copies every value and flag. computeSize, writeTo and toString always include id,
 * then each optional field whose flag is true, in field-number order, so the computed size matches
 * what is written.
 */
package unnamed;

import java.io.IOException;

public final class UserProfile extends AbstractMessage {
    /**
     * There is no has-flag for id, because the constructor refuses a builder without one; id is
     * therefore always sized, written and printed.
     */
    private final int id;
    private final String account;
    private final String passwd;
    private final String nickname;
    private final String rlName;
    private final String plId;
    private final int vip;
    private final int frozen;
    private final int level;
    private final int exp;
    private final int spid;
    private final int cid;
    private final String country;
    private final String city;
    private final int age;
    private final String constella;
    private final String yearAnim;
    private final String phone;
    /**
     * Presence flags for the seventeen optional fields; a false flag leaves its field out of
     * toString, computeSize and writeTo, whatever value the field holds.
     */
    private final boolean hasAccount;
    private final boolean hasPasswd;
    private final boolean hasNickname;
    private final boolean hasRlName;
    private final boolean hasPlId;
    private final boolean hasVip;
    private final boolean hasFrozen;
    private final boolean hasLevel;
    private final boolean hasExp;
    private final boolean hasSpid;
    private final boolean hasCid;
    private final boolean hasCountry;
    private final boolean hasCity;
    private final boolean hasAge;
    private final boolean hasConstella;
    private final boolean hasYearAnim;
    private final boolean hasPhone;
    /**
     * Set in the static initializer and handed to each ByteArrayCodedInput that parseFrom creates.
     */
    private static ExtensionRegistry schema;

    /**
     * Public, so any package can construct from a UserProfileBuilder; the id check runs before any
     * field is assigned.
     */
    public UserProfile(final UserProfileBuilder builder) {
        super();
        // parseFrom relies on this check as well: an encoding with no field 1 makes parseFrom
        // throw this exception.
        if (!builder.hasId) {
            throw new MissingFieldException("Not all required fields were included,  id:" + builder.hasId + ", all fields that are false are mandatory but were not added");
        }
        // Copies in declaration order, pairing each value with its flag; optional values are not
        // validated, so a null string with a true flag reaches computeSize and writeTo as is.
        this.id = builder.id;
        this.account = builder.account;
        this.hasAccount = builder.hasAccount;
        this.passwd = builder.passwd;
        this.hasPasswd = builder.hasPasswd;
        this.nickname = builder.nickname;
        this.hasNickname = builder.hasNickname;
        this.rlName = builder.rlName;
        this.hasRlName = builder.hasRlName;
        this.plId = builder.plId;
        this.hasPlId = builder.hasPlId;
        this.vip = builder.vip;
        this.hasVip = builder.hasVip;
        this.frozen = builder.frozen;
        this.hasFrozen = builder.hasFrozen;
        this.level = builder.level;
        this.hasLevel = builder.hasLevel;
        this.exp = builder.exp;
        this.hasExp = builder.hasExp;
        this.spid = builder.spid;
        this.hasSpid = builder.hasSpid;
        this.cid = builder.cid;
        this.hasCid = builder.hasCid;
        this.country = builder.country;
        this.hasCountry = builder.hasCountry;
        this.city = builder.city;
        this.hasCity = builder.hasCity;
        this.age = builder.age;
        this.hasAge = builder.hasAge;
        this.constella = builder.constella;
        this.hasConstella = builder.hasConstella;
        this.yearAnim = builder.yearAnim;
        this.hasYearAnim = builder.hasYearAnim;
        this.phone = builder.phone;
        this.hasPhone = builder.hasPhone;
    }

    /**
     * Returns a builder with every flag false; callers must at least call setId before build, or
     * build throws.
     */
    public static UserProfileBuilder newBuilder() {
        return new UserProfileBuilder();
    }

    /**
     * Always meaningful, since construction fails without an id.
     */
    public final int getId() {
        return this.id;
    }

    public final String getAccount() {
        return this.account;
    }

    public final String getPasswd() {
        return this.passwd;
    }

    @Override
    public final String toString() {
        // Always prints id first, then only flagged fields in field-number order, each as a label,
        // =, the value and three spaces. The labels for nickname, rlName, plId and yearAnim are
        // nkname, rl_name, pl_id and year_anim. A profile with id 42 and only level 3 set prints
        // the class name followed by (id = 42   level = 3   ).
        String string = this.getClass().getName() + "(";
        final StringBuilder sb = new StringBuilder(String.valueOf(string));
        string = sb.append("id = ").append(this.id).append("   ").toString();
        if (this.hasAccount) {
            final StringBuilder sb2 = new StringBuilder(String.valueOf(string));
            string = sb2.append("account = ").append(this.account).append("   ").toString();
        }
        if (this.hasPasswd) {
            final StringBuilder sb3 = new StringBuilder(String.valueOf(string));
            string = sb3.append("passwd = ").append(this.passwd).append("   ").toString();
        }
        if (this.hasNickname) {
            final StringBuilder sb4 = new StringBuilder(String.valueOf(string));
            string = sb4.append("nkname = ").append(this.nickname).append("   ").toString();
        }
        if (this.hasRlName) {
            final StringBuilder sb5 = new StringBuilder(String.valueOf(string));
            string = sb5.append("rl_name = ").append(this.rlName).append("   ").toString();
        }
        if (this.hasPlId) {
            final StringBuilder sb6 = new StringBuilder(String.valueOf(string));
            string = sb6.append("pl_id = ").append(this.plId).append("   ").toString();
        }
        if (this.hasVip) {
            final StringBuilder sb7 = new StringBuilder(String.valueOf(string));
            string = sb7.append("vip = ").append(this.vip).append("   ").toString();
        }
        if (this.hasFrozen) {
            final StringBuilder sb8 = new StringBuilder(String.valueOf(string));
            string = sb8.append("frozen = ").append(this.frozen).append("   ").toString();
        }
        if (this.hasLevel) {
            final StringBuilder sb9 = new StringBuilder(String.valueOf(string));
            string = sb9.append("level = ").append(this.level).append("   ").toString();
        }
        if (this.hasExp) {
            final StringBuilder sb10 = new StringBuilder(String.valueOf(string));
            string = sb10.append("exp = ").append(this.exp).append("   ").toString();
        }
        if (this.hasSpid) {
            final StringBuilder sb11 = new StringBuilder(String.valueOf(string));
            string = sb11.append("spid = ").append(this.spid).append("   ").toString();
        }
        if (this.hasCid) {
            final StringBuilder sb12 = new StringBuilder(String.valueOf(string));
            string = sb12.append("cid = ").append(this.cid).append("   ").toString();
        }
        if (this.hasCountry) {
            final StringBuilder sb13 = new StringBuilder(String.valueOf(string));
            string = sb13.append("country = ").append(this.country).append("   ").toString();
        }
        if (this.hasCity) {
            final StringBuilder sb14 = new StringBuilder(String.valueOf(string));
            string = sb14.append("city = ").append(this.city).append("   ").toString();
        }
        if (this.hasAge) {
            final StringBuilder sb15 = new StringBuilder(String.valueOf(string));
            string = sb15.append("age = ").append(this.age).append("   ").toString();
        }
        if (this.hasConstella) {
            final StringBuilder sb16 = new StringBuilder(String.valueOf(string));
            string = sb16.append("constella = ").append(this.constella).append("   ").toString();
        }
        if (this.hasYearAnim) {
            final StringBuilder sb17 = new StringBuilder(String.valueOf(string));
            string = sb17.append("year_anim = ").append(this.yearAnim).append("   ").toString();
        }
        if (this.hasPhone) {
            final StringBuilder sb18 = new StringBuilder(String.valueOf(string));
            string = sb18.append("phone = ").append(this.phone).append("   ").toString();
        }
        final StringBuilder sb19 = new StringBuilder(String.valueOf(string));
        return sb19.append(")").toString();
    }

    @Override
    protected final int computeSize() {
        // Sums the encoded size of id plus every flagged field; the id term is added with no
        // condition, matching the unconditional writeInt(1, ...) in writeTo.
        int n = 0;
        // Worked example: if the id tag encodes to one byte, id -5 costs 1 + 10 = 11 bytes, while
        // id 0 costs one byte plus computeVarintSize(0).
        final int tag = WireFormat.makeTag(1, 0);
        final int id = this.id;
        // a negative value always takes ten bytes
        final int n2 = (id >= 0) ? (CodedSizes.computeVarintSize(tag) + CodedSizes.computeVarintSize(id)) : (CodedSizes.computeVarintSize(tag) + 10);
        n += n2;
        if (this.hasAccount) {
            n += CodedSizes.computeStringSize(2, this.account);
        }
        if (this.hasPasswd) {
            n += CodedSizes.computeStringSize(3, this.passwd);
        }
        if (this.hasNickname) {
            n += CodedSizes.computeStringSize(4, this.nickname);
        }
        if (this.hasRlName) {
            n += CodedSizes.computeStringSize(5, this.rlName);
        }
        if (this.hasPlId) {
            n += CodedSizes.computeStringSize(6, this.plId);
        }
        // The seven optional int fields vip, frozen, level, exp, spid, cid and age use the same
        // sign test as id; with one-byte tags, a profile whose vip, frozen and level are all -1
        // adds 3 × 11 = 33 bytes for them.
        if (this.hasVip) {
            final int tag2 = WireFormat.makeTag(7, 0);
            final int vip = this.vip;
            final int n12 = (vip >= 0) ? (CodedSizes.computeVarintSize(tag2) + CodedSizes.computeVarintSize(vip)) : (CodedSizes.computeVarintSize(tag2) + 10);
            n += n12;
        }
        if (this.hasFrozen) {
            final int tag3 = WireFormat.makeTag(8, 0);
            final int frozen = this.frozen;
            final int n13 = (frozen >= 0) ? (CodedSizes.computeVarintSize(tag3) + CodedSizes.computeVarintSize(frozen)) : (CodedSizes.computeVarintSize(tag3) + 10);
            n += n13;
        }
        if (this.hasLevel) {
            final int tag4 = WireFormat.makeTag(9, 0);
            final int level = this.level;
            final int n14 = (level >= 0) ? (CodedSizes.computeVarintSize(tag4) + CodedSizes.computeVarintSize(level)) : (CodedSizes.computeVarintSize(tag4) + 10);
            n += n14;
        }
        if (this.hasExp) {
            final int tag5 = WireFormat.makeTag(10, 0);
            final int exp = this.exp;
            final int n15 = (exp >= 0) ? (CodedSizes.computeVarintSize(tag5) + CodedSizes.computeVarintSize(exp)) : (CodedSizes.computeVarintSize(tag5) + 10);
            n += n15;
        }
        if (this.hasSpid) {
            final int tag6 = WireFormat.makeTag(11, 0);
            final int spid = this.spid;
            final int n16 = (spid >= 0) ? (CodedSizes.computeVarintSize(tag6) + CodedSizes.computeVarintSize(spid)) : (CodedSizes.computeVarintSize(tag6) + 10);
            n += n16;
        }
        if (this.hasCid) {
            final int tag7 = WireFormat.makeTag(12, 0);
            final int cid = this.cid;
            final int n17 = (cid >= 0) ? (CodedSizes.computeVarintSize(tag7) + CodedSizes.computeVarintSize(cid)) : (CodedSizes.computeVarintSize(tag7) + 10);
            n += n17;
        }
        // String fields are sized with the field number that writeTo passes to writeString; field
        // 15, age, sits between city and constella in both methods, so keep numbers aligned when
        // adding a field.
        if (this.hasCountry) {
            n += CodedSizes.computeStringSize(13, this.country);
        }
        if (this.hasCity) {
            n += CodedSizes.computeStringSize(14, this.city);
        }
        if (this.hasAge) {
            final int tag8 = WireFormat.makeTag(15, 0);
            final int age = this.age;
            final int n22 = (age >= 0) ? (CodedSizes.computeVarintSize(tag8) + CodedSizes.computeVarintSize(age)) : (CodedSizes.computeVarintSize(tag8) + 10);
            n += n22;
        }
        if (this.hasConstella) {
            n += CodedSizes.computeStringSize(16, this.constella);
        }
        if (this.hasYearAnim) {
            n += CodedSizes.computeStringSize(17, this.yearAnim);
        }
        if (this.hasPhone) {
            n += CodedSizes.computeStringSize(18, this.phone);
        }
        return n;
    }

    @Override
    protected final void writeTo(final CodedOutput codedOutput) throws IOException {
        codedOutput.writeInt(1, this.id);
        if (this.hasAccount) {
            codedOutput.writeString(2, this.account);
        }
        if (this.hasPasswd) {
            codedOutput.writeString(3, this.passwd);
        }
        if (this.hasNickname) {
            codedOutput.writeString(4, this.nickname);
        }
        if (this.hasRlName) {
            codedOutput.writeString(5, this.rlName);
        }
        if (this.hasPlId) {
            codedOutput.writeString(6, this.plId);
        }
        if (this.hasVip) {
            codedOutput.writeInt(7, this.vip);
        }
        if (this.hasFrozen) {
            codedOutput.writeInt(8, this.frozen);
        }
        if (this.hasLevel) {
            codedOutput.writeInt(9, this.level);
        }
        if (this.hasExp) {
            codedOutput.writeInt(10, this.exp);
        }
        if (this.hasSpid) {
            codedOutput.writeInt(11, this.spid);
        }
        if (this.hasCid) {
            codedOutput.writeInt(12, this.cid);
        }
        if (this.hasCountry) {
            codedOutput.writeString(13, this.country);
        }
        if (this.hasCity) {
            codedOutput.writeString(14, this.city);
        }
        if (this.hasAge) {
            codedOutput.writeInt(15, this.age);
        }
        if (this.hasConstella) {
            codedOutput.writeString(16, this.constella);
        }
        if (this.hasYearAnim) {
            codedOutput.writeString(17, this.yearAnim);
        }
        if (this.hasPhone) {
            codedOutput.writeString(18, this.phone);
        }
        codedOutput.flush();
    }

    static {
        UserProfile.schema = new EmptyExtensionRegistry();
    }

    /**
     * Decodes into a fresh builder until readFieldNumber yields zero or less. A repeated field
     * keeps its last value, and unknown numbers are consumed with skipField. The constructor call
     * at the end throws MissingFieldException when field 1 never appeared, so the caller gets
     * either a profile with an id or an exception.
     */
    public static UserProfile parseFrom(final byte[] array) throws IOException {
        final CodedInput codedInput = new ByteArrayCodedInput(array, UserProfile.schema);
        int fieldNumber = codedInput.readFieldNumber();
        final UserProfileBuilder userProfileBuilder = new UserProfileBuilder();
        while (fieldNumber > 0) {
            switch (fieldNumber) {
                case 1: {
                    final UserProfileBuilder userProfileBuilder2 = userProfileBuilder;
                    // Setting hasId here is what lets the constructor's required-field check pass.
                    userProfileBuilder2.id = codedInput.readInt();
                    userProfileBuilder2.hasId = true;
                    break;
                }
                case 2: {
                    final UserProfileBuilder userProfileBuilder3 = userProfileBuilder;
                    userProfileBuilder3.account = codedInput.readString();
                    userProfileBuilder3.hasAccount = true;
                    break;
                }
                case 3: {
                    final UserProfileBuilder userProfileBuilder4 = userProfileBuilder;
                    userProfileBuilder4.passwd = codedInput.readString();
                    userProfileBuilder4.hasPasswd = true;
                    break;
                }
                case 4: {
                    final UserProfileBuilder userProfileBuilder5 = userProfileBuilder;
                    userProfileBuilder5.nickname = codedInput.readString();
                    userProfileBuilder5.hasNickname = true;
                    break;
                }
                case 5: {
                    final UserProfileBuilder userProfileBuilder6 = userProfileBuilder;
                    userProfileBuilder6.rlName = codedInput.readString();
                    userProfileBuilder6.hasRlName = true;
                    break;
                }
                case 6: {
                    final UserProfileBuilder userProfileBuilder7 = userProfileBuilder;
                    userProfileBuilder7.plId = codedInput.readString();
                    userProfileBuilder7.hasPlId = true;
                    break;
                }
                case 7: {
                    final UserProfileBuilder userProfileBuilder8 = userProfileBuilder;
                    userProfileBuilder8.vip = codedInput.readInt();
                    userProfileBuilder8.hasVip = true;
                    break;
                }
                case 8: {
                    final UserProfileBuilder userProfileBuilder9 = userProfileBuilder;
                    userProfileBuilder9.frozen = codedInput.readInt();
                    userProfileBuilder9.hasFrozen = true;
                    break;
                }
                case 9: {
                    final UserProfileBuilder userProfileBuilder10 = userProfileBuilder;
                    userProfileBuilder10.level = codedInput.readInt();
                    userProfileBuilder10.hasLevel = true;
                    break;
                }
                case 10: {
                    final UserProfileBuilder userProfileBuilder11 = userProfileBuilder;
                    userProfileBuilder11.exp = codedInput.readInt();
                    userProfileBuilder11.hasExp = true;
                    break;
                }
                case 11: {
                    final UserProfileBuilder userProfileBuilder12 = userProfileBuilder;
                    userProfileBuilder12.spid = codedInput.readInt();
                    userProfileBuilder12.hasSpid = true;
                    break;
                }
                case 12: {
                    final UserProfileBuilder userProfileBuilder13 = userProfileBuilder;
                    userProfileBuilder13.cid = codedInput.readInt();
                    userProfileBuilder13.hasCid = true;
                    break;
                }
                case 13: {
                    final UserProfileBuilder userProfileBuilder14 = userProfileBuilder;
                    userProfileBuilder14.country = codedInput.readString();
                    userProfileBuilder14.hasCountry = true;
                    break;
                }
                case 14: {
                    final UserProfileBuilder userProfileBuilder15 = userProfileBuilder;
                    userProfileBuilder15.city = codedInput.readString();
                    userProfileBuilder15.hasCity = true;
                    break;
                }
                case 15: {
                    final UserProfileBuilder userProfileBuilder16 = userProfileBuilder;
                    userProfileBuilder16.age = codedInput.readInt();
                    userProfileBuilder16.hasAge = true;
                    break;
                }
                case 16: {
                    final UserProfileBuilder userProfileBuilder17 = userProfileBuilder;
                    userProfileBuilder17.constella = codedInput.readString();
                    userProfileBuilder17.hasConstella = true;
                    break;
                }
                case 17: {
                    final UserProfileBuilder userProfileBuilder18 = userProfileBuilder;
                    userProfileBuilder18.yearAnim = codedInput.readString();
                    userProfileBuilder18.hasYearAnim = true;
                    break;
                }
                case 18: {
                    final UserProfileBuilder userProfileBuilder19 = userProfileBuilder;
                    userProfileBuilder19.phone = codedInput.readString();
                    userProfileBuilder19.hasPhone = true;
                    break;
                }
                default: {
                    codedInput.skipField();
                    break;
                }
            }
            fieldNumber = codedInput.readFieldNumber();
        }
        return new UserProfile(userProfileBuilder);
    }
}
