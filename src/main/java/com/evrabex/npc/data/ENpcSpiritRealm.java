/*
 * Three guardian spirit display forms, each with a fixed description that getDesc returns.
 */
package com.evrabex.npc.data;

/**
 * 守护灵表现形态枚举
 */
public enum ENpcSpiritRealm
{
	/**先天之境形态*/
	XIAN_TIAN("先天之境"),
	/**辟谷之境形态*/
	PI_GU("辟谷之境"),
	/**仙魔之境形态*/
	XIAN_MO("仙魔之境");
	
	
	
	
	private String desc;
	
	private ENpcSpiritRealm(String _desc)
	{
		desc = _desc;
	}
	
	public  String getDesc()
	{
		return desc;
	}
	
}
