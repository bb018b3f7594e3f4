/*
 * Marks a skill as active or passive, with display text from toString and a byte code, 1 or 2,
 * from value. The get method maps the display text back to a constant.
 */
package com.evrabex.skill.data;

public enum ESkillType {
    ACTIVE(1, "主动"),
    PASSIVE(2, "被动");

    private String desc;
    private byte tagValue;

    private ESkillType(int _tagValue, String _desc) {
        tagValue = (byte) _tagValue;
        desc = _desc;
    }

    @Override
    public String toString() {
        return desc;
    }

    public byte value() {
        return tagValue;
    }

    /**
     * 根据描述获取类型枚举
     */
    public static ESkillType get(String _desc) {
        // Matches desc exactly, so get("被动") returns PASSIVE; any other text, null included,
        // returns null.
        for (ESkillType st : values()) {
            if (st.desc.equals(_desc)) {
                return st;
            }
        }
        return null;
    }
}
