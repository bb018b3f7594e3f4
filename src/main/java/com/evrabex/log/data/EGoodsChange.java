package com.evrabex.log.data;

/** 物品变化原因: why a logged goods change happened. */
public enum EGoodsChange {
	USED, DISCARD, SALE, BUY_FOR_MONEY, MAIL, MAKE_EQUIP_USE, MAKE_EQUIP_ADD
}
