/*
 * Mutable holder filled by RoleFields.parseFrom or by callers through RoleFields.newBuilder;
 * roleId must be set together with hasRoleId = true, or the RoleFields constructor throws. Each
 * builder gets six new empty Vectors.
 */
package unnamed;

import java.util.Vector;

public final class RoleFieldsBuilder{
    RoleFieldsBuilder(){
    }

    public int roleId  ;
    public boolean hasRoleId = false ;
    public Vector intFieldIndex = new Vector();
    public boolean hasIntFieldIndex = false;
    public Vector intFieldValue = new Vector() ;
    public boolean hasIntFieldValue = false;
    /**
     * Package-private unlike the other lists, so only code in this package can fill the string
     * pair.
     */
    Vector stringFieldIndex = new Vector();
    boolean hasStringFieldIndex = false;
    Vector stringFieldValue = new Vector() ;
    boolean hasStringFieldValue = false;
    public Vector propertyIndex = new Vector();
    public boolean hasPropertyIndex = false;
    public Vector propertyValue = new Vector() ;
    public boolean hasPropertyValue = false;    
  
}
