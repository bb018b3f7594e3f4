/*
 * Holds the configured template of an item and turns it into a snapshot for sending out. A
 * concrete subclass supplies the item type, the use effect, a blank or partly filled snapshot
 * through initSnap, and its own handling of abilities in subInit. init stores one shared snapshot
 * that GetSingletonGoodsSnap returns later, while getTGoodsSnap builds a new one on each call.
 * setAbilities tags each ability with templet_id before handing the array to subInit, so
 * templet_id should already be set when it is called.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.elvenia.rpg.ability.AbstractAbility;
import com.evrabex.npc.fun.trade.ECostType;
import com.evrabex.share.ability.GameAbility;
import com.evrabex.share.entity.Fighter;

@Comment("物品数据")
public abstract class TGoods {

	@Comment("物品ID")
	public int				templet_id;

	@Comment("物品名称")
	public String			name;

	@Comment("物品图标")
	public String			goodsIcon;

	public boolean			popTip;

	@Comment("叠加上限")
	public int				maxStack;

	@Comment("物品品质")
	public EGoodsQuality	goodsQuality;

	@Comment("等级限制 >=")
	public int				levelLimit;

	@Comment("是否能够被使用")
	public boolean			canUse;

	@Comment("是否能够被丢弃")
	public boolean			canDrop;

	@Comment("排序优先级")
	public int				sortNumber;

	@Comment("能力列表，需要目标")
	private AbstractAbility[]	abilities;

	@Comment("限制职业，多个职业规则为相加:1,2,4表示3个职业，3表示两种职业")
	public int				occupationLimit;

	@Comment("是否能被销售")
	public boolean			canSale;

	@Comment("PK是否掉落")
	public boolean			pkIsDrop;

	@Comment("是否能交易")
	public boolean			canTrade;

	@Comment("物品掉落概率")
	public int				dropGaiLv;

	@Comment("描述信息")
	public String			description;

	@Comment("物品快照")
	public GoodsSnap		goodsSnap;

	@Comment("花费类型")
	public ECostType		costType;

	@Comment("花费数值")
	public int				costValue;

	@Comment("有效时间（分钟）")
	public int				validTime;
	@Comment("特殊弹框")
	public boolean specialTips;
	/**
	 * Calls initSnap first, so any fields a subclass fills there are kept, and then overwrites the
	 * common ones. If initSnap gives null, only that null is stored. Until this runs,
	 * GetSingletonGoodsSnap returns null.
	 */
	public void init() {
		goodsSnap = this.initSnap();
		if (goodsSnap == null) {
			return;
		}
		goodsSnap.description = description;
		goodsSnap.goodsType = getType();
		if (goodsQuality != null) {
		goodsSnap.goodsQuality = goodsQuality.toString();
		}
		goodsSnap.icon = goodsIcon;
		goodsSnap.validTime = this.validTime;
		goodsSnap.goodsId = templet_id;
		goodsSnap.name = name;
		goodsSnap.canUse = this.canUse;
		goodsSnap.canDrop = this.canDrop;
		if (costType != null) {
			goodsSnap.costType = costType.toString();
		}
		goodsSnap.costValue = costValue;
	}

	/**
	 * Does the same copying as init, but on a fresh object each call. It also copies canSale,
	 * which init leaves at the snapshot's default.
	 */
	public GoodsSnap getTGoodsSnap() {
		GoodsSnap goodsSnap = this.initSnap();
		goodsSnap.description = description;
		goodsSnap.goodsType = getType();
		if (goodsQuality != null) {
			goodsSnap.goodsQuality = goodsQuality.toString();
		}
		goodsSnap.icon = goodsIcon;
		goodsSnap.goodsId = templet_id;
		goodsSnap.name = name;
		goodsSnap.canUse = this.canUse;
		goodsSnap.canSale = this.canSale;
		goodsSnap.canDrop = this.canDrop;
		goodsSnap.validTime = this.validTime;

		if (costType != null) {
			goodsSnap.costType = costType.toString();
		}
		goodsSnap.costValue = costValue;
		return goodsSnap;
	}

	public GoodsSnap GetSingletonGoodsSnap() {
		return goodsSnap;
	}

	public void setAbilities(AbstractAbility[] _abilities) {
		this.abilities = _abilities;
		// Every element must be a GameAbility or the cast throws ClassCastException. subInit is
		// still called when the array is null.
		if (this.abilities != null) {
			for (AbstractAbility ability : this.abilities) {
				((GameAbility) ability).setHostObjectID(this.templet_id);
			}

		}
		this.subInit(this.abilities);
	};

	public AbstractAbility[] getAbilities() {
		return this.abilities;
	}

	public abstract boolean beUsed(Fighter user, Fighter target) throws Exception;

	public abstract void subInit(AbstractAbility[] abstractAbilitys);

	public abstract EGoodsType getType();

	public abstract GoodsSnap initSnap();

};
