package com.evrabex.skill.data;

import com.evrabex.npc.data.EMonsterType;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.data.enums.ETargetObjectType;
import com.evrabex.share.data.enums.ETargetSelectorRange;
import com.evrabex.share.data.enums.ETargetStatus;
import com.evrabex.skill.entity.EHarmType;

import java.util.HashMap;

/**
 * Active skill settings. Target filters, cooldown, momentum and one description per crystal grade.
 */
public class ActiveSkillData extends SkillData implements Cloneable{
	/** 技能释放者状态条件选择 */
	public EReleaserStatus releaseStatusCond;
	/** 选择目标的阵营类型 */
	public ETargetCampType targetCamp;
	/** 对目标类型的选择 */
	public ETargetObjectType targetType;
	/** 对目标状态的选择 */
	public ETargetStatus targetStatus;
	/** 对怪物的类型选择 */
	public EMonsterType monsterType;
	/** 选择目标范围 */
	public ETargetSelectorRange range;
	/** 技能伤害类型 （物理、法术、或者无伤害加成） */
	public EHarmType harmType;
	/** 技能冷却回合数 */
	public int coolDownRoundTotal;
	/** 技能动画效果文件 */
	public int animateFileName;
	/** 设置技能效果在一回合内播放几次，即1次、2次、3次，客户端显示用 **/
	public byte animateTime;
	/** 需要气势点数 */
	public short needMomentum;
	/** 消耗气势 */
	public short consumeMomentum;
	/** 使用等级 */
	public int level;
	/** 黄阶描述 */
	public String desc_of_huang;
	/** 玄阶描述 */
	public String desc_of_xuan;
	/** 地阶描述 */
	public String desc_of_di;
	/** 天阶描述 */
	public String desc_of_tian;
	/**位置类型 0：非指定位置；1：指定位置**/
	public String qteType;
	/**基础几率 **/
	public String qteBaseOdds;
	/**增长几率 **/
	public String qteGrowOdds;
	/**某值增加时最大递增 **/
	public String qteMaxOdds;
	/**某值增加百分比 **/
	public String qteAddPercent;
	
	
	/**
	 * Maps a crystal grade to its description. getDesc reads it for any non-null grade.
	 */
	private HashMap<EMentalCrystalTraint, String> descTable;
	
	/**
	 * A null grade falls back to the lowest-grade text.
	 */
	public String getDesc(EMentalCrystalTraint _mentalCrystalTraint) {
		if (_mentalCrystalTraint == null) {
			return desc_of_huang;
		}
		// Filled from the four desc fields at the first call, once the loader has set them.
		if (descTable == null) {
			descTable = new HashMap<EMentalCrystalTraint, String>();
			descTable.put(EMentalCrystalTraint.HUANG, desc_of_huang);
			descTable.put(EMentalCrystalTraint.XUAN, desc_of_xuan);
			descTable.put(EMentalCrystalTraint.DI, desc_of_di);
			descTable.put(EMentalCrystalTraint.TIAN, desc_of_tian);
		}
		return descTable.get(_mentalCrystalTraint);
	}
}
