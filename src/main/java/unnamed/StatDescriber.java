/*
 * Builds a stat change text in three parts: a direction word, the stat name, and the value, with
 * '%' added for some types.
 */
package unnamed;

/**
 * 属性描述器，用于生成属性变化的文本描述
 */
public final class StatDescriber {

	/** 属性变化描述方法，生成属性变化类型和数值的文本描述 */
	public static StringBuffer describeAttribute(int type, int value) {
		// The value's own sign is still printed, so type 1 with -5 gives "减少力量-5" and type 34 with
		// 5 gives "增加打怪经验获取5%".
		StringBuffer resultBuffer = new StringBuffer();
		switch (type) {
		// The ignore physical and ignore magic defence types get no direction word at all.
		case 30:
		case 31:
			break;
		default:
			if (value > 0) {
				switch (type) {
				// For damage taken, a positive value reads as decrease, so type 22 with 10 gives
				// "减少受到物理伤害10".
				case 22:
				case 23:
					resultBuffer.append("减少");
					break;
				default:
					resultBuffer.append("增加");
					break;
				}
			} else {
				// A value of 0 also reads as decrease.
				resultBuffer.append("减少");
			}
			break;
		}
		switch (type) {
		case 1:/* 力量 */
			resultBuffer.append("力量");
			break;
		case 2:/* 灵力 */
			resultBuffer.append("灵力");
			break;
		case 3:/* 体力 */
			resultBuffer.append("体力");
			break;
		case 4:/* 定力 */
			resultBuffer.append("定力");
			break;
		case 5:/* 身法 */
			resultBuffer.append("身法");
			break;
		case 6:/* 潜力 */
			resultBuffer.append("潜力");
			break;
		case 7:/* 当前气血 */
			resultBuffer.append("当前气血");
			break;
		case 8:/* 当前法力 */
			resultBuffer.append("当前法力");
			break;
		case 9:/* 物理攻击 */
			resultBuffer.append("物理攻击");
			break;
		case 10:/* 法术攻击 */
			resultBuffer.append("法术攻击");
			break;
		case 11:/* 物理防御 */
			resultBuffer.append("物理防御");
			break;
		case 12:/* 法术防御 */
			resultBuffer.append("法术防御");
			break;
		case 13:/* 命中 */
			resultBuffer.append("命中");
			break;
		case 14:/* 闪避 */
			resultBuffer.append("闪避");
			break;
		case 15:/* 物理暴击率 */
			resultBuffer.append("物理暴击率");
			break;
		case 16:/* 法术暴击率 */
			resultBuffer.append("法术暴击率");
			break;
		case 17:/* 封抗 */
			resultBuffer.append("封抗");
			break;
		case 18:/* 速度 */
			resultBuffer.append("速度");
			break;
		case 19:/* 反击 */
			resultBuffer.append("反击");
			break;
		case 20:/* 物理伤害 */
			resultBuffer.append("物理伤害");
			break;
		case 21:/* 法术伤害 */
			resultBuffer.append("法术伤害");
			break;
		case 22:/* 受到物理伤害 */
			resultBuffer.append("受到物理伤害");
			break;
		case 23:/* 受到法术伤害 */
			resultBuffer.append("受到法术伤害");
			break;
		case 24:/* 气血吸收 */
			resultBuffer.append("气血吸收");
			break;
		case 25:/* 法力吸收 */
			resultBuffer.append("法力吸收");
			break;
		case 26:/* 气血上限 */
			resultBuffer.append("气血上限");
			break;
		case 27:/* 法力上限 */
			resultBuffer.append("法力上限");
			break;
		case 28:/* 物暴伤害 */
			resultBuffer.append("物暴伤害");
			break;
		case 29:/* 法暴伤害 */
			resultBuffer.append("法暴伤害");
			break;
		case 30:/* 忽视物防 */
			resultBuffer.append("忽视物防");
			break;
		case 31:/* 忽视法防 */
			resultBuffer.append("忽视法防");
			break;
		case 32:/* 封印命中 */
			resultBuffer.append("封印命中");
			break;
		case 33: /* 毒伤害 */
			resultBuffer.append("毒伤害");
			break;

		case 34:
			resultBuffer.append("打怪经验获取");
			break;

		case 35:
			resultBuffer.append("物攻");
			break;

		case 36:
			resultBuffer.append("法攻");
			break;

		// Types 37 to 40 repeat the names of 11, 12, 27 and 26, but they are shown as percentages
		// below.
		case 37:
			resultBuffer.append("物理防御");
			break;

		case 38:
			resultBuffer.append("法术防御");
			break;

		case 39:
			resultBuffer.append("法力上限");
			break;

		case 40:
			resultBuffer.append("气血上限");
			break;

		case 41:
			resultBuffer.append("毒素抗性");
			break;
		// Unknown types get no name, only the direction word and the value.
		default:
			break;
		}
		// 如果是加成属性，加上‘%’
		resultBuffer.append(value);
		// Only types 33 to 40 get '%', so type 41 prints a bare number.
		switch (type) {
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
			resultBuffer.append('%');
			break;
		default:
			break;
		}
		return resultBuffer;
	}
}
