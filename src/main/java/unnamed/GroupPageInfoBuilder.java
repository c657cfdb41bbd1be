/*
 * Mutable field store that GroupPageInfo.parseFrom fills and the GroupPageInfo constructor copies,
 * pairing each value with a set-flag.
 */
package unnamed;

import java.util.Vector;

public final class GroupPageInfoBuilder {
	public int requirePageIndex;
	public boolean requirePageIndexSet = false;
	public int requireGroupCount;
	public boolean requireGroupCountSet = false;
	int totalGroupCount;
	boolean totalGroupCountSet = false;
	Vector groupInfoList = new Vector();
	boolean groupInfoListSet = false;

	GroupPageInfoBuilder() {
	}
}
