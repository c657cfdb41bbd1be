/*
 * Holds one decoded map resource: the big map image name, its column and row counts, a list of
 * tile values and lists of module images, clip rectangles, module positions, map ids and names,
 * root ids and directions. parseFrom reads tagged values from a stream into a MapImageDataBuilder.
 * The constructor then copies them into final fields and rejects the data if no image name was
 * read. getSerializedSize and writeTo walk the same fields in the same order under the same
 * has-flag tests, so a change to one must be made to the other. The Vectors are shared with the
 * builder and handed out by the getters as they are.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/*
 * 地图资源
 */
public final class MapImageData extends AbstractMessage {

	/**
	 * Created once and passed to every ByteArrayCodedInput that parseFrom builds.
	 */
	private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

	/**
	 * Always set once construction succeeds, because the constructor throws when the builder never
	 * received it; it is sized and written with no flag test.
	 */
	private final String imageName;
	private final int columns;
	/**
	 * hasColumns and hasRows decide whether columns and rows are printed, sized and written; when
	 * false, the int keeps the builder's default 0 and getColumns or getRows still return that 0.
	 */
	private final boolean hasColumns;
	private final int rows;
	private final boolean hasRows;
	/**
	 * These are the builder's own Vector objects, taken by reference. Following parseFrom, they
	 * hold Integer elements, except moduleImageName and mapName, which hold String.
	 */
	private final Vector value;
	private final Vector moduleImageName;
	private final Vector clipX;
	private final Vector clipY;
	private final Vector clipW;
	private final Vector clipH;
	private final Vector moduleId;
	private final Vector x;
	private final Vector y;
	private final Vector mapId;
	private final Vector mapName;
	private final Vector rootId;
	private final Vector direct;
	
	/**
	 * 构造函数
	 * @param builder 由MapImageDataBuilder对象传入的参数
	 */
	MapImageData(MapImageDataBuilder builder) {
		this(builder, (byte) 0);
	}

	private MapImageData(MapImageDataBuilder builder, byte unused) {
		// The only required field: a builder without hasImageName throws MissingFieldException
		// before any field is assigned.
		if (!builder.hasImageName) {
			throw new MissingFieldException(
					("Not all required fields were included, " + " image_name:" + builder.hasImageName + ", all fields that are false are mandatory but were not added"));
		}
		this.imageName = builder.imageName;
		this.columns = builder.columns;
		this.hasColumns = builder.hasColumns;
		this.rows = builder.rows;
		this.hasRows = builder.hasRows;
		// Only the Vector references are copied, so anything later added to the builder's vectors
		// also shows up in this message.
		this.value = builder.value;
		this.moduleImageName = builder.moduleImageName;
		this.clipX = builder.clipX;
		this.clipY = builder.clipY;
		this.clipW = builder.clipW;
		this.clipH = builder.clipH;
		this.moduleId = builder.moduleId;
		this.x = builder.x;
		this.y = builder.y;
		this.mapId = builder.mapId;
		this.mapName = builder.mapName;
		this.rootId = builder.rootId;
		this.direct = builder.direct;
	}

	// 地图图片大图名字
	public final String getImageName() {
		return imageName;
	}

	// 地图大图切图横向切图数
	public final int getColumns() {
		return columns;
	}

	// 地图大图切图竖向切图数
	public final int getRows() {
		return rows;
	}

	// 地图大图切图块儿数据
	public final Vector getValue() {
		// Returns the live Vector; adding or removing elements changes what getSerializedSize and
		// writeTo produce.
		return value;
	}

	// 部件图片名字
	public final Vector getModuleImageName() {
		return moduleImageName;
	}

	// 部件切图x
	public final Vector getClipX() {
		return clipX;
	}

	// 部件切图y
	public final Vector getClipY() {
		return clipY;
	}

	// 部件切图宽
	public final Vector getClipW() {
		return clipW;
	}

	// 部件切图高
	public final Vector getClipH() {
		return clipH;
	}

	// 部件id
	public final Vector getModuleId() {
		return moduleId;
	}

	// 部件x
	public final Vector getX() {
		return x;
	}

	// 部件y
	public final Vector getY() {
		return y;
	}

	// 图片对应地图名称id
	public final Vector getMapId() {
		return mapId;
	}

	// 图片对应地图名称
	public final Vector getMapName() {
		return mapName;
	}

	// 二级节点对应根节点id
	public final Vector getRootId() {
		return rootId;
	}

