/*
 * Holds a decoded reply about the current map: its id, type, name, bin file, root and default
 * sub-map ids and switch type. It also holds lists of reachable maps, NPC entries, monsters,
 * anchor labels and directions. parseFrom reads a byte array tag by tag into a MapInfoBuilder, and
 * the constructor copies everything into final fields, throwing if the current map id never
 * arrived. getSerializedSize and writeTo cover the same twenty-one fields in the same order with
 * the same has-flag tests, so they must change together. MapPacketHandler parses this message for
 * packet type 0x4001 and reads getCurMapId from it.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/*
 * 地图属性应答
 */
public final class MapInfo extends AbstractMessage {

	/**
	 * Created once and passed to every ByteArrayCodedInput that parseFrom builds.
	 */
	private static ExtensionRegistry mapIdField = new EmptyExtensionRegistry();

	// 当前地图id
	private final int curMapId;
	// 当前地图类型
	private final int curMapType;
	/**
	 * Each optional scalar has a has-flag. When the flag is false, the value stays at the builder
	 * default (0 for ints, null for Strings) and is left out of toString, the size and the output.
	 */
	private final boolean hasCurMapType;
	// 当前地图名称
	private final String curMapName;
	private final boolean hasCurMapName;
	// 当前地图bin文件
	private final String curBin;
	private final boolean hasCurBin;
	// 根节点地图id
	private final int rootId;
	private final boolean hasRootId;
	// 基本图标名字
	private final Vector displayImageName;
	// 二级节点默认地图id
	private final int defSubmapId;
	private final boolean hasDefSubmapId;
	// 地图跳转区域类型
	private final int mapSwitchType;
	private final boolean hasMapSwitchType;
	// 可到达地图id
	private final Vector accessMapId;
	// 可到达地图名称
	private final Vector accessMapName;
	// 可到达地图名称图片
	private final Vector accessMapNameImage;
	// 可到达地图区域类型
	private final Vector accessMapDt;
	// npc信息
	private final Vector npcInfo;
	// 怪物id
	private final Vector monsterId;
	// 怪物名称
	private final Vector monsterName;
	// 怪物名称图片
	private final Vector monsterNameImage;
	// 怪物等级
	private final Vector monsterLevel;
	// 地图锚点index
	private final Vector lableIndex;
	// 地图锚点名称
	private final Vector lableName;
	// npc锚点index
	private final Vector npcLableIndex;
	// 方向
	private final Vector direct;
	
	MapInfo(MapInfoBuilder builder) {
		this(builder, (byte) 0);
	}

	private MapInfo(MapInfoBuilder builder, byte unused) {
		// curMapId is the only required field; without its flag the constructor throws
		// MissingFieldException, so parseFrom fails on data lacking that tag.
		if (!builder.hasCurMapId) {
			throw new MissingFieldException(
					("Not all required fields were included, "
							+ " cur_map_id:" + builder.hasCurMapId + ", all fields that are false are mandatory but were not added"));
		}
		this.curMapId = builder.curMapId;
		this.curMapType = builder.curMapType;
		this.hasCurMapType = builder.hasCurMapType;
		this.curMapName = builder.curMapName;
		this.hasCurMapName = builder.hasCurMapName;
		this.curBin = builder.curBin;
		this.hasCurBin = builder.hasCurBin;
		this.rootId = builder.rootId;
		this.hasRootId = builder.hasRootId;
		// Vector references are taken from the builder as they are, so the message and builder
		// share the same lists.
		this.displayImageName = builder.displayImageName;
		this.defSubmapId = builder.defSubmapId;
		this.hasDefSubmapId = builder.hasDefSubmapId;
		this.mapSwitchType = builder.mapSwitchType;
		this.hasMapSwitchType = builder.hasMapSwitchType;
		this.accessMapId = builder.accessMapId;
		this.accessMapName = builder.accessMapName;
		this.accessMapNameImage = builder.accessMapNameImage;
		this.accessMapDt = builder.accessMapDt;
		this.npcInfo = builder.npcInfo;
		this.monsterId = builder.monsterId;
		this.monsterName = builder.monsterName;
		this.monsterNameImage = builder.monsterNameImage;
		this.monsterLevel = builder.monsterLevel;
		this.lableIndex = builder.lableIndex;
		this.lableName = builder.lableName;
		this.npcLableIndex = builder.npcLableIndex;
		this.direct = builder.direct;
	}

