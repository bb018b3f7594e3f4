package com.evrabex.liveness.data;

import java.util.Map;

/**
 * vip2Value has no initializer, so it stays null until something assigns it.
 */
public class LivenessFunData {
	public int funId;//功能ID
	public String funName;//功能
	public int level;//有效等级
	public String button;//按钮的文字
	public int button2UI;//按下后开启的UI
	public int base;//基础活跃度
	public String desc;//功能说明
	public int value;//活跃度具体数值
	public Map<Integer, Integer> vip2Value;//vip(1+应索引值+1)对应的活跃度
}
