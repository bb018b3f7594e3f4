package com.evrabex.liveness.data;

/**
 * A plain holder with no behaviour. Values are set from outside and are not validated.
 */
public class LivenessDataConfig {
	public int source;//活跃度来源
	public String sourceName;//活跃度名称
	public int actValue;//基础活跃度
	public int livenessXiShuValue;//vip1-vip10依次影响系数
	public int validLevel;//有效等级
	public String unitTip;//计量单位内容
}
