/*
 * Enum of the two harm types, physical and magic, each returning its Chinese label from toString.
 */
package com.evrabex.skill.entity;

/**
 * @Description 伤害类型（物理、法术）
 * 
 */

public enum EHarmType {
	
	PHYSICS("物理"),// 物理
	MAGIC("法术");// 法术
	
	private String desc;
	
	private EHarmType(String _desc){
		this.desc = _desc;
	}

	@Override
	public String toString(){
		return this.desc;
	}

}
