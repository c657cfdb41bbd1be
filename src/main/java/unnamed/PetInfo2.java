/*
 * Pet summary message with a required long id and sixteen optional scalar fields, numbered 1 to
 * 17, covering names, images, level, experience, hit points, state and fusion data. parseFrom
 * decodes tags into a PetInfoBuilder2. The private constructor throws MissingFieldException if the
 * id never arrived, and otherwise copies every value together with its has-flag.
 * getSerializedSize, writeTo and toString consult the same has-flags in the same field order, so a
 * new field must be added to all three as well as to parseFrom and the builder. Getters ignore the
 * flags and return Java defaults for unset fields.
 */
package unnamed;

import java.io.IOException;

public final class PetInfo2 extends AbstractMessage {
	/**
	 * PetInfo 协议消息，字段由 PetInfoBuilder2 填充，实现了序列化、反序列化及 getter 方法
	 */

	private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();
	// 玩家宠物id
	private final long petId;
	// 宠物名称
	private final String petName;
	/**
	 * Each has-flag records whether its field was actually received; when the flag is false, the
	 * value beside it is Java's default (null, 0 or false).
	 */
	private final boolean hasPetName;
	// 宠物名图片id
	private final String petNameImageId;
	private final boolean hasPetNameImageId;
	// 宠物形象id
	private final int petAnimiId;
	private final boolean hasPetAnimiId;
	// 宠物等级
	private final int level;
	private final boolean hasLevel;
	// 宠物品种
	private final int breed;
	private final boolean hasBreed;
	// 宠物品质
	private final int quality;
	private final boolean hasQuality;
	// 宠物进度
	private final int curExp;
	private final boolean hasCurExp;
	// 宠物升级经验
	private final int upGradeExp;
	private final boolean hasUpGradeExp;
	// 宠物当前HP
	private final int curHp;
	private final boolean hasCurHp;
	// 宠物最大HP
	private final int maxHp;
	private final boolean hasMaxHp;
	// 宠物状态
	private final int petState;
	private final boolean hasPetState;
	// 头像编号
	private final int headImageIndex;
	private final boolean hasHeadImageIndex;
	// 宠物是否能融合
	private final boolean integratable;
	private final boolean hasIntegratable;
	// 宠物融合子等级
	private final int integratSubLevel;
	private final boolean hasIntegratSubLevel;
	// 宠物模板id
	private final int petTemplateId;
	private final boolean hasPetTemplateId;
	// 宠物融合等级
	private final int integratLevel;
	private final boolean hasIntegratLevel;

	public PetInfo2(PetInfoBuilder2 paramBuild) {
		this(paramBuild, (byte) 0);
	}

	public static PetInfoBuilder2 newBuilder() {
		return new PetInfoBuilder2();
	}

	private PetInfo2(PetInfoBuilder2 paramBuild, byte paramByte) {
		// petId is the only required field; a builder with hasPetId false is refused even though
		// its petId reads 0.
		if ((!(paramBuild.hasPetId))) {
			throw new MissingFieldException(
					"Not all required fields were included, "
							+ " petID:" + paramBuild.hasPetId
							+ ", all fields that are false are mandatory but were not added");
		}
		this.petId = paramBuild.petId;
		// Values and flags are copied in pairs; dropping a flag copy would silently stop that
		// field from being sized, written or printed.
		this.petName = paramBuild.petName;
		this.hasPetName = paramBuild.hasPetName;
		this.petNameImageId = paramBuild.petNameImageId;
		this.hasPetNameImageId = paramBuild.hasPetNameImageId;
		this.petAnimiId = paramBuild.petAnimiId;
		this.hasPetAnimiId = paramBuild.hasPetAnimiId;
		this.level = paramBuild.level;
		this.hasLevel = paramBuild.hasLevel;
		this.breed = paramBuild.breed;
		this.hasBreed = paramBuild.hasBreed;
		this.quality = paramBuild.quality;
		this.hasQuality = paramBuild.hasQuality;
		this.curExp = paramBuild.curExp;
		this.hasCurExp = paramBuild.hasCurExp;
		this.upGradeExp = paramBuild.upGradeExp;
		this.hasUpGradeExp = paramBuild.hasUpGradeExp;
		this.curHp = paramBuild.curHp;
		this.hasCurHp = paramBuild.hasCurHp;
		this.maxHp = paramBuild.maxHp;
		this.hasMaxHp = paramBuild.hasMaxHp;
		this.petState = paramBuild.petState;
		this.hasPetState = paramBuild.hasPetState;
		this.headImageIndex = paramBuild.headImageIndex;
		this.hasHeadImageIndex = paramBuild.hasHeadImageIndex;
		this.integratable = paramBuild.integratable;
		this.hasIntegratable = paramBuild.hasIntegratable;
		this.integratSubLevel = paramBuild.integratSubLevel;
		this.hasIntegratSubLevel = paramBuild.hasIntegratSubLevel;
		this.petTemplateId = paramBuild.petTemplateId;
		this.hasPetTemplateId = paramBuild.hasPetTemplateId;
		this.integratLevel = paramBuild.integratLevel;
		this.hasIntegratLevel = paramBuild.hasIntegratLevel;
	}

