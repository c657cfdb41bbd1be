/*
 * Mutable input to RelationTypeInfo; every field is public, so code outside parseFrom can fill it,
 * and both lists start empty.
 */
package unnamed;

import java.util.Vector;

public final class RelationTypeInfoBuilder {

	public int relationType;

	public boolean hasRelationType = false;

	public Vector currencyTypeList;

	public boolean hasCurrencyTypeList = false;

	public Vector countList;

	public boolean hasCountList = false;

	RelationTypeInfoBuilder() {
		this.currencyTypeList = new Vector();
		this.countList = new Vector();
	}
}