	// 二级节点入口方向
	public final Vector getDirect() {
		return direct;
	}

	@Override
	public final String toString() {
		// Optional ints appear only when their has-flag is set, while the image name and every
		// Vector, even an empty one, always appear.
		String ret = getClass().getName() + "(";
		ret += "image_name = " + imageName + "   ";
		if (hasColumns) {
			ret += "colums = " + columns + "   ";
		}
		if (hasRows) {
			ret += "rows = " + rows + "   ";
		}
		ret += "value = " + value + "   ";
		ret += "module_image_name = " + moduleImageName + "   ";
		ret += "clip_x = " + clipX + "   ";
		ret += "clip_y = " + clipY + "   ";
		ret += "clip_w = " + clipW + "   ";
		ret += "clip_h = " + clipH + "   ";
		ret += "module_id = " + moduleId + "   ";
		ret += "x = " + x + "   ";
		ret += "y = " + y + "   ";
		ret += "map_id = " + mapId + "   ";
		ret += "map_name = " + mapName + "   ";
		ret += "root_id = " + rootId + "   ";
		ret += "direct = " + direct + "   ";
		ret += ")";
		return ret;
	}

	// 序列化返回数据的长度
	@Override
	protected final int getSerializedSize() {
		// Adds up the same fields writeTo emits, under the same has-flag tests; if the two drift
		// apart, the computed length no longer matches the written bytes.
		int size = 0;
		size += CodedSizes.stringSize(1, imageName);
		// Example: columns = 7 costs the tag's varint size plus varintSize(7), while columns = -1
		// costs the tag's varint size plus a flat 10, whatever its magnitude.
		if (hasColumns) {
			// 负数按10字节计算
			size += (columns >= 0) ? CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + CodedSizes.varintSize(columns) : CodedSizes.varintSize(WireFormat.makeTag(2,
					0)) + 10;
		}
		if (hasRows) {
			// 负数按10字节计算
			size += (rows >= 0) ? CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + CodedSizes.varintSize(rows) : CodedSizes.varintSize(WireFormat.makeTag(3,
					0)) + 10;
		}
		// The middle argument matches the element kind parseFrom stores: 2 for Vectors of Integer
		// and 1 for Vectors of String; writeTo passes the same pairs.
		size += RepeatedSizes.repeatedSize(4, 2, value);
		size += RepeatedSizes.repeatedSize(5, 1, moduleImageName);
		size += RepeatedSizes.repeatedSize(6, 2, clipX);
		size += RepeatedSizes.repeatedSize(7, 2, clipY);
		size += RepeatedSizes.repeatedSize(8, 2, clipW);
		size += RepeatedSizes.repeatedSize(9, 2, clipH);
		size += RepeatedSizes.repeatedSize(10, 2, moduleId);
		size += RepeatedSizes.repeatedSize(11, 2, x);
		size += RepeatedSizes.repeatedSize(12, 2, y);
		size += RepeatedSizes.repeatedSize(13, 2, mapId);
		size += RepeatedSizes.repeatedSize(14, 1, mapName);
		size += RepeatedSizes.repeatedSize(15, 2, rootId);
		size += RepeatedSizes.repeatedSize(16, 2, direct);
		return size;
	}

	// 打包方法
	@Override
	protected final void writeTo(CodedOutput output) throws IOException {
		// 地图图片名称
		output.writeString(1, imageName);
		// Only the optional scalars are guarded by flags; every repeated field below is written
		// whatever its builder flag was.
		if (hasColumns) {
			// 地图切图横向个数
			output.writeInt32(2, columns);
		}
		if (hasRows) {
			// 地图切图竖向个数
			output.writeInt32(3, rows);
		}
		// 地图切图块儿数据
		output.writeRepeated(4, 2, value);
		// 部件图片名称
		output.writeRepeated(5, 1, moduleImageName);
		// 部件切图x
		output.writeRepeated(6, 2, clipX);
		// 部件切图Y
		output.writeRepeated(7, 2, clipY);
		// 部件切图宽
		output.writeRepeated(8, 2, clipW);
		// 部件切图高
		output.writeRepeated(9, 2, clipH);
		// 部件id
		output.writeRepeated(10, 2, moduleId);
		// 部件x
		output.writeRepeated(11, 2, x);
		// 部件y
		output.writeRepeated(12, 2, y);
		// 部件对应地图id
		output.writeRepeated(13, 2, mapId);
		// 部件对应地图名称
		output.writeRepeated(14, 1, mapName);
		// 子节点对应父节点
		output.writeRepeated(15, 2, rootId);
		// 子节点方向
		output.writeRepeated(16, 2, direct);
		// Flushes once all sixteen fields have been written.
		output.flush();
	}
	
