/*
 * Quality grades 1 to 4 with descriptions, where GetQuality looks a grade up by its number.
 */
package com.evrabex.player.data;

public enum QualityEnum{
	DI_JI(1,"低级"),
	ZHONG_JI(2,"中级"),
	GAO_JI(3,"高级"),
	DING_JI(4,"顶级");
	private int status;
	private String desc;
	private QualityEnum(int status,String desc){
		this.status=status;
		this.desc=desc;
	}
	public int getValue(){
		return status;
	}
	public static QualityEnum GetQuality(int value){
		for(QualityEnum e:QualityEnum.values()){
			if(e.getValue()==value){
				return e;
			}
		}
		return null;
	}
	
	/**
	 * 文件配置枚举自定义,转化为枚举
	 */
	@Override
	public String toString(){
		return desc;
	}
	/**
	 * Matches the same text that toString returns, so a grade sent as text can be read back, and
	 * unknown text gives null.
	 */
	public static QualityEnum get(String _desc){
		for(QualityEnum qe:QualityEnum.values()){
			if(qe.desc.equals(_desc)){
				return qe;
			}
		}
		return null;
	}
}
