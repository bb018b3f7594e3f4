/*
 * Enumerates mount types; each carries an int value (1 or 2) from getValue and a display text that
 * toString returns instead of the constant name.
 */
package com.evrabex.pet.data;

import com.elvenia.net.io.Comment;

@Comment("坐骑类型")
public enum EMountType {

	@Comment("普通")
	XING_ZOU(1, "普通"),
	@Comment("飞行")
	FEI_XING(2, "飞行");

	private int value;

	private String desc;

	private EMountType(int _value, String _desc) {
		this.value = _value;
		this.desc = _desc;
	}

	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return desc;
	}
}
