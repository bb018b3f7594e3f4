/*
 * Plain data holder for treasure-hunt settings: hunt count, member daily contribution requirement
 * and contribution added.
 */
package com.evrabex.guild.data;

public class HuntTreasure {

	public int huntTime;		// 可寻宝次数
	public int need_daliy_ctn;	//会员每日贡献值
	public int contribution;	// 增加贡献值
}
