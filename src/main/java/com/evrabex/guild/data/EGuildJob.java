/*
 * Guild ranks, each with an integer value from 5 for the top rank down to 0 for a pending
 * applicant, plus a display description. toString returns the description, and the two static get
 * methods look a rank up by description or by value.
 */
package com.evrabex.guild.data;

import com.elvenia.net.io.Comment;

@Comment("仙盟职业信息")
public enum EGuildJob {
	@Comment("盟主")
	HUIZHANG(5, "盟主"),
	@Comment("副盟主")
	FUHUIZHANG(4, "副盟主"),
	@Comment("长老")
	ZHANGLAO(3, "长老"),
	@Comment("执事")
	ZHISHI(2, "执事"),
	@Comment("普通")
	QUNZHONG(1, "普通"),
	@Comment("申请中")
	SHENQINGZHONG(0, "申请中");

	private String job_desc;
	private int value;
	private EGuildJob(int _intValue, String _desc){
		this.value = _intValue;
		this.job_desc = _desc;
	}
	@Override
	public String toString(){
		return job_desc;
	}
	/**
	 * Scans values() in order and returns the first rank whose description equals _desc, or null
	 * when none does.
	 */
	public static EGuildJob get(String _desc){
		for (EGuildJob job : values()) {
			if (job.job_desc.equals(_desc)) {
				return job;
			}
		}
		return null;
	}
	public static EGuildJob get(int _value){
		for (EGuildJob job : values()) {
			if (job.value == _value) {
				return job;
			}
		}
		return null;
	}
	public String getDesc(){
		return job_desc;
	}
	public int getValue(){
		return value;
	}

	/**
	 * Looks up QUNZHONG by its description, then prints its value 1 and the description.
	 */
	public static void main(String[] args) {
		System.out.println(EGuildJob.get("普通").getValue());
		System.out.println(EGuildJob.get("普通").toString());
	}
}
