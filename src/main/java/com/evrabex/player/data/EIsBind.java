/*
 * Bound or unbound flag stored as 1 or 0, where getEIsBindByValue scans the constants and returns
 * null for any other number, such as 2.
 */
package com.evrabex.player.data;

import com.elvenia.net.io.Comment;

@Comment("是否绑定")
public enum EIsBind {
	YES(1,"绑定"),
	NO(0,"未绑定");
	private int status;
	private String desc;
	private EIsBind(int status,String desc){
		this.status=status;
		this.desc=desc;
	}
	public int getValue(){
		return status;
	}
	public static EIsBind getEIsBindByValue(int value){
		for(EIsBind e:EIsBind.values()){
			if(e.getValue()==value){
				return e;
			}
		}
		return null;
	}
	
}
