/*
 * Conditions on a skill's releaser, each with display text from toString and a lookup by that text
 * in get.
 */
package com.evrabex.skill.data;

public enum EReleaserStatus {
    NONE("无"),
    ON_MOUNT("坐骑状态"),
    LOWER_HP(0.15f, "低血状态"),
    WALK("非坐骑状态"),
    HEIGH_HP(0.6f, "高血状态");

    private float value;
    private String desc;

    /**
     * Constants built with this constructor keep value at 0.0f, so getValue gives a nonzero
     * fraction only for LOWER_HP (0.15) and HEIGH_HP (0.6).
     */
    private EReleaserStatus(String _desc) {
    	this.desc = _desc;
    }

    private EReleaserStatus(float _value, String _desc) {
        this.value = _value;
        this.desc = _desc;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        return desc;
    }

    /**
     * 根据描述字符串获取枚举值
     */
    public static EReleaserStatus get(String _desc) {
        // Matches the text exactly; no match, or null, returns null.
        for (EReleaserStatus es : values()) {
            if (es.desc.equals(_desc)) {
                return es;
            }
        }
        return null;
    }
}
