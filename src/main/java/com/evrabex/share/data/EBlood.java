/*
 * Four lineages, each with a byte value and a display text that toString returns. The two get
 * methods look a lineage up by value or by text.
 */
package com.evrabex.share.data;

public enum EBlood {
	
	GU_SHEN(1,"古神"),
	
	GU_XIAN(2,"古仙"),
	
	TIAN_MO(3,"天魔"),
	
	GU_YAO(4,"古妖");
	
	private byte value;
	
	private String desc;
	
	EBlood(int _value, String _desc){
		value = (byte)_value;
		desc = _desc;
	}
	
	@Override
	public String toString() {
		return desc;
	}
	
	public byte getValue(){
		return this.value;
	}
	
	/**
	 * Linear search that returns null for an unknown value.
	 */
	public static EBlood get(int _value){
		for(EBlood b : values()){
			if(b.value == _value)
				return b;
		}
		return null;
	}
	
	/**
	 * Returns null when nothing matches.
	 */
	public static EBlood get(String _desc){
		for(EBlood b : values()){
			if(b.desc.equals(_desc))
				return b;
		}
		return null;
	}
}
