/*
 * Describes one item stack held by a player, with its slot, count, level and serialized dynamic
 * properties. The location type is kept both as an int value and as an ELocationType:
 * setLocationType writes both, and init() rebuilds the enum from the int and computes spice.
 */
package com.evrabex.player.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.IIdentity;

import java.sql.Timestamp;
import java.util.Date;

/**
 * 玩家包裹数据.
 */

@Comment("玩家包裹数据")
public class TPlayerGrid implements IIdentity {
	/**
	 * 唯一编号.
	 */
	@Comment("唯一编号")
	public long id;
	/**
	 * 玩家ID.
	 */
	@Comment("玩家ID")
	public long playerID;
	/**
	 * 元神ID.
	 */
	@Comment("元神ID")
	public long spiritID;
	/**
	 * 插槽位置.
	 */
	@Comment("插槽位置")
	public int slotNum;
	/**
	 * 物品ID.
	 */
	@Comment("物品ID")
	public int goodsId;
	/**
	 * 物品数量.
	 */
	@Comment("物品数量")
	public int goodsCount;
	/**
	 * 位置类型.
	 */
	@Comment("位置类型")
	private int locationTypeDesc;
	/**
	 * 物品相关的动态属性，如：级别、附灵属性等.
	 */
	@Comment("物品相关的动态属性，如：级别、附灵属性等")
	public byte[] dynamicPropertyDesc;
	/**
	 * 物品等级
	 */
	@Comment("物品等级")
	public int level;
	/**
	 * 记录创建时间
	 */
	@Comment("记录创建时间")
	public Timestamp createTime;
	/**
	 * 记录更新时间
	 */
	@Comment("记录更新时间")
	public Timestamp updateTime;
	
	/**
	 * 位置类型.
	 */
	@Comment("位置类型")
	public ELocationType locationType;
	
	/**
	 * 结束时间
	 */
	@Comment("结束时间")
	public Date endTime;

	public void setLocationType(ELocationType _type) {
		this.locationTypeDesc = _type.getValue();
		this.locationType = _type;
	}

	@Override
	public void init() {
		this.locationType = ELocationType.get(this.locationTypeDesc);
		// spice is "_" followed by playerID modulo 10, so playerID 1234 gives "_4" and a negative
		// playerID such as -1234 gives "_-4"; the static getSpice builds the same string without
		// an instance.
		spice = "_" + playerID % 10;
	}

	public String spice;
	
	public static String getSpice(long playerID) {
		return "_" + playerID % 10;
	}
	@Override
	public String getSpice() {
		return spice;
	}

}
