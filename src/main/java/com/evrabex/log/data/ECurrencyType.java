package com.evrabex.log.data;

/** 货币类型: the currency a logged change is in. */
public enum ECurrencyType {
	GOLD, MONEY
}
