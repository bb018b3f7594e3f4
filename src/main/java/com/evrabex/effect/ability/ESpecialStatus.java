/*
 * Lists the special states a lasting effect can place on a fighter: none, sleep, deep sleep,
 * faint, silence, taunt, petrify, damage absorption and cleanse. Each constant's toString returns
 * its Chinese label.
 */
package com.evrabex.effect.ability;

import com.elvenia.net.io.Comment;

/**
 * 持续效果特殊状态
 */
public enum ESpecialStatus {
	/**
	 * 无
	 */
	@Comment("无")
	NONE("无"),
	/**
	 * 睡眠
	 */
	@Comment("睡眠")
	SLEEP("睡眠"),
	/**
	 * 深度睡眠
	 */
	@Comment("深度睡眠")
	DEEP_SLEEP("深度睡眠"),
	/**
	 * 晕厥
	 */
	@Comment("晕厥")
	FAINT("晕厥"),
	/**
	 * 沉默
	 */
	@Comment("沉默")
	SILENCE("沉默"),
	/**
	 * 嘲讽
	 */
	@Comment("嘲讽")
	PROVOKE("嘲讽"),
	/**
	 * 石化
	 */
	@Comment("石化")
	IMMOBILITY("石化"),
	/**
	 * 吸收伤害
	 */
	@Comment("吸收伤害")
	REDUCE_HARM("吸收伤害"),
	/**
	 * 净化
	 */
	@Comment("净化")
	CLEANSE("净化");

	private String desc;

	ESpecialStatus(String _desc) {
		desc = _desc;
	}

	@Override
	public String toString() {
		return desc;
	}
}