	// 当前地图id
	public final int getCurMapId() {
		// Always meaningful, unlike the optional getters below, since construction requires it.
		return curMapId;
	}

	// 当前地图类型
	public final int getCurMapType() {
		// Returns 0 when no type was received; hasCurMapType has no getter, so a caller here
		// cannot tell that case from a real 0.
		return curMapType;
	}

	// 当前地图名称
	public final String getCurMapName() {
		// Returns null when no name tag was received; getCurBin behaves the same way.
		return curMapName;
	}

	// 当前地图bin文件
	public final String getCurBin() {
		return curBin;
	}

	// 根节点地图id
	public final int getRootId() {
		// Returns 0 when absent, like the other optional int getters.
		return rootId;
	}

	// 基本图标名字
	public final Vector getDisplayImageName() {
		// Holds Integer elements, since parseFrom reads this field with readInt32 and boxes each
		// value.
		return displayImageName;
	}

	// 二级节点默认地图id
	public final int getDefSubmapId() {
		return defSubmapId;
	}

	// 可到达地图id
	public final Vector getAccessMapId() {
		return accessMapId;
	}

	// 可到达地图名称图片
	public final Vector getAccessMapNameImage() {
		return accessMapNameImage;
	}

	// npc信息
	public final Vector getNpcInfo() {
		// Each element is a ByteString read as raw bytes; nothing here decodes it further.
		return npcInfo;
	}

	// 怪物id
	public final Vector getMonsterId() {
		return monsterId;
	}

	// 怪物名称图片
	public final Vector getMonsterNameImage() {
		return monsterNameImage;
	}

	// 怪物等级
	public final Vector getMonsterLevel() {
		// Integer elements in the order their tags arrived.
		return monsterLevel;
	}

	@Override
	public final String toString() {
		// Optional scalars appear only when flagged; cur_map_id and every Vector, even an empty
		// one, always appear.
		String ret = getClass().getName() + "(";
		ret += "cur_map_id = " + curMapId + "   ";
		if (hasCurMapType) {
			ret += "cur_map_type = " + curMapType + "   ";
		}
		if (hasCurMapName) {
			ret += "cur_map_name = " + curMapName + "   ";
		}
		if (hasCurBin) {
			ret += "cur_bin = " + curBin + "   ";
		}
		if (hasRootId) {
			ret += "root_id = " + rootId + "   ";
		}
		ret += "display_image_name = " + displayImageName + "   ";
		if (hasDefSubmapId) {
			ret += "def_submap_id = " + defSubmapId + "   ";
		}
		if (hasMapSwitchType) {
			ret += "map_switch_type = " + mapSwitchType + "   ";
		}
		ret += "access_map_id = " + accessMapId + "   ";
		ret += "access_map_name = " + accessMapName + "   ";
		ret += "access_map_name_image = " + accessMapNameImage + "   ";
		ret += "access_map_dt = " + accessMapDt + "   ";
		ret += "npc_info = " + npcInfo + "   ";
		ret += "monster_id = " + monsterId + "   ";
		ret += "monster_name = " + monsterName + "   ";
		ret += "monster_name_image = " + monsterNameImage + "   ";
		ret += "monster_level = " + monsterLevel + "   ";
		ret += "lable_index = " + lableIndex + "   ";
		ret += "lable_name = " + lableName + "   ";
		ret += "npc_lable_index = " + npcLableIndex + "   ";
		ret += "direct = " + direct + "   ";
		ret += ")";
		return ret;
	}

