/*
 * Stages RoleOperation's type and payload with their has-flags; all members are package-private.
 */
package unnamed;

public final class RoleOperationBuilder {

    RoleOperationBuilder() {
        super();
        this.hasOperateType = false;
        this.hasRolePacket = false;
    }

    int operateType;
    boolean hasOperateType;

    ByteString rolePacket;
    boolean hasRolePacket;
}
