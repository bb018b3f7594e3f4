/*
 * Names which camp a target may belong to, each with a byte value and a display text. get matches
 * the text with equals and returns null for unknown or null text.
 */
package com.evrabex.share.data.enums;

import com.elvenia.net.io.Comment;

@Comment("目标阵营类型")
public enum ETargetCampType {

	ALL(1, "任意"),
	
	ENEMY(2, "敌方"),
	
	PARTNER(3, "友方"),
	
	;
	
	private byte value;
	
	private String desc;
	
	private ETargetCampType(int _value,String _desc){
		value = (byte)_value;
		desc = _desc;
	}
	
	public String toString(){
		return desc;
	}
	
	public byte getValue(){
		return this.value;
	}
	
	public static ETargetCampType get(String _desc){
		for(ETargetCampType camp:values()){
			if(camp.desc.equals(_desc)){
				return camp;
			}
		}
		return null;
	}
	
	
}
