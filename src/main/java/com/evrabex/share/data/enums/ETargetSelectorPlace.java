/*
 * Names where a target is picked from: FRONT_ROW, BACK_ROW or ALL_TARGET. get maps a display text
 * back to its constant and returns null when none matches.
 */
package com.evrabex.share.data.enums;

public enum ETargetSelectorPlace {

	FRONT_ROW("前排"),

	BACK_ROW("后排"),
	
	ALL_TARGET("任意")
	;
	
	private String desc;
	
	private ETargetSelectorPlace(String _desc){
		desc = _desc;
	}
	
	public String toString(){
		return desc;
	}
		
	public static ETargetSelectorPlace get(String _desc){
		for(ETargetSelectorPlace range:values()){
			if(range.desc.equals(_desc)){
				return range;
			}
		}
		return null;
	}
	
}
