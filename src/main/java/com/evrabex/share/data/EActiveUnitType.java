/*
 * Kinds of active units, each with an integer tag numbered 1 to 6 in declaration order.
 */
package com.evrabex.share.data;

import com.elvenia.net.io.Comment;

@Comment("活动对象类型")
public enum EActiveUnitType {
	
	PLAYER(1),
	NORMAL_NPC(2),
	MONSTER(3),
	MOUNT(4),
	SPIRIT(5),
	VIRTUAL_PLAYER(6),
	;
	
	public int tagValue;
	
	EActiveUnitType(int _tagValue){
		this.tagValue = _tagValue;
	}
}