	//解包方法
	public static MapImageData parseFrom(InputStream is) throws IOException {
		// Wraps the stream together with the shared registry; reading then goes tag by tag.
		CodedInput input = new ByteArrayCodedInput(is, extensionRegistry);
		int tag = input.readTag();
		MapImageDataBuilder builder = new MapImageDataBuilder();
		// The loop stops at the first tag that is zero or negative, and the builder is then handed
		// to the constructor.
		while (tag > 0) {
			int tmpIntValue = 0;
			String tmpValue;
			// The tag picks which builder field receives the next value. A scalar read again
			// overwrites its earlier value, while a repeated one is appended, so element order
			// follows the stream.
			switch (tag) {
			case 1:
				tmpValue = input.readString();
				builder.imageName = tmpValue;
				builder.hasImageName = true;
				break;
			case 2:
				tmpIntValue = input.readInt32();
				builder.columns = tmpIntValue;
				builder.hasColumns = true;
				break;
			case 3:
				tmpIntValue = input.readInt32();
				builder.rows = tmpIntValue;
				builder.hasRows = true;
				break;
			case 4:
				tmpIntValue = input.readInt32();
				if (!builder.hasValue) {
					builder.hasValue = true;
				}
				// Each int is boxed into an Integer, because a Vector holds objects; the getters
				// hand back these Integer objects.
				builder.value.addElement(new Integer(tmpIntValue));
				break;
			case 5:
				tmpValue = input.readString();
				if (!builder.hasModuleImageName) {
					builder.hasModuleImageName = true;
				}
				builder.moduleImageName.addElement(tmpValue);
				break;
			case 6:
				tmpIntValue = input.readInt32();
				if (!builder.hasClipX) {
					builder.hasClipX = true;
				}
				builder.clipX.addElement(new Integer(tmpIntValue));
				break;
			case 7:
				tmpIntValue = input.readInt32();
				if (!builder.hasClipY) {
					builder.hasClipY = true;
				}
				builder.clipY.addElement(new Integer(tmpIntValue));
				break;
			case 8:
				tmpIntValue = input.readInt32();
				if (!builder.hasClipW) {
					builder.hasClipW = true;
				}
				builder.clipW.addElement(new Integer(tmpIntValue));
				break;
			case 9:
				tmpIntValue = input.readInt32();
				if (!builder.hasClipH) {
					builder.hasClipH = true;
				}
				builder.clipH.addElement(new Integer(tmpIntValue));
				break;
			case 10:
				tmpIntValue = input.readInt32();
				if (!builder.hasModuleId) {
					builder.hasModuleId = true;
				}
				builder.moduleId.addElement(new Integer(tmpIntValue));
				break;
			case 11:
				tmpIntValue = input.readInt32();
				if (!builder.hasX) {
					builder.hasX = true;
				}
				builder.x.addElement(new Integer(tmpIntValue));
				break;
			case 12:
				tmpIntValue = input.readInt32();
				if (!builder.hasY) {
					builder.hasY = true;
				}
				builder.y.addElement(new Integer(tmpIntValue));
				break;
			case 13:
				tmpIntValue = input.readInt32();
				if (!builder.hasMapId) {
					builder.hasMapId = true;
				}
				builder.mapId.addElement(new Integer(tmpIntValue));
				break;
			case 14:
				tmpValue = input.readString();
				if (!builder.hasMapName) {
					builder.hasMapName = true;
				}
				builder.mapName.addElement(tmpValue);
				break;
			case 15:
				tmpIntValue = input.readInt32();
				if (!builder.hasRootId) {
					builder.hasRootId = true;
				}
				builder.rootId.addElement(new Integer(tmpIntValue));
				break;
			case 16:
				tmpIntValue = input.readInt32();
				if (!builder.hasDirect) {
					builder.hasDirect = true;
				}
				builder.direct.addElement(new Integer(tmpIntValue));
				break;
			default:
				// Unknown tags are skipped rather than rejected, so extra fields in the stream do
				// not stop parsing.
				input.skipField();
			}
			tag = input.readTag();
		}
		// Throws MissingFieldException here if no image name tag was seen, even when every other
		// field arrived.
		return new MapImageData(builder);
	}
}
