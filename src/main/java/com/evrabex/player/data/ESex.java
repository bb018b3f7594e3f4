/*
 * Sex values keyed by description text, where toString returns that text and get maps it back,
 * returning null when nothing matches exactly.
 */
package com.evrabex.player.data;

import com.elvenia.net.io.Comment;

@Comment("性别")
public enum ESex {
	MALE("男"),
	WOMAN("女"),
	;
	private String desc ;
	private ESex(String _sexDesc){
		desc=_sexDesc;
	}
	@Override
	public String toString(){
		return desc;
	}
	public static ESex get(String _desc){
		for(ESex sex:values()){
			if(sex.desc.equals(_desc)){
				return sex;
			}
		}
		return null;
	}
}
