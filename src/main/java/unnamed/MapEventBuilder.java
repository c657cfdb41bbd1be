/*
 * Mutable holder that MapEvent.parseFrom fills field by field and then hands to the MapEvent
 * constructor; each has-flag starts false and each builder gets its own empty roleList.
 */
package unnamed;

import java.util.Vector;

/*
 * 角色信息构建者
 */


public final class MapEventBuilder{
    /**
     * Package-private, so code outside the package obtains instances only through
     * MapEvent.newBuilder.
     */
    MapEventBuilder(){
    }
    public   int roleCountPage  ;
    public  boolean hasRoleCountPage = false ;
    public  int requirePageIndex  ;
    public  boolean hasRequirePageIndex = false;
    public   int requirePageCount  ;
    public  boolean hasRequirePageCount = false;
    int totalRoleCount     ;
    boolean hasTotalRoleCount = false;
    int totalPageCount  ;
    boolean hasTotalPageCount = false;
    Vector roleList = new Vector();
    boolean hasRoleList = false;
  
                            
}
