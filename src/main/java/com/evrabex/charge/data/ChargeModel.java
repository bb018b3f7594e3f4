/*
 * Plain holder for one charge mode parsed by Charge.initChargeModeMap; every value stays as
 * trimmed text, and toPrint joins labelled fields without separators.
 */
package com.evrabex.charge.data;

public class ChargeModel {
	/** 充值方式ID */
	public String id;
	/** 充值方式名称 */
	public String name;
	/** 充值方式类型 
	 * 	<1：选择固定面额方式 
	 *  2：手动输入面额方式>
	 * */
	public String type;
	/** 充值方式图标 */
	public String icon;
	/** 充值方式URL */
	public String url;
	/** 充值方式参数 */
	public String params;
	/** 接口是否需要返回 */
	public String need_return;
	
	public String toPrint(){
		return "id:" + id +"name:" + name + "type:" + type + "icon:" + icon + "url:" + url + "params:" + params + "need_return:" + need_return;
	}
}