	public final long getPetId() {
		return this.petId;
	}

	/**
	 * Returns null when tag 2 never arrived, because the getter does not consult hasPetName.
	 */
	public final String getPetName() {
		return this.petName;
	}

	public final String getPetNameImageId() {
		return this.petNameImageId;
	}

	public final int getPetAnimiId() {
		return this.petAnimiId;
	}

	/**
	 * Like the other int getters, returns 0 for an unset field, which cannot be told apart here
	 * from a received 0.
	 */
	public final int getLevel() {
		return this.level;
	}

	public final int getBreed() {
		return this.breed;
	}

	public final int getQuality() {
		return this.quality;
	}

	public final int getCurExp() {
		return this.curExp;
	}

	public final int getUpGradeExp() {
		return this.upGradeExp;
	}

	public final int getCurHp() {
		return this.curHp;
	}

	public final int getMaxHp() {
		return this.maxHp;
	}

	public final int getPetState() {
		return this.petState;
	}

	public final int getHeadImageIndex() {
		return this.headImageIndex;
	}

	/**
	 * Returns false both when the flag is unset and when false was received.
	 */
	public final boolean getIntegratable() {
		return this.integratable;
	}

	public final int getIntegratSubLevel() {
		return this.integratSubLevel;
	}

	public final int getPetTemplateId() {
		return this.petTemplateId;
	}

	public final int getIntegratLevel() {
		return this.integratLevel;
	}

	@Override
	public final String toString() {
		// The id is printed unconditionally, and every other field appears only when its has-flag
		// is set, so the output names the same fields that sizing and writing include.
		String str = getClass().getName() + "(" + "petID" + " = "
				+ this.petId + "   ";
		if (this.hasPetName) {
			str = str + "petName" + " = " + this.petName + "   ";
		}
		if (this.hasPetNameImageId) {
			str = str + "petNameImageID" + " = "
					+ this.petNameImageId + "   ";
		}
		if (this.hasPetAnimiId) {
			str = str + "petAnimiID" + " = " + this.petAnimiId
					+ "   ";
		}
		if (this.hasLevel) {
			str = str + "level" + " = " + this.level + "   ";
		}
		if (this.hasBreed) {
			str = str + "breed" + " = " + this.breed + "   ";
		}
		if (this.hasQuality) {
			str = str + "quality" + " = " + this.quality + "   ";
		}
		if (this.hasCurExp) {
			str = str + "curExp" + " = " + this.curExp + "   ";
		}
		if (this.hasUpGradeExp) {
			str = str + "upGradeExp" + " = " + this.upGradeExp
					+ "   ";
		}
		if (this.hasCurHp) {
			str = str + "curHp" + " = " + this.curHp + "   ";
		}
		if (this.hasMaxHp) {
			str = str + "maxHp" + " = " + this.maxHp + "   ";
		}
		if (this.hasPetState) {
			str = str + "petState" + " = " + this.petState + "   ";
		}
		if (this.hasHeadImageIndex) {
			str = str + "headImageIndex" + " = "
					+ this.headImageIndex + "   ";
		}
		if (this.hasIntegratable) {
			str = str + "integratable" + " = " + this.integratable
					+ "   ";
		}
		if (this.hasIntegratSubLevel) {
			str = str + "integratSubLevel" + " = "
					+ this.integratSubLevel + "   ";
		}
		if (this.hasPetTemplateId) {
			str = str + "petTemplateID" + " = " + this.petTemplateId
					+ "   ";
		}
		if (this.hasIntegratLevel) {
			str = str + "integratLevel" + " = "
					+ this.integratLevel + "   ";
		}
		str = str + ")";
		return str;
	}

