/*
 * Enum of map types, each with a short display text. toString returns that text and get maps it
 * back to the constant.
 */
package com.evrabex.scene.data;

import com.g2d.annotation.Property;

@Property("地图类型")
public enum ESceneType {
	@Property("城镇地图")
	CITY("城镇"),

	@Property("世界地图")
	WORLD("中立"),

	@Property("副本地图")
	DUNGEON("副本"),

	@Property("阵营战地图")
	CAMP("阵营"),

	@Property("首领战地图")
	BOSS("首领"),

	@Property("仙盟洞府")
	MANSION("洞府"),

	@Property("个人地图，玩家间互不可见")
	PERSIONAL("个人");

	private String desc;

	private ESceneType(String _desc) {
		desc = _desc;
	}
	
	@Override
	public String toString() {
		return desc;
	}
	
	/**
	 * Linear scan comparing the stored texts: get("副本") gives DUNGEON, while an unknown text or
	 * null gives null.
	 */
	public static ESceneType get(String _desc){
		for (ESceneType enumV : ESceneType.values()) {
			if(enumV.desc.equals(_desc)){
				return enumV;
			}
		}
		return null;
	}
}
