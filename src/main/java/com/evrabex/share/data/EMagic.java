/*
 * Five elements, each with an int from 1 to 5 that getInt returns and a display text that toString
 * returns. No reverse lookup is provided.
 */
package com.evrabex.share.data;

import com.elvenia.net.io.Comment;

@Comment("魔法，或称元素")
public enum EMagic {

	@Comment("金")
	GOLD(1, "金"),

	@Comment("木")
	WOOD(2, "木"),

	@Comment("水")
	WATER(3, "水"),

	@Comment("火")
	FIRE(4, "火"),

	@Comment("土")
	SOIL(5, "土"),
	
	;
	
	private String desc;
	
	private int value;
	
	EMagic(int _value, String _desc){
		desc = _desc;
		value = _value;
	}
	
	@Override
	public String toString() {
		return desc;
	}
	
	public int getInt(){
		return this.value;
	}
}
