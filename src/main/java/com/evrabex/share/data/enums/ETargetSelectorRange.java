/*
 * Names how many targets a selector takes: SINGLE, MULTI, ALL, SELF or RANDOM. get maps a display
 * text to its constant and returns null for an unknown text.
 */
package com.evrabex.share.data.enums;

public enum ETargetSelectorRange {
	
	SINGLE("单体"),
	
	MULTI("多目标"),

	ALL("全体"),

	SELF("自身"),
	// 随机N个单元
	RANDOM("随机");
		;
	
	private String desc;
	
	private ETargetSelectorRange(String _desc){
		desc = _desc;
	}
	
	public String toString(){
		return desc;
	}
		
	public static ETargetSelectorRange get(String _desc){
		for(ETargetSelectorRange range:values()){
			if(range.desc.equals(_desc)){
				return range;
			}
		}
		return null;
	}
	
	
	
}