	@Override
	protected final int getSerializedSize() {
		int i = 0;
		// The id is always counted, because writeTo always writes it.
		i += RepeatedSizes.longSize(1, this.petId);
		if (this.hasPetName) {
			i += CodedSizes.stringSize(2, this.petName);
		}
		if (this.hasPetNameImageId) {
			i += CodedSizes.stringSize(3, this.petNameImageId);
		}
		// j is shared by all the int fields below, and each branch assigns it before testing the
		// sign.
		int j;
		if (this.hasPetAnimiId) {
			j = this.petAnimiId;
			// Negative ints cost a flat 10 bytes after the tag; for example, petAnimiId -1 adds
			// varintSize(makeTag(4, 0)) + 10, while 3 adds varintSize(makeTag(4, 0)) +
			// varintSize(3).
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(4, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10;
			}
		}
		if (this.hasLevel) {
			j = this.level;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(5, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 10;
			}
		}
		if (this.hasBreed) {
			j = this.breed;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(6, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(6, 0)) + 10;
			}
		}
		if (this.hasQuality) {
			j = this.quality;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(7, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(7, 0)) + 10;
			}
		}
		if (this.hasCurExp) {
			j = this.curExp;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(8, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(8, 0)) + 10;
			}
		}
		if (this.hasUpGradeExp) {
			j = this.upGradeExp;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(9, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(9, 0)) + 10;
			}
		}
		if (this.hasCurHp) {
			j = this.curHp;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(10, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(10, 0)) + 10;
			}
		}
		if (this.hasMaxHp) {
			j = this.maxHp;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(11, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(11, 0)) + 10;
			}
		}
		if (this.hasPetState) {
			j = this.petState;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(12, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(12, 0)) + 10;
			}
		}
		if (this.hasHeadImageIndex) {
			j = this.headImageIndex;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(13, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(13, 0)) + 10;
			}
		}
		if (this.hasIntegratable) {
			boolean bool = this.integratable;
			// A boolean is charged one byte after the tag whatever its value, so the bool local
			// does not affect the total.
			i += CodedSizes.varintSize(WireFormat.makeTag(14, 0)) + 1;
		}
		if (this.hasIntegratSubLevel) {
			j = this.integratSubLevel;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(15, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(15, 0)) + 10;
			}
		}
		if (this.hasPetTemplateId) {
			j = this.petTemplateId;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(16, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(16, 0)) + 10;
			}
		}
		// Field 17 ends the walk; its number must stay in step with writeInt(17, ...) and with
		// case 17 in parseFrom.
		if (this.hasIntegratLevel) {
			j = this.integratLevel;
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(17, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(17, 0)) + 10;
			}
		}
		return i;
	}

	@Override
	protected final void writeTo(CodedOutput paramm) throws IOException {
		// Fields are written in ascending number order, mirroring getSerializedSize; petId goes
		// out without a flag check because construction guarantees it was set.
		paramm.writeLong(1, this.petId);
		if (this.hasPetName) {
			paramm.writeString(2, this.petName);
		}
		if (this.hasPetNameImageId) {
			paramm.writeString(3, this.petNameImageId);
		}
		if (this.hasPetAnimiId) {
			paramm.writeInt(4, this.petAnimiId);
		}
		if (this.hasLevel) {
			paramm.writeInt(5, this.level);
		}
		if (this.hasBreed) {
			paramm.writeInt(6, this.breed);
		}
		if (this.hasQuality) {
			paramm.writeInt(7, this.quality);
		}
		if (this.hasCurExp) {
			paramm.writeInt(8, this.curExp);
		}
		if (this.hasUpGradeExp) {
			paramm.writeInt(9, this.upGradeExp);
		}
		if (this.hasCurHp) {
			paramm.writeInt(10, this.curHp);
		}
		if (this.hasMaxHp) {
			paramm.writeInt(11, this.maxHp);
		}
		if (this.hasPetState) {
			paramm.writeInt(12, this.petState);
		}
		if (this.hasHeadImageIndex) {
			paramm.writeInt(13, this.headImageIndex);
		}
		if (this.hasIntegratable) {
			// The only boolean field goes through writeBool, and its size was counted as a single
			// byte.
			paramm.writeBool(14, this.integratable);
		}
		if (this.hasIntegratSubLevel) {
			paramm.writeInt(15, this.integratSubLevel);
		}
		if (this.hasPetTemplateId) {
			paramm.writeInt(16, this.petTemplateId);
		}
		if (this.hasIntegratLevel) {
			paramm.writeInt(17, this.integratLevel);
		}
		paramm.flush();
	}

	public static PetInfo2 parseFrom(byte[] paramArrayOfByte)
			throws IOException {
		ExtensionRegistry localk = extensionRegistry;
		int i = 0;
		CodedInput localn = new ByteArrayCodedInput(
				paramArrayOfByte, localk);
		// readTag is called once before the loop and again at the end of each pass; the loop stops
		// when it returns zero or less.
		i = localn.readTag();
		PetInfoBuilder2 localo = new PetInfoBuilder2();
		while (i > 0) {
			// Each value is matched directly with a field number from 1 to 17; a repeated number
			// overwrites the earlier value, so the last occurrence wins.
			switch (i) {
			case 1:
				// 宠物ID
				localo.petId = localn.readLong();
				localo.hasPetId = true;
				break;
			case 2:
				// 宠物名称
				localo.petName = localn.readString();
				localo.hasPetName = true;
				break;
			case 3:
				// 宠物名称图片
				localo.petNameImageId = localn.readString();
				localo.hasPetNameImageId = true;
				break;
			case 4:
				// 宠物形象编号
				localo.petAnimiId = localn.readInt();
				localo.hasPetAnimiId = true;
				break;
			case 5:
				// 等级
				localo.level = localn.readInt();
				localo.hasLevel = true;
				break;
			case 6:
				// 宠物品种
				localo.breed = localn.readInt();
				localo.hasBreed = true;
				break;
			case 7:
				// 宠物品质
				localo.quality = localn.readInt();
				localo.hasQuality = true;
				break;
			case 8:
				// 当前经验
				localo.curExp = localn.readInt();
				localo.hasCurExp = true;
				break;
			case 9:
				// 升级经验
				localo.upGradeExp = localn.readInt();
				localo.hasUpGradeExp = true;
				break;
			case 10:
				// 当前体力值
				localo.curHp = localn.readInt();
				localo.hasCurHp = true;
				break;
			case 11:
				// 最大体力值
				localo.maxHp = localn.readInt();
				localo.hasMaxHp = true;
				break;
			case 12:
				// 状态
				localo.petState = localn.readInt();
				localo.hasPetState = true;
				break;
			case 13:
				// 头像编号
				localo.headImageIndex = localn.readInt();
				localo.hasHeadImageIndex = true;
				break;
			case 14:
				// 是否可以融合
				localo.integratable = localn.readBool();
				localo.hasIntegratable = true;
				break;
			case 15:
				// 融合子等级
				localo.integratSubLevel = localn.readInt();
				localo.hasIntegratSubLevel = true;
				break;
			case 16:
				// 宠物模板ID
				localo.petTemplateId = localn.readInt();
				localo.hasPetTemplateId = true;
				break;
			case 17:
				// 宠物融合等级
				localo.integratLevel = localn.readInt();
				localo.hasIntegratLevel = true;
				break;
			default:
				// Unknown numbers, including any above 17, are skipped and leave the builder
				// untouched.
				localn.skipField();
				break;
			}
			i = localn.readTag();
		}
		// Throws MissingFieldException here when no tag-1 value appeared.
		PetInfo2 localbj = new PetInfo2(localo);
		return localbj;
	}
}
