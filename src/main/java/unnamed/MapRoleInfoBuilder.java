/*
 * Mutable holder that parseFrom fills, with one value and one presence flag per field.
 */
package unnamed;

public final class MapRoleInfoBuilder {

 int mapId;
 String roleName;
 String mapName;

	boolean hasMapId = false;		
	boolean hasRoleName = false;	
	boolean hasMapName = false;		

	MapRoleInfoBuilder() {}
}
