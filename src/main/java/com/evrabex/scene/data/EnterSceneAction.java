/*
 * Enum of the ways a unit enters a scene, each holding an integer that getValue returns boxed.
 */
package com.evrabex.scene.data;

import com.elvenia.util.EnumManager;

public enum EnterSceneAction implements EnumManager.ValueEnum<Integer>{
	// 登陆
	ACTON_LOGIN(0),
	// 传送
	ACTON_TRANSPORT(1),
	// 复活
	ACTON_REVV(2),
	// 单人副本
	ACTON_SINGLE_DUNGEON(3);

	private final int value;

	private EnterSceneAction(int value) {
		this.value = value;
	}

	@Override
	public Integer getValue() {
		return value;
	}

	/**
	 * Matches against toString, which here is the constant name, so get("ACTON_REVV") gives
	 * ACTON_REVV and any other text gives null.
	 */
	public static EnterSceneAction get(String _desc){
		for (EnterSceneAction enumV : EnterSceneAction.values()) {
			if(enumV.toString().equals(_desc)){
				return enumV;
			}
		}
		return null;
	}
}
