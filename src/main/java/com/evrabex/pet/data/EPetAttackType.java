/*
 * Enumerates pet attack types with int values 1 to 3 and a display text that toString returns, so
 * printing a constant shows that text rather than its name.
 */
package com.evrabex.pet.data;

import com.elvenia.net.io.Comment;

@Comment("坐骑攻击类型")
public enum EPetAttackType {
	
	@Comment("物攻型")
	WUGONG(1, "物攻型"),
	@Comment("魔攻型")
	MOGONG(2, "魔攻型"),
	@Comment("防御型")
	FANGYU(3, "防御型");

	private int value;

	private String desc;

	private EPetAttackType(int _value, String _desc) {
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
