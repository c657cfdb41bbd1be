/*
 * Collects parsed role position fields and flags marking which of the three required fields
 * arrived.
 */
package unnamed;

/**
 * 描述一具体角色的位置
 */
public final class RolePositionBuilder {
    int position;
    boolean hasPosition = false;
    int roleType;
    boolean hasRoleType = false;
    ByteString roleInfo;
    boolean hasRoleInfo = false;
    RolePositionBuilder() {
    }

}
