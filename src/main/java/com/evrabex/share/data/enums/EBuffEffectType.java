/*
 * Marks a buff as harmful (status false) or beneficial (status true), and toString returns its
 * display text. get finds a constant by either the boolean or the text.
 */
package com.evrabex.share.data.enums;

public enum EBuffEffectType {
	HARMFUL(false, "负面"), BENEFICIAL(true, "增益");
	private boolean status;
	private String desc;

	EBuffEffectType(boolean status, String desc) {
		this.status = status;
		this.desc = desc;
	}

	public String toString() {
		return desc;
	}

	public boolean getStatus() {
		return status;
	}

	public static EBuffEffectType get(boolean key) {
		for (EBuffEffectType bet : values()) {
			if (bet.status == key) {
				return bet;
			}
		}
		return null;
	}

	public static EBuffEffectType get(String key) {
		for (EBuffEffectType bet : values()) {
			// Interning both strings makes == compare content, so get("增益") returns BENEFICIAL. A
			// null key throws NullPointerException.
			if (bet.desc.intern() == key.intern()) {
				return bet;
			}
		}
		return null;
	}
}
