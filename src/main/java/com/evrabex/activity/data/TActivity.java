/*
 * Records one player's claim of one activity node, with the claim time and condition, as an
 * IIdentity. init is empty and getSpice returns null.
 */
package com.evrabex.activity.data;

import com.evrabex.share.data.IIdentity;

import java.util.Date;

public class TActivity implements IIdentity {

	private static final long serialVersionUID = 937583712108985369L;

	public long id;
	
	public long activityID; // 活动编号
	
	public int 		nodeID; // 活动节点

	public Date receivedRewardTime;//领取时间
	
	public String cond;



	public String condValue;

	public long playerId; // 活动领奖玩家ID

	@Override
	public void init() {

	}

	@Override
	public String getSpice() {
		return null;
	}

}
