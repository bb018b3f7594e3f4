/*
 * Three camps whose toString gives their display text. get(String) maps that text back and returns
 * null when nothing matches.
 */
package com.evrabex.share.data;

public enum ECamp {

	NONE("无"),
	
	XIAN("仙"),
	
	MO("魔");
	
	private String desc;
	
	ECamp(String _desc){
		this.desc = _desc;
	}
	
	@Override
	public String toString() {
		return this.desc;
	}
	
	public static ECamp get(String _desc){
		for(ECamp c : values()){
			if(c.desc.equals(_desc))
				return c;
		}
		return null;
	}
}
