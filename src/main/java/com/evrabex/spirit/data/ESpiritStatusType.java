/*
 * Maps a numeric spirit status to a named constant whose toString gives the display description.
 */
package com.evrabex.spirit.data;

import com.elvenia.net.io.Comment;

@Comment("伙伴状态")
public enum ESpiritStatusType {
	/**战斗*/
	ZHAN_DOU(1, "战斗"),
	/**闲置*/	
	UNUSED(2, "闲置");

	private int status;
	private String desc;

	private ESpiritStatusType(int status, String desc) {
		this.status = status;
		this.desc = desc;
	}

	public int getValue() {
		return status;
	}


	@Override
	public String toString() {
		return this.desc;
	}

	/**
	 * Linear scan over the constants; returns null when no constant matches, for example for value
	 * 3.
	 */
	public static ESpiritStatusType getSpiritStatusTypByValue(int value) {
		for (ESpiritStatusType es : values())
			if (es.getValue() == value) {
				return es;
			}
		return null;
	}
}
