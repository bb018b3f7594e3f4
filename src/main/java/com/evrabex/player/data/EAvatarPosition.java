/*
 * Avatar slots, each with a numeric tag and a display name, where get maps a tag back to its slot
 * by scanning all values.
 */
package com.evrabex.player.data;

/**
 * 装备位置信息
 */

public enum EAvatarPosition{
	ACTOR( 1,"身体"),
	HAIR( 2,"发型"),
	HAT( 3,"头盔"),
	CLOTHES( 4,"衣服"),
	ARM( 5,"肩膀"),
	WEAPON( 6,"主手"),
	BODY_BRIGHT( 7,"身体光晕"),
	FOOT_BRIGHT( 8,"脚底光晕"),
	/**
	 * Tag 9 is not used, so get(9) returns null.
	 */
	SHAWL( 10,"披肩"),
	WING( 11,"翅膀"),
	;
	private String desc;
	private int value;
	private EAvatarPosition( int _value,String _desc){
		this.desc=_desc;
		this.value = _value;
	}
	@Override
	public String toString(){
		return desc;
	}
	
	public static EAvatarPosition get(int _value){
		for(EAvatarPosition e:EAvatarPosition.values()){
			if(e.value == _value){
				return e;
			}
		}
		return null;
	}
	
	public int getTag(){
		return value ;
	}
	
}
