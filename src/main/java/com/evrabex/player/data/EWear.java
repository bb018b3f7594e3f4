/*
 * Wear kinds with a number and a description, where get() returns the number and get(String) finds
 * a kind by description or returns null.
 */
package com.evrabex.player.data;

public enum EWear{
	EQUIP(1,"装备"),
	SUIT(2,"时装"),
	;
	private String desc;
	private int value;
	private EWear( int _value,String _desc){
		desc=_desc;
		value = _value;
	}
	public int get(){
		return value;
	}
	public static EWear get(String value){
		for(EWear e:EWear.values()){
			if(e.desc.equals(value)){
				return e;
			}
		}
		return null;
	}
	@Override
	public String toString(){
		return desc;
	}
}
