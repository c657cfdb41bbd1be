/*
 * Pairs an index and a currency cost with a slot labelled by its number.
 */
package unnamed;

public final class NumberedCell {
	public int index;
	public ItemSlot label;
	public CurrencyCost cost;
	
	public NumberedCell(int n){
		label = new ItemSlot(""+n);
	}
}
