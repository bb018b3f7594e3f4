package com.evrabex.dungeon.data;

import com.evrabex.share.RandomBuilder;

/**
 *          辅助信息
 */
public class AuxiliaryInfo {

	/** 副本等级 */
	public int dungeonLevel;
	/** 第一名首通经验 */
	public int firstExp;
	/** 第一名首通元宝 */
	public int firstSkillPoint;
	/** 第二名首通经验 */
	public int secondExp;
	/** 第二名首通元宝 */
	public int secondSkillPoint;
	/**  第三名首通经验 */
	public int thirdExp;
	/** 第三名首通元宝 */
	public int thirdSkillPoint;
	/** 普通经验 */
	public int rewardExp;
	/** 普通元宝数 */
	public int rewardSkillPoint;
	/** 普通铜钱数 */
	public int rewardMoney;
	/** 奖励元宝 */
	public int rewardGold;
	/** 奖励元宝随机概率  1-1000*/
	public int goldOdds;

	/**
	 * 随机元宝
	 * @return 随机概率后的元宝
	 */
	public int rewardGold() {
		// goldOdds is out of 1000. The whole rewardGold is paid when the roll does not exceed
		// goldOdds; otherwise nothing is paid.
		if (RandomBuilder.getInt(1000)<= goldOdds) {
			return rewardGold;
		}
		return 0;
	}

}
