/*
 * Marks an immediate effect as damage (status false) or healing (status true). get finds a
 * constant by either that boolean or the display text that toString returns.
 */
package com.evrabex.share.data.enums;

public enum EImmdiateType {
	DAMAGE(false, "伤害"), HEALTHY(true, "治疗");

	private boolean status;

	private String desc;

	EImmdiateType(boolean status, String desc) {
		this.status = status;
		this.desc = desc;
	}

	public String toString() {
		return desc;
	}

	public boolean getStatus() {
		return status;
	}

	public static EImmdiateType get(boolean key) {
		for (EImmdiateType bet : values()) {
			if (bet.status == key) {
				return bet;
			}
		}
		return null;
	}

	public static EImmdiateType get(String key) {
		for (EImmdiateType bet : values()) {
			// Interning both strings makes == compare content, so get("治疗") returns HEALTHY. A
			// null key throws NullPointerException.
			if (bet.desc.intern() == key.intern()) {
				return bet;
			}
		}
		return null;
	}
}
