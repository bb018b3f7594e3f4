/*
 * Four suit slots, each with a byte value and a label shown by toString.
 */
package com.evrabex.goods.data;

public enum ESuitPosition {
	HEAD((byte)0, "头冠"),
	CLOTHES((byte)1, "衣服"),
	WEAPON((byte)2, "武器"),
	WING((byte)3, "翅膀"),
	;
	
	private String desc;
	private byte value;
	
	private ESuitPosition(byte _value,String _desc){
		desc = _desc;
		value = _value;
	}
	
	/**
	 * Both lookups are instance methods, so they are called on an existing constant: HEAD.get(2)
	 * returns WEAPON, and no match gives null.
	 */
	public ESuitPosition get(int _value){
		for(ESuitPosition e : ESuitPosition.values()){
			if(e.value == _value){
				return e;
			}
		}
		return null;
	}
	
	public ESuitPosition get(String _desc){
		for(ESuitPosition e : ESuitPosition.values()){
			if(e.desc.equals(_desc)){
				return e;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		return desc;
	}
	
	public byte getValue() {
		return value;
	}
}
