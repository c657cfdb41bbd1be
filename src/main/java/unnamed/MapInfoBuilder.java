/*
 * Mutable holder that MapInfo.parseFrom fills before calling the MapInfo constructor. Scalar
 * fields keep the last value read and set their has-flag, while Vector fields collect every value
 * in arrival order. The constructor insists only on hasCurMapId. It copies the has-flags of the
 * optional scalars but not those of the Vectors, whose objects it takes over by reference.
 */
package unnamed;

import java.util.Vector;

/*
 * 地图属性应答
 */
public final class MapInfoBuilder {
	// 当前地图id
	int curMapId;
	/**
	 * Must be true when the builder reaches the MapInfo constructor, which otherwise throws
	 * MissingFieldException; setting curMapId alone is not enough.
	 */
	boolean hasCurMapId = false;

	// 当前地图类型
	int curMapType;
	boolean hasCurMapType = false;

	// 当前地图名称
	String curMapName;
	boolean hasCurMapName = false;

	// 当前地图bin文件
	String curBin;
	boolean hasCurBin = false;

	// 根节点地图id
	int rootId;
	boolean hasRootId = false;

	// 基本图标名字
	Vector displayImageName = new Vector();
	boolean hasDisplayImageName = false;

	// 二级节点默认地图id
	int defSubmapId;
	boolean hasDefSubmapId = false;

	// 地图跳转区域类型
	int mapSwitchType;
	boolean hasMapSwitchType = false;

	// 可到达地图id
	Vector accessMapId = new Vector();
	boolean hasAccessMapId = false;

	// 可到达地图名称
	Vector accessMapName = new Vector();
	boolean hasAccessMapName = false;

	// 可到达地图名称图片
	Vector accessMapNameImage = new Vector();
	boolean hasAccessMapNameImage = false;

	// 可到达地图区域类型
	Vector accessMapDt = new Vector();
	boolean hasAccessMapDt = false;

	// npc信息
	Vector npcInfo = new Vector();
	boolean hasNpcInfo = false;

	// 怪物id
	Vector monsterId = new Vector();
	boolean hasMonsterId = false;

	// 怪物名称
	Vector monsterName = new Vector();
	boolean hasMonsterName = false;

	// 怪物名称图片
	Vector monsterNameImage = new Vector();
	boolean hasMonsterNameImage = false;

	// 怪物等级
	Vector monsterLevel = new Vector();
	boolean hasMonsterLevel = false;

	// 地图锚点index
	Vector lableIndex = new Vector();
	boolean hasLableIndex = false;

	// 地图锚点名称
	Vector lableName = new Vector();
	boolean hasLableName = false;

	// npc锚点index
	Vector npcLableIndex = new Vector();
	boolean hasNpcLableIndex = false;

	// 方向
	Vector direct = new Vector();
	boolean hasDirect = false;

	MapInfoBuilder() {
	}
}