	// 序列化返回数据的长度
	@Override
	protected final int getSerializedSize() {
		// Sums the encoded length of every field writeTo emits; curMapId is counted
		// unconditionally because construction guarantees it.
		int size = 0;
		// 负数按10字节计算
		size += (curMapId >= 0) ? CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(curMapId) : CodedSizes.varintSize(WireFormat.makeTag(1,
				0)) + 10;
		// Example: curMapType = 3 costs the tag's varint size plus varintSize(3), while curMapType
		// = -3 costs the tag's varint size plus a flat 10.
		if (hasCurMapType) {
			size += (curMapType >= 0) ? CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + CodedSizes.varintSize(curMapType) : CodedSizes.varintSize(WireFormat.makeTag(2,
					0)) + 10;
		}
		if (hasCurMapName) {
			size += CodedSizes.stringSize(3, curMapName);
		}
		if (hasCurBin) {
			size += CodedSizes.stringSize(4, curBin);
		}
		if (hasRootId) {
			size += (rootId >= 0) ? CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + CodedSizes.varintSize(rootId) : CodedSizes.varintSize(WireFormat.makeTag(5,
					0)) + 10;
		}
		// The middle argument matches the element kind parseFrom stores: 2 for Integer Vectors and
		// 1 for String Vectors; writeTo passes the same values.
		size += RepeatedSizes.repeatedSize(6, 2, displayImageName);
		if (hasDefSubmapId) {
			size += (defSubmapId >= 0) ? CodedSizes.varintSize(WireFormat.makeTag(7, 0)) + CodedSizes.varintSize(defSubmapId) : CodedSizes.varintSize(WireFormat.makeTag(7,
					0)) + 10;
		}
		if (hasMapSwitchType) {
			size += (mapSwitchType >= 0) ? CodedSizes.varintSize(WireFormat.makeTag(8, 0)) + CodedSizes.varintSize(mapSwitchType) : CodedSizes.varintSize(WireFormat.makeTag(8,
					0)) + 10;
		}
		size += RepeatedSizes.repeatedSize(9, 2, accessMapId);
		size += RepeatedSizes.repeatedSize(10, 1, accessMapName);
		size += RepeatedSizes.repeatedSize(11, 1, accessMapNameImage);
		size += RepeatedSizes.repeatedSize(12, 2, accessMapDt);
		// Kind 6 is used only here, for npcInfo, whose elements are ByteString.
		size += RepeatedSizes.repeatedSize(13, 6, npcInfo);
		size += RepeatedSizes.repeatedSize(14, 2, monsterId);
		size += RepeatedSizes.repeatedSize(15, 1, monsterName);
		size += RepeatedSizes.repeatedSize(16, 1, monsterNameImage);
		size += RepeatedSizes.repeatedSize(17, 2, monsterLevel);
		size += RepeatedSizes.repeatedSize(18, 2, lableIndex);
		size += RepeatedSizes.repeatedSize(19, 1, lableName);
		size += RepeatedSizes.repeatedSize(20, 2, npcLableIndex);
		size += RepeatedSizes.repeatedSize(21, 2, direct);
		return size;
	}

	// 打包方法
	@Override
	protected final void writeTo(CodedOutput output) throws IOException {
		// The required id is written first with no flag test; the order below is the order
		// getSerializedSize counts.
		output.writeInt32(1, curMapId);
		if (hasCurMapType) {
			output.writeInt32(2, curMapType);
		}
		if (hasCurMapName) {
			output.writeString(3, curMapName);
		}
		if (hasCurBin) {
			output.writeString(4, curBin);
		}
		if (hasRootId) {
			output.writeInt32(5, rootId);
		}
		// Repeated fields are written whatever their has-flags say; only the optional scalars are
		// guarded.
		output.writeRepeated(6, 2, displayImageName);
		if (hasDefSubmapId) {
			output.writeInt32(7, defSubmapId);
		}
		if (hasMapSwitchType) {
			output.writeInt32(8, mapSwitchType);
		}
		output.writeRepeated(9, 2, accessMapId);
		output.writeRepeated(10, 1, accessMapName);
		output.writeRepeated(11, 1, accessMapNameImage);
		output.writeRepeated(12, 2, accessMapDt);
		output.writeRepeated(13, 6, npcInfo);
		output.writeRepeated(14, 2, monsterId);
		output.writeRepeated(15, 1, monsterName);
		output.writeRepeated(16, 1, monsterNameImage);
		output.writeRepeated(17, 2, monsterLevel);
		output.writeRepeated(18, 2, lableIndex);
		output.writeRepeated(19, 1, lableName);
		output.writeRepeated(20, 2, npcLableIndex);
		output.writeRepeated(21, 2, direct);
		// Flushes once all fields have been written.
		output.flush();
	}

