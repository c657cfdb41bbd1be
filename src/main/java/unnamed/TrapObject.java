/*
 * Monster built from a type code that adds one TextureInfo field, trapData.
 */
package unnamed;

public final class TrapObject extends Monster{
	TextureInfo trapData;

	public TrapObject(int monsterType) {
		super(monsterType);
	}
}
