/*
 * Two crystal kinds, each with display text from toString and a byte code, 1 or 2, from getValue.
 */
package com.evrabex.skill.data;

public enum EMentalCrystalType {
    GENERIC("普通", 1),
    GUILD("仙盟", 2);

    private String desc;
    private byte value;

    private EMentalCrystalType(String _desc, int _value) {
        this.desc = _desc;
        this.value = (byte) _value;
    }

    @Override
    public String toString() {
        return desc;
    }

    public byte getValue() {
        return value;
    }
}
