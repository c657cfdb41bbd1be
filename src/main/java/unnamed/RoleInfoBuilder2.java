/*
 * Mutable value-and-flag holder for RoleInfo2, filled by RoleInfo2.parseFrom or by callers through
 * newBuilder. Only profId, sexy and their flags are public, and a value whose flag stays false is
 * ignored by RoleInfo2.
 */
package unnamed;

public final class RoleInfoBuilder2 {
    int id;
    public int profId;
    String profName;
    public int sexy;
    String name;
    int animaId;
    int displayFlag;
    boolean hasId;
    public boolean hasProfId;
    boolean hasProfName;
    public boolean hasSexy;
    boolean hasName;
    boolean hasAnimaId;
    boolean hasDisplayFlag;

    RoleInfoBuilder2() {
        super();
        this.hasId = false;
        this.hasProfId = false;
        this.hasProfName = false;
        this.hasSexy = false;
        this.hasName = false;
        this.hasAnimaId = false;
        this.hasDisplayFlag = false;
    }
}
