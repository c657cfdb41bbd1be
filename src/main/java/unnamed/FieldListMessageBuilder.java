/*
 * Mutable field holder for FieldListMessage. Each has-flag records whether its value was set, and
 * that constructor requires hasFieldType.
 */
package unnamed;

import java.util.Vector;

public final class FieldListMessageBuilder {
	public int fieldType;
	
	String fieldName;
	
	public boolean hasFieldType = false;
	
	boolean hasFieldName = false;
	
	Vector normalMoneyList = new Vector();
	
	boolean hasNormalMoneyList = false;
	
	Vector realMoneyList = new Vector();

	boolean hasRealMoneyList = false;
	
	public Vector itemValues = new Vector();

	public boolean hasItemValues = false;
	
	FieldListMessageBuilder() {
	}
}
