package com.evrabex.arena.data;

/**
 * 王者争霸挑战次数增加的金钱数
 */
public class ArenaTimesAdd {
	/**次数*/
	public int times;
	/**金钱*/
	public int money;
	/**类型*/
	public int type;
}
