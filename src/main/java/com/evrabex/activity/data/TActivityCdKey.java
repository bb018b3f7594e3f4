/*
 * Holds one CD key as an IIdentity that is also Serializable: its prefix, status, goods id, and
 * the redeeming player and time. init is empty and getSpice returns null.
 */
package com.evrabex.activity.data;

import com.evrabex.share.data.IIdentity;

import java.io.Serializable;
import java.util.Date;

public class TActivityCdKey implements IIdentity,Serializable
{
	// CDK头部
	public	String		head;
	//cdKey值
	public	String		cdKey;
	//默认 1     0：已经被某人使用
	public	Integer		status;
	//商品ID   对应 竖号id  不是物品ID
	public 	String		goodsId;
	//领取时间
	public	Date		recevieTime;
	//玩家id
	public	long		playerID;
	
	public TActivityCdKey(){
		
	}
	
	@Override
	public void init()
	{
		
	}

	@Override
	public String getSpice()
	{
		return null;
	}

}
