package com.evrabex.spirit.data;

/**
 * 元神 升到下级需要的经验
 * 
 */
public class SpiritLevelUpExp{
	
	/**等级*/
	public int level;
	
	/**升级需要经验*/
	public int exp;
}