	/**
	 * Reads tags from the array until readTag returns zero or less. Scalar tags overwrite earlier
	 * values, repeated tags append and unknown tags are skipped.
	 */
	public static MapInfo parseFrom(byte data []) throws IOException {
		CodedInput input = new ByteArrayCodedInput(data, mapIdField);
		int tag = input.readTag();
		MapInfoBuilder builder = new MapInfoBuilder();
		while (tag > 0) {
			int tmpIntValue = 0;
			String tmpValue;
			switch (tag) {
			// A later curMapId tag replaces an earlier one; the flag set here is what lets the
			// constructor succeed.
			case 1:
				tmpIntValue = input.readInt32();
				builder.curMapId = tmpIntValue;
				builder.hasCurMapId = true;
				break;
			case 2:
				tmpIntValue = input.readInt32();
				builder.curMapType = tmpIntValue;
				builder.hasCurMapType = true;
				break;
			case 3:
				tmpValue = input.readString();
				builder.curMapName = tmpValue;
				builder.hasCurMapName = true;
				break;
			case 4:
				tmpValue = input.readString();
				builder.curBin = tmpValue;
				builder.hasCurBin = true;
				break;
			case 5:
				tmpIntValue = input.readInt32();
				builder.rootId = tmpIntValue;
				builder.hasRootId = true;
				break;
			case 6:
				tmpIntValue = input.readInt32();
				if (!builder.hasDisplayImageName) {
					builder.hasDisplayImageName = true;
				}
				builder.displayImageName.addElement(new Integer(tmpIntValue));
				break;
			case 7:
				tmpIntValue = input.readInt32();
				builder.defSubmapId = tmpIntValue;
				builder.hasDefSubmapId = true;
				break;
			case 8:
				tmpIntValue = input.readInt32();
				builder.mapSwitchType = tmpIntValue;
				builder.hasMapSwitchType = true;
				break;
			case 9:
				tmpIntValue = input.readInt32();
				if (!builder.hasAccessMapId) {
					builder.hasAccessMapId = true;
				}
				builder.accessMapId.addElement(new Integer(tmpIntValue));
				break;
			case 10:
				tmpValue = input.readString();
				if (!builder.hasAccessMapName) {
					builder.hasAccessMapName = true;
				}
				builder.accessMapName.addElement(tmpValue);
				break;
			case 11:
				tmpValue = input.readString();
				if (!builder.hasAccessMapNameImage) {
					builder.hasAccessMapNameImage = true;
				}
				builder.accessMapNameImage.addElement(tmpValue);
				break;
			case 12:
				tmpIntValue = input.readInt32();
				if (!builder.hasAccessMapDt) {
					builder.hasAccessMapDt = true;
				}
				builder.accessMapDt.addElement(new Integer(tmpIntValue));
				break;
			case 13:
				// npcInfo is read as raw bytes via readByteString rather than as an int or String.
				ByteString tmpByteStringValue = input.readByteString();
				if (!builder.hasNpcInfo) {
					builder.hasNpcInfo = true;
				}
				builder.npcInfo.addElement(tmpByteStringValue);
				break;
			case 14:
				tmpIntValue = input.readInt32();
				if (!builder.hasMonsterId) {
					builder.hasMonsterId = true;
				}
				builder.monsterId.addElement(new Integer(tmpIntValue));
				break;
			case 15:
				tmpValue = input.readString();
				if (!builder.hasMonsterName) {
					builder.hasMonsterName = true;
				}
				builder.monsterName.addElement(tmpValue);
				break;
			case 16:
				tmpValue = input.readString();
				if (!builder.hasMonsterNameImage) {
					builder.hasMonsterNameImage = true;
				}
				builder.monsterNameImage.addElement(tmpValue);
				break;
			case 17:
				tmpIntValue = input.readInt32();
				if (!builder.hasMonsterLevel) {
					builder.hasMonsterLevel = true;
				}
				builder.monsterLevel.addElement(new Integer(tmpIntValue));
				break;
			case 18:
				tmpIntValue = input.readInt32();
				if (!builder.hasLableIndex) {
					builder.hasLableIndex = true;
				}
				builder.lableIndex.addElement(new Integer(tmpIntValue));
				break;
			case 19:
				tmpValue = input.readString();
				if (!builder.hasLableName) {
					builder.hasLableName = true;
				}
				builder.lableName.addElement(tmpValue);
				break;
			case 20:
				tmpIntValue = input.readInt32();
				if (!builder.hasNpcLableIndex) {
					builder.hasNpcLableIndex = true;
				}
				builder.npcLableIndex.addElement(new Integer(tmpIntValue));
				break;
			case 21:
				tmpIntValue = input.readInt32();
				if (!builder.hasDirect) {
					builder.hasDirect = true;
				}
				builder.direct.addElement(new Integer(tmpIntValue));
				break;
			default:
				// Unknown tags are skipped, so extra fields do not stop parsing.
				input.skipField();
			}
			tag = input.readTag();
		}
		// Throws MissingFieldException when the data carried no curMapId tag.
		return new MapInfo(builder);
	}
}
