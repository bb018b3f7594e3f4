/*
 * Enumerates eight displayable pet attributes numbered 1 to 8; PetSnap.visibleList carries these
 * plain numbers, as its annotation says, rather than the constants.
 */
package com.evrabex.pet.data;

import com.elvenia.net.io.Comment;

public enum EVisibleAttribute {
	
	@Comment("物攻")
	PHYSICS_ATTACK(1, "物攻"),
	@Comment("物防")
	PHYSICS_DEFENSE(2, "物防"),
	@Comment("魔攻")
	MAGIC_ATTACK(3, "魔攻"),
	@Comment("魔防")
	MAGIC_DEFENSE(4, "魔防"),
	@Comment("闪避")
	DODGE(5, "闪避"),
	@Comment("命中")
	HIT(6, "命中"),
	@Comment("速度")
	SPEED(7, "速度"),
	CRIT(8, "暴击");

    private int value;

    private String desc;

    EVisibleAttribute(int _value, String _desc) {
        this.value = _value;
        this.desc = _desc;
    }

    /**
     * This number is what a visibleList entry must equal to refer to this attribute, while
     * toString gives the display text.
     */
    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return desc;
    }
}
