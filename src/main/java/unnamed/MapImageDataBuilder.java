/*
 * Mutable holder that MapImageData.parseFrom fills field by field before passing it to the
 * MapImageData constructor. Each value has a has-flag, but that constructor checks only
 * hasImageName and copies only hasColumns and hasRows. The Vectors created here are handed over by
 * reference.
 */
package unnamed;

import java.util.Vector;

/*
 * 地图资源
 */
public final class MapImageDataBuilder {
	// 地图图片大图名字
	String imageName;
	boolean hasImageName = false;

	// 地图大图切图横向切图数
	int columns;
	boolean hasColumns = false;

	// 地图大图切图竖向切图数
	int rows;
	boolean hasRows = false;

	// 地图大图切图块儿数据
	Vector value = new Vector();
	boolean hasValue = false;

	// 部件图片名字
	Vector moduleImageName = new Vector();
	boolean hasModuleImageName = false;

	// 部件切图x
	Vector clipX = new Vector();
	boolean hasClipX = false;

	// 部件切图y
	Vector clipY = new Vector();
	boolean hasClipY = false;

	// 部件切图宽
	Vector clipW = new Vector();
	boolean hasClipW = false;

	// 部件切图高
	Vector clipH = new Vector();
	boolean hasClipH = false;

	// 部件id
	Vector moduleId = new Vector();
	boolean hasModuleId = false;

	// 部件x
	Vector x = new Vector();
	boolean hasX = false;

	// 部件y
	Vector y = new Vector();
	boolean hasY = false;

	// 图片对应地图名称id
	Vector mapId = new Vector();
	boolean hasMapId = false;

	// 图片对应地图名称
	Vector mapName = new Vector();
	boolean hasMapName = false;

	// 二级节点对应根节点id
	Vector rootId = new Vector();
	boolean hasRootId = false;

	// 二级节点入口方向
	Vector direct = new Vector();
	boolean hasDirect = false;

	MapImageDataBuilder() {
	}
}
