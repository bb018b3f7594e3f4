/*
 * Two action kinds whose toString gives their Chinese display label.
 */
package com.evrabex.effect.ability;

/**
 * 动作类型
 */
public enum EActionType {
	/** 持续 */
	STATIC("持续"),
	/** 间隔 */
	DYNAMIC("间隔");

	private String desc;

	EActionType(String _desc) {
		this.desc = _desc;
	}

	@Override
	public String toString() {
		return desc;
	}
}
