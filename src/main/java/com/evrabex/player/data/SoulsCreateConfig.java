package com.evrabex.player.data;

/**
 * 经验魂魄配置数据
 */
public class SoulsCreateConfig {
	
	public int level;
	public String name;
	public int exp;
	public float elementary;//初级
	public float center;//中级
	public float batter;//高级
	public float max;//顶级
	
	public float makeUp;
	public int makeUpExp;//补助经验
	public int bigMoney;//升阶给的银币
	public int money;//提炼消费的银币
}
