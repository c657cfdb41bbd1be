/*
 * Monster built from a type code that adds one FileHeader field, obstacleData.
 */
package unnamed;

public final class ObstacleObject extends Monster{
	FileHeader obstacleData;
	public ObstacleObject(int monsterType) {
		super(monsterType);
	}

}
