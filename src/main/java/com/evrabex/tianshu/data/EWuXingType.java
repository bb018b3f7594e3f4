/*
 * Five element types, each pairing a numeric code with a display label that toString returns.
 */
package com.evrabex.tianshu.data;

public enum EWuXingType {
	HUO(1, "火"), SHUI(2, "水"), FENG(3, "风"), TU(4, "地"), LEI(5, "雷");

	private int value;
	private String desc;

	EWuXingType(int _value, String _desc) {
		value = _value;
		desc = _desc;
	}
	public String toString(){
		return desc;
	}

	public static int getValue(EWuXingType _wuXingType) {
		for (EWuXingType e : EWuXingType.values()) {
			if (e.value == _wuXingType.value) {
				return e.value;
			}
		}
		return -1;
	}

    /**
     * Linear lookup by code; any code outside 1 to 5 returns null, which request handlers use to
     * reject input.
     */
    public static EWuXingType getEWuXingType(int _value){
        for (EWuXingType e : EWuXingType.values()) {
            if (e.value == _value) {
                return e;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
