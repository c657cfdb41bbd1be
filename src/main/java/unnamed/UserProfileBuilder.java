/*
 * Mutable value-and-flag holder for UserProfile, filled field by field by UserProfile.parseFrom or
 * by callers after newBuilder. Code outside the package can reach only the public fields plus
 * setId and build. Setting a public optional value also needs its has-flag set to true, since
 * UserProfile ignores any optional value whose flag is false.
 */
package unnamed;

public final class UserProfileBuilder {
    public int id;
    public String account;
    public String passwd;
    String nickname;
    public String rlName;
    public String plId;
    int vip;
    int frozen;
    int level;
    int exp;
    public int spid;
    public int cid;
    String country;
    String city;
    int age;
    String constella;
    String yearAnim;
    public String phone;
    public boolean hasId;
    public boolean hasAccount;
    public boolean hasPasswd;
    boolean hasNickname;
    public boolean hasRlName;
    public boolean hasPlId;
    boolean hasVip;
    boolean hasFrozen;
    boolean hasLevel;
    boolean hasExp;
    public boolean hasSpid;
    public boolean hasCid;
    boolean hasCountry;
    boolean hasCity;
    boolean hasAge;
    boolean hasConstella;
    boolean hasYearAnim;
    public boolean hasPhone;

    UserProfileBuilder() {
        super();
        this.hasId = false;
        this.hasAccount = false;
        this.hasPasswd = false;
        this.hasNickname = false;
        this.hasRlName = false;
        this.hasPlId = false;
        this.hasVip = false;
        this.hasFrozen = false;
        this.hasLevel = false;
        this.hasExp = false;
        this.hasSpid = false;
        this.hasCid = false;
        this.hasCountry = false;
        this.hasCity = false;
        this.hasAge = false;
        this.hasConstella = false;
        this.hasYearAnim = false;
        this.hasPhone = false;
    }

    /**
     * Sets id together with hasId, the pair the UserProfile constructor checks, and returns this
     * so a chain such as newBuilder().setId(7).build() works.
     */
    public final UserProfileBuilder setId(final int id) {
        this.id = id;
        this.hasId = true;
        return this;
    }

    /**
     * Each call creates a new UserProfile from the builder's current state, so one builder can
     * build several times; it throws MissingFieldException while hasId is false.
     */
    public final UserProfile build() {
        return new UserProfile(this);
    }
}
