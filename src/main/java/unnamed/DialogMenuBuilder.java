/*
 * Mutable holder that parseFrom fills field by field before DialogMenu takes over its four
 * Vectors; the has-flags record which fields were seen.
 */
package unnamed;

import java.util.Vector;

public final class DialogMenuBuilder {

	Vector titleList;

	boolean hasTitle = false;

	Vector childCountList;

	boolean hasChildCount = false;

	Vector childTitleList;

	boolean hasChildTitle = false;

	public Vector childIdList;

	public boolean hasChildId = false;

	public int requiredChildId;

	public boolean hasRequiredChildId = false;

    String requiredChildContext;

    boolean hasRequiredChildContext = false;

	/**
	 * Starts every list empty so parseFrom can append without null checks.
	 */
	DialogMenuBuilder() {
		this.titleList = new Vector();
		this.childCountList = new Vector();
		this.childTitleList = new Vector();
		this.childIdList = new Vector();
	}
}
