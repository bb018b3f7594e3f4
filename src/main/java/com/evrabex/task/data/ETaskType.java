/*
 * Task categories, each with a byte code from 1 to 5 and a display label. toString returns the
 * constant name, and getDesc returns the label.
 */
package com.evrabex.task.data;

import com.elvenia.net.io.Comment;

@Comment("任务类型枚举")
public enum ETaskType {

	@Comment("主线")
	PRIMARY(1, "主线"),
	@Comment("支线")
	BRANCH(2, "支线"),
	@Comment("活动")
	ACTIONINE(3, "活动"),
	@Comment("日常")
	EVERYDAY(4, "日常"),
	@Comment("仙盟")
	GUILD(5, "仙盟");
	
	private String abbr;
	private byte value;
	
	private ETaskType(int _value, String _abbr) {
		this.abbr = _abbr;
		// Narrowed to byte; the codes 1 to 5 fit without loss.
		this.value = (byte) _value;
	}
	
	public String toString() {
		return name();
	}
	
	public String getDesc() {
		return abbr;
	}

	public byte value() {
		return value;
	}
}
