/*
 * Item location kinds coded 0 to 3 with a description each, where get scans the constants in turn
 * and returns null for any code outside that range, such as 4.
 */
package com.evrabex.player.data;

import com.elvenia.net.io.Comment;

@Comment("位置类型")
public enum ELocationType {
	EQUIP(0,"装备栏"),
	BAG(1,"背包栏"),
	SUIT(2,"时装栏"),
	SPIRIT(3,"元神栏");
	private int status;
	private String desc;
	private ELocationType(int status,String desc){
		this.status=status;
		this.desc=desc;
	}
	public int getValue(){
		return status;
	}
	public static ELocationType get(int value){
		for(ELocationType e:ELocationType.values()){
			if(e.getValue()==value){
				return e;
			}
		}
		return null;
	}
}
