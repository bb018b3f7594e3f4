/*
 * Pairs an equip position and a fight property with an integer property value.
 */
package com.evrabex.goods.data;

import com.evrabex.share.data.enums.EFightProperty;

public class StrengthValueConfig {

	public EEquipPosition equipPosition;
	
	public EFightProperty propertyType;
	
	public int equipPropertyValue;
}
