/*
 * Names the kinds of object a target may be, each with a display text. get returns the constant
 * whose text equals the argument, or null if none does.
 */
package com.evrabex.share.data.enums;

public enum ETargetObjectType {

	ALL("所有"),

	PLAYER("玩家"),

	YUAN_SHEN("元神"),

	MONSTER("怪物"),
	
	ZUO_JI("坐骑"),


	;

	private String desc;

	private ETargetObjectType(String _desc) {

		desc = _desc;
	}

	public String toString() {
		return desc;
	}

	public static ETargetObjectType get(String _desc) {
		for (ETargetObjectType es : values()) {
			if (es.desc.equals(_desc)) {
				return es;
			}
		}
		return null;
	}
}
