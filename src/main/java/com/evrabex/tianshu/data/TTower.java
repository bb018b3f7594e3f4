/*
 * Persisted per-player tower progress: floors passed, current tower and its pass flag, and today's
 * VIP and remaining free gather counts; init is empty and getSpice returns null.
 */
package com.evrabex.tianshu.data;

import com.evrabex.share.data.IIdentity;

/**
 * 
 * 玩家塔的信息
 *
 */
public class TTower implements IIdentity {

	private static final long serialVersionUID = 1L;
	public long id;
	//玩家id
	public long playerID;
	//过关到第几层
	public int passFloor;
	//当前挑战的塔id
	public int towerId;
	//当前挑战的塔是否已经通关，1表示通关，0表示未通关
	public int isPass;
	//今日vip采集次数
	public int vipGatherTimes;
	//剩余免费采集次数
	public int freeGatherTimes;
	@Override
	public void init() {
		
	}

	@Override
	public String getSpice() {
		return null;
	}

}
