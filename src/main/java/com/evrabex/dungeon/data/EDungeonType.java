/*
 * Lists the two dungeon types, each with a numeric value sent to clients and a display text. get
 * looks a type up by that text and returns null when nothing matches.
 */
package com.evrabex.dungeon.data;

public enum EDungeonType {

	DANREN(1, "单人"),
	JINGYING(2, "精英");

	private int status;

	private String desc;

	EDungeonType(int status, String desc) {
		this.status = status;
		this.desc = desc;
	}

	public int getValue() {
		return status;
	}

	@Override
	public String toString() {
		return desc;
	}

	public static EDungeonType get(String _desc) {
		for (EDungeonType type : values()) {
			if (type.desc.equals(_desc)) {
				return type;
			}
		}
		return null;
	}
}
