/*
 * Holds one fight property's base value and its value with the strengthen bonus.
 */
package com.evrabex.goods.entity;

import com.evrabex.share.data.enums.EFightProperty;

public class EquipFightPropertyValue {

	public EFightProperty property;
	/** 当前默认加成 + 强化加成*/
	public int propertyValue;
	/** 默认加成*/
	public int baseValue;
}
