/*
 * Enum of two passive skill kinds, changing player properties or enhancing skill effect, each
 * returning its stored label from toString.
 */
package com.evrabex.skill.entity;

/**
 * @Description 心法对应的被动技能类型
 * 
 */

public enum EPassiveSkillType {
	
	CHANGE_PROPERTY("改变玩家属性"),// 改变玩家属性
	ENHANCE_SKILL("增强技能效果");// 增强技能效果
	
	private String desc;
	
	private EPassiveSkillType(String _desc){
		this.desc = _desc;
	}

	@Override
	public String toString(){
		return this.desc;
	}
	
}
