/*
 * Registry that ties each NPC function type to its handler class, its config (ability) class and
 * the numeric type ID sent to the client in the function entry. FunctionFactory looks a type up by
 * the runtime class of a config object, then creates the handler class reflectively.
 */
package com.evrabex.npc.function;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.quest.ability.QuestAccepter;
import com.elvenia.rpg.quest.ability.QuestPublisher;
import com.evrabex.npc.function.system.ExchangeGoods;
import com.evrabex.npc.function.system.PerfectAccount;
import com.evrabex.npc.function.system.PublishTask;
import com.evrabex.npc.function.system.RecruitPartner;
import com.evrabex.npc.function.system.RewardTask;
import com.evrabex.npc.function.system.Trade;
import com.evrabex.npc.function.system.ability.ExchangeGoodsAbility;
import com.evrabex.npc.function.system.ability.PerfectAccountAbility;
import com.evrabex.npc.function.system.ability.RecruitPartnerAbility;
import com.evrabex.npc.function.system.ability.ShopAbility;

public enum EFunctionType {
	
	/*
	 * 定义功能类型的 枚举元素 时，格式如下：
	 * NAME(xxxx.class, yyyy.class, 0)
	 * NAME			：为枚举名字，即功能的类型名字。
	 * xxxx.class	：为功能的处理类，该类继承于AbstractFunction。
	 * yyyy.class	：为功能的配置类，由于不同的功能有不同的配置数据，所以需要专用的配置类来存储。yyyy.class必须是AbstractAbility的子类。
	 * 0			：为功能操作类型的编号ID，该值必须是唯一的正整数，客户端显示功能文字时需要。
	 */
	
	SHOP			(Trade.class				,ShopAbility.class		,1	),
	PUBLISH_TASK	(PublishTask.class			,QuestPublisher.class	,2	),
	REWARD_TASK		(RewardTask.class			,QuestAccepter.class	,3	),
	MODIFY_ACCOUNT	(PerfectAccount.class		,PerfectAccountAbility.class	,4	),
	EXCHANGE_GOODS	(ExchangeGoods.class		,ExchangeGoodsAbility.class		,5	),
	RECRUIT_PARTNER	(RecruitPartner.class		,RecruitPartnerAbility.class	,6	),
	
	;
	
	/**
	 * The handler class must have a no-argument constructor, because FunctionFactory creates it
	 * with newInstance.
	 */
	private Class<? extends AbstractFunction<? extends AbstractAbility>>	functionClass;
	
	private Class<? extends AbstractAbility>								dataClass;
	
	private int															type;
	
	private EFunctionType(Class<? extends AbstractFunction<? extends AbstractAbility>> _functionClass, Class<? extends AbstractAbility> _dataClass, int _type) {
		functionClass = _functionClass;
		dataClass = _dataClass;
		type = _type;
	}
	
	public Class<? extends AbstractFunction<? extends AbstractAbility>> getFunctionClass() {
		return functionClass;
	}
	
	/**
	 * This number, not the ordinal, is what init copies into the entry's type field.
	 */
	public int getValue() {
		return type;
	}
	
	public Class<? extends AbstractAbility> getDataClass() {
		return dataClass;
	}
	
	/**
	 * Linear scan that compares classes by identity, so only the exact class matches, not a
	 * subclass. If two constants shared a config class, the one declared first would win. An
	 * unregistered class gives null.
	 */
	public static EFunctionType get(Class<? extends AbstractAbility> _dataClass) {
		for (EFunctionType type : values()) {
			if (type.dataClass == _dataClass) {
				return type;
			}
		}
		return null;
	}
	
}
