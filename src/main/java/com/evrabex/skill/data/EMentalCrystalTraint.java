/*
 * Ranks four grades, with TIAN at tag 4 down to HUANG at tag 1. Each constant overrides excelThan
 * to say whether it ranks strictly above the grade passed in. toString gives the display text, and
 * get maps that text back to a constant.
 */
package com.evrabex.skill.data;

import com.elvenia.net.io.Comment;

@Comment("心法品质")
public enum EMentalCrystalTraint {
    TIAN(4, "天阶") {
        public boolean excelThan(EMentalCrystalTraint _mentalCrystalTrait) {
            // TIAN outranks every argument other than itself, null included.
            if (_mentalCrystalTrait != TIAN) {
                return true;
            }
            return false;
        }
    },
    DI(3, "地阶") {
        public boolean excelThan(EMentalCrystalTraint _mentalCrystalTrait) {
            // Only XUAN and HUANG rank below DI, so DI, TIAN or null give false.
            if (_mentalCrystalTrait == XUAN || _mentalCrystalTrait == HUANG) {
                return true;
            }
            return false;
        }
    },
    XUAN(2, "玄阶") {
        public boolean excelThan(EMentalCrystalTraint _mentalCrystalTrait) {
            if (_mentalCrystalTrait == HUANG) {
                return true;
            }
            return false;
        }
    },
    HUANG(1, "黄阶") {
        public boolean excelThan(EMentalCrystalTraint _mentalCrystalTrait) {
            // HUANG is the lowest grade, so it outranks nothing.
            return false;
        }
    };

    private byte tagValue;
    private String desc;

    private EMentalCrystalTraint(int _tagValue, String _desc) {
        // The tag is narrowed to a byte; the values 1 to 4 used here fit unchanged.
        this.tagValue = (byte) _tagValue;
        this.desc = _desc;
    }

    public byte tagValue() {
        return this.tagValue;
    }

    @Override
    public String toString() {
        return desc;
    }

    /**
     * 根据描述字符串获取枚举值
     */
    public static EMentalCrystalTraint get(String _desc) {
        // Matches desc exactly, so get("地阶") returns DI; text that matches no constant, or null,
        // returns null.
        for (EMentalCrystalTraint mentalCrystalTrait : values()) {
            if (mentalCrystalTrait.desc.equals(_desc)) {
                return mentalCrystalTrait;
            }
        }
        return null;
    }

    public abstract boolean excelThan(EMentalCrystalTraint _mentalCrystalTrait);
}
