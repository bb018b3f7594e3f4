/*
 * Adds the fields of a passive skill to SkillData: its type, the skill and ability it enhances,
 * and a fight property that an integer value changes, HP unless set otherwise.
 */
package com.evrabex.skill.data;

import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.skill.entity.EPassiveSkillType;

public class PassiveSkillData extends SkillData implements Cloneable{
	/** 被动技能类型 */
	public EPassiveSkillType actionType;
	/** 被强化的技能编号 */
	public int enhanceSkillID;
	/** 被强化的技能能力编号 */
	public int enhanceAbilityID;
	/**属性类型*/
	public EFightProperty propertyType = EFightProperty.HP;
	/**属性改变*/
	public int value;
}
