/*
 * Mutable field holder for MenuMessage. Each has-flag marks whether its value was set,
 * MenuMessage's constructor requires hasSessionID, and parseFrom appends boxed values to the three
 * Vectors.
 */
package unnamed;

import java.util.Vector;

public final class MenuMessageBuilder{

	public long sessionID;
	
	String title;
	
	boolean isFullScreen;
	
	public boolean hasSessionID = false;
	
	boolean hasTitle = false;
	
	boolean hasIsFullScreen = false;
	
	public Vector index = new Vector();
	
	public boolean hasIndex = false;
	
	Vector line = new Vector();
	
	boolean hasLine = false;
	
	Vector hasChildNode = new Vector();
	
	boolean hasHasChildNode = false;

	MenuMessageBuilder() {
		hasSessionID = false;
		hasTitle = false;
		hasIsFullScreen = false;
		hasIndex = false;
		hasLine = false;
		hasHasChildNode = false;
	}
}
