/*
 * Lists the activity kinds. Each has a number, which ActivityData's XML stores, and a description,
 * which toString returns and ActivityData.readContent matches against. Each also has an icon key,
 * which is empty for some kinds. Lookups are linear scans over values() and return null when
 * nothing matches.
 */
package com.evrabex.activity.data;

public enum EActivityType
{
	/** 每天领取 */
	MEI_TIAN_LING_QU(1, "每天领取", "reward_daily"),
	/** 累计在线时间 */
	LEI_JI_ZAI_XIAN(2, "累计在线时间", "reward_online"),
	/** 连续登录几天 */
	LIAN_XV_DEGN_LU(3, "连续登录几天", "reward_login"),
	/** 升级奖励 */
	SHENG_JI(4, "升级奖励", "reward_levelup"),
	/** 手机绑定 */
	SHOU_JI_BAN_DING(5, "手机绑定", ""),
	/** VIP等级奖励 */
	VIP_DENG_JI(6, "VIP等级奖励", "reward_vip"),
	/** 第一次充值 */
	DI_YI_CHONG_ZHI(7, "第一次充值", "reward_pay"),
	/** 副本通关 */
	FU_BEN_TONGGUAN(8, "副本通关", "reward_stageclean"),
	/** 加入仙盟 */
	JIA_RU_XIAN_MENG(9, "加入仙盟", "reward_guild"),
	/** 累计充值 */
	LEI_JI_CHONG_ZHI(10, "累计充值", ""),
	/** 获得某个道具 */
	HUO_DE_DAO_JU(11, "获得指定道具", ""),
	/** 杀死怪物 */
	SHA_SI_GUAI_WU(12, "杀死怪物", ""),
	/** 打造装备 */
	DA_ZAO_ZHUANG_BEI(13, "打造装备", ""),
	/** 装备强化 */
	STRENGTHEN_EQUIP(14, "装备强化", ""),
	/** 竞技场战斗 */
	ARENA_BATTLE(15, "竞技场战斗", "reward_arena"),
	/** 竞技场排名 */
	ARENA_RANK(16, "竞技场排名", "reward_arena"),
	/** 累计消费 */
	TOTAL_CONSUME(17, "累计消费", ""),
	/** 一次充值 */
	ONCE_RECHARGE(18, "一次充值", ""),
	
	/** 竞技场胜利 */
	ARENA_SUCCESS(19, "竞技场胜利", "reward_arena"),
	/** 描述活动 */
	MIAO_SHU_HUO_DONG(21, "描述活动", ""),
	
	/** cd key活动 */
	CD_KEY(20, "CD_KEY活动", ""),
	
	/**
	 * Numbers are not in declaration order: 21 precedes 20. ordinal() and getValue() therefore
	 * disagree for these constants, so look up by number with get(int).
	 */
	VIP_RESTORAT(22, "vip返还", "");

	
	EActivityType(int status, String desc,String icon)
	{
		this.status = status;
		this.desc = desc;
		this.icon = icon;
	}

	private int		status;
	private String	desc;
	private String  icon;

	/**
	 * Matches the exact description text. A null argument matches nothing and returns null.
	 */
	public static EActivityType get(String desc)
	{
		EActivityType[] et = values();
		for (int i = 0; i < et.length; i++)
		{
			if (et[i].desc.equals(desc))
			{
				return et[i];
			}
		}
		return null;
	}

	/**
	 * Used by ActivityData.from to resolve the XML type attribute.
	 */
	public static EActivityType get(int status)
	{
		EActivityType[] et = values();
		for (int i = 0; i < et.length; i++)
		{
			if (et[i].status == status)
				return et[i];
		}
		return null;
	}

	public int getValue()
	{
		return status;
	}

	public String toString()
	{
		return desc;
	}
	
	public String icon(){
		return icon;
	}

}
