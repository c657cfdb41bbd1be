/*
 * Plain holder for entry slots, names, kind, visibility and level.
 */
package unnamed;

public final class ProfileInfo {
	
	public ItemSlot[] entries;
	
	public byte kind;
	
	public String[] names;
	
	public boolean visible;
	
	public int level;
}
