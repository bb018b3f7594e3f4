/*
 * Holds a player's extra daily and progress counters, several of them stored as strings or
 * serialized byte arrays. The cooldown record is kept twice: coldRecord holds the serialized bytes
 * and coldRecordMap the live LinkedHashMap. setDungeonTimeMap writes both, and init() rebuilds the
 * map from the bytes after loading.
 */
package com.evrabex.player.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.IIdentity;
import com.evrabex.share.util.SQLUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 玩家附加数据.
 */

public class TPlayerAttach implements IIdentity {
	public long playerID;
	/**
	 * 玩家今日遭遇神树变次数(卖萌)
	 */
	public int dayRemainMagicTimes;

	/**
	 * 玩家解锁的形象 Id列表
	 */
	public String expressImgIds;
	/**
	 * 言论解锁时间
	 */
	public Date speakUnlockedTime;
	/**
	 * 形象解锁时间
	 */
	public Date playerUnlockedTime;

	/**
	 * 剩余令牌数
	 */
	public int dungeonToken;
	/**
	 * 已开启普通副本数量。即可以挑战的副本
	 */
	public int passDungeonSingle;
	/**
	 * 已开启精英副本数
	 */
	public int passDungeonCream;
	/**
	 * 已购买体力的次数。每次消耗VIP中对应的价格。
	 */
	public int powerBuyNumber;
	/**
	 * 已购买令牌的次数
	 */
	public int tokenBuyNumber;
	/**
	 * 已经完成的活跃度
	 */
	public int liveness;
	/**
	 * 剩余的副本点体力
	 */
	public int dungeonPower;
	/**
	 * 剩余的特殊体力 [神将，伐暴]
	 */
	public int specialPower;
	/**
	 * 当前活跃度领取过的奖励档次编号。
	 */
	public String livenessReceivedPrizes;
	/**
	 * 玩家摇钱树情况 已摇次数_最后摇时间_当前摇钱树等级_次数
	 */
	public String shakeMoneyTree;
	/**
	 * <pre>
	 * 普通挑战路障剩余次数距激活下一状态的次数
	 * key: 副本编号
	 * value: 刷新时间
	 */
	public byte[] dungeonTime;
	/**
	 * <pre>
	 * 普通挑战路障剩余次数距离激活下一状态的次数
	 * key: 副本编号
	 * value: 刷新时间
	 */
	public HashMap<Integer, Date> dungeonTimeMap;

	
	
	@Comment("好友总行动力")
	public String friendAction;
	
	@Comment("对系统好友做的互动动作次数		对系统祈福#对系统打铁#对系统双休#系统赠送祈福#系统赠送打铁#系统赠送双休")
	public String systemFriendTillage;
	

	@Comment("玩家活跃度完成度")
	public String livenessProgress;
	

	@Comment("界面按钮等级")
	public String openButton;
	/** 冷却周期 */
	@Comment("冷却周期")
	public int coldCycle;
	/** 冷却记录信息 */
	@Comment("冷却记录信息")
	public byte[] coldRecord;
	/** 冷却记录信息 */
	public LinkedHashMap<Integer, Integer> coldRecordMap;
	
	/**
	 * 礼包信息
	 */
	public String gifsPackInfo;
	
	/**
	 * 领取公会奖励
	 */
	public int isReceiveGuildReward;

	
	/**
	 * 引导索引
	 */
	public String guideIndex;
	
	
	/** 火遁次数 */
	public int huoDun;
	/** 水遁次数 */
	public int shuiDun;
	/** 风遁次数 */
	public int fengDun;
	/** 雷遁次数 */
	public int leiDun;
	/** 土遁次数 */
	public int tuDun;
	
	/** 下线时未完成的指引 **/
	public int guideUnComplete;
	
	/** 
	 *  每日在线时长
	 */
	public int dayOnlineTimeMin;
	

	/**
	 * Writes coldRecord and coldRecordMap and leaves dungeonTime and dungeonTimeMap untouched; if
	 * serialization fails, the map is still stored while coldRecord keeps its old bytes.
	 */
	public void setDungeonTimeMap(
			LinkedHashMap<Integer, Integer> _dungeonTimeMap) {
		try {
			this.coldRecord = SQLUtil.blobToBin(_dungeonTimeMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.coldRecordMap = _dungeonTimeMap;
	}
	private LinkedHashMap<Integer, Integer> wrapDsungeonTime() {
		LinkedHashMap<Integer, Integer> dungeonTimeMap = null;
		try {
			byte[] dMap = this.coldRecord;
			// An unchecked cast of the deserialized object; on any exception the trace is printed
			// and null is returned, so coldRecordMap ends up null.
			dungeonTimeMap = (LinkedHashMap<Integer, Integer>) SQLUtil
					.binToBlob(dMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dungeonTimeMap;
	}

	public void init() {
		// Call after coldRecord has been loaded, since this is the only place the map is rebuilt
		// from the bytes.
		coldRecordMap = wrapDsungeonTime();
	}

	@Override
	public String getSpice() {
		return null;
	}

}
