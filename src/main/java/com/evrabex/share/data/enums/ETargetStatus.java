/*
 * Names target states (ON_MOUNT, ALIVE, DEAD, COMPOUND), each with a display text. get looks a
 * constant up by that text and returns null if none matches.
 */
package com.evrabex.share.data.enums;

public enum ETargetStatus {

	ON_MOUNT("乘骑"),

	ALIVE("活着"),

	DEAD("死亡"),

	COMPOUND("合体")

	;

	private String desc;

	private ETargetStatus(String _desc) {

		desc = _desc;
	}

	public String toString() {
		return desc;
	}

	public static ETargetStatus get(String _desc) {
		for (ETargetStatus es : values()) {
			if (es.desc.equals(_desc)) {
				return es;
			}
		}
		return null;
	}
}
