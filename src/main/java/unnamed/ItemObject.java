/*
 * Monster built from a type code that adds one PlayerInfo field, itemData.
 */
package unnamed;

public final class ItemObject extends Monster{
	PlayerInfo itemData;

	public ItemObject(int monsterType) {
		super(monsterType);
	}
}
