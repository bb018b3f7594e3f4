package com.evrabex.vip.data;

/**
 * 定义VIP功能配置文件当中的每一个vip功能点属性字段。
 * 
 * 
 */
public class VipFunctionConfig {

	/** （1）1、累计充值（元宝） 2、每日摇钱大小 3、购买体力（点） **/
	public String id;

	/** 名称 **/
	public String name;

	/** VIP0 **/
	public String vip0;

	/** VIP1 **/
	public String vip1;

	/** VIP2 **/
	public String vip2;

	/** VIP3 **/
	public String vip3;

	/** VIP4 **/
	public String vip4;

	/** VIP5 **/
	public String vip5;

	/**
	 * Fields must stay public Strings, because the loader sets each one by reflection from the XML
	 * attribute with the same name.
	 */
	public String vip6;

	public String vip7;

	public String vip8;

}
