package com.evrabex.goods.data;

/**
 * <p>
 * 被定义的道具描述 包括道具
 * </p>
 */

public abstract class TNoEquip extends TGoods
{

}
