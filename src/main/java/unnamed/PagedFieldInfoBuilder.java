/*
 * Stages PagedFieldInfo values and has-flags. parentField, childFieldType and pageNo and their
 * flags are public, while totalPage and its flag are package-private.
 */
package unnamed;

public final class PagedFieldInfoBuilder {

	PagedFieldInfoBuilder() {
		super();
		this.hasParentField = false;
		this.hasChildFieldType = false;
		this.hasPageNo = false;
		this.hasTotalPage = false;
	}

	public int parentField;
	public boolean hasParentField;

	public int childFieldType;
	public boolean hasChildFieldType;

	public int pageNo;
	public boolean hasPageNo;

	int totalPage;
	boolean hasTotalPage;

}
