package com.evrabex.goods.data;

/**
 * 附灵类型配置表对应的数据项
 */
public class AddMagicTypeConfig {

	
	/** 附灵类型id*/
	public int id;
	
	/** 附灵类型 */
	public EAddMagicType addMagicType;
	
	/** 随机概率分布 */
	public String probability;
	
	/** 对应的免费附灵次数*/
	public int freeTimes;
}
