/*
 * Plain holder for one row of the add-magic config: raw strings from the table, plus a map and a
 * list keyed by EFightProperty that nothing in this class fills.
 */
package com.evrabex.goods.data;

import com.evrabex.share.data.enums.EFightProperty;

import java.util.List;
import java.util.Map;

public class EquipAddMagicConfig {
	
	/** 对应表格里的限制等级*/
	public String limitLevel;
	
	/**
	 * 各属性在该位置的概率系数(以下)
	 * */
	public String propertyBet1;
	/**
	 * propertyBet2 to propertyBet10 share the comment above propertyBet1 and, like it, stay
	 * unparsed strings.
	 */
	public String propertyBet2;
	public String propertyBet3;
	public String propertyBet4;
	public String propertyBet5;
	public String propertyBet6;
	public String propertyBet7;
	public String propertyBet8;
	public String propertyBet9;
	public String propertyBet10;
	
	/** 该位置的其他属性值的概率分布*/
	public String probability;
	/** 相邻两属性直接的数组下标差(比如:寒冰伤害(x+1)和寒冰伤害(x+2)和它的数组下标的index的差为1)*/
	public int betweenCount;
	/** 消耗灵石数*/
	public int consumeLingShi;
	
	/** 对应属性的配置表格数据数组*/
	public Map<EFightProperty, int[]> addMagicMap;
	
	/** 属性存在的类别List*/
	public List<EFightProperty> propertyTypeList;
}
