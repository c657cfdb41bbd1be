/*
 * Mutable field holder for SessionReplyMessage, which requires hasSessionID.
 */
package unnamed;

public final class SessionReplyBuilder {
	public int sessionID;
	
	public int routerID;
	
	String msg;
	
	public int returnType;
	
	public boolean hasSessionID = false;
	
	public boolean hasRouterID = false;
	
	boolean hasMsg = false;
	
	public boolean hasReturnType = false;
	
	SessionReplyBuilder() {
	}
}
