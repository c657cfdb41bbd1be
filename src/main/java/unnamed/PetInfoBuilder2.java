/*
 * Mutable staging object that PetInfo2.parseFrom fills one field at a time, setting each value
 * together with its has-flag. Only petId and hasPetId are public and the rest are package-private,
 * so code outside this package can set only the id before constructing a PetInfo2.
 */
package unnamed;

public final class PetInfoBuilder2 {
	// 宠物玩家ID
	public long petId;
	public boolean hasPetId = false;
	// 宠物昵称
	String petName;
	boolean hasPetName = false;
	// 宠物名称图片
	String petNameImageId;
	boolean hasPetNameImageId = false;
	// 宠物形象ID
	int petAnimiId;
	boolean hasPetAnimiId = false;
	// 宠物等级
	int level;
	boolean hasLevel = false;
	// 宠物品种
	int breed;
	boolean hasBreed = false;
	// 宠物品质
	int quality;
	boolean hasQuality = false;
	// 宠物经验值
	int curExp;
	boolean hasCurExp = false;
	// 到下一级经验
	int upGradeExp;
	boolean hasUpGradeExp = false;
	// 体力值
	int curHp;
	boolean hasCurHp = false;
	// 体力最大值
	int maxHp;
	boolean hasMaxHp = false;
	// 宠物状态
	int petState;
	boolean hasPetState = false;
	// 头像编号
	int headImageIndex;
	boolean hasHeadImageIndex = false;
	// 是否能融合
	boolean integratable = false;
	boolean hasIntegratable = false;
	// 融合子等级
	int integratSubLevel;
	boolean hasIntegratSubLevel = false;
	// 宠物模板ID
	int petTemplateId;
	boolean hasPetTemplateId = false;
	// 融合等级
	int integratLevel;
	boolean hasIntegratLevel = false;

	PetInfoBuilder2() {
		this((byte) 0);
	}

	private PetInfoBuilder2(byte paramByte) {
	}
}
