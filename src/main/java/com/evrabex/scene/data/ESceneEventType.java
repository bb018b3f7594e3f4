/*
 * Enum of scene event kinds, each paired with a number and a display text that toString returns.
 */
package com.evrabex.scene.data;

public enum ESceneEventType {
	JUQING(1, "剧情"),
	ZIMU(2, "字幕"),
	TEXIAO(3, "特效"),
	DONGZUO(4, "动作"),
	DONGHUA(5, "CG动画");

	private int status;
	private String desc;

	private ESceneEventType(int _status, String _desc) {
		status = _status;
		desc = _desc;
	}

	@Override
	public String toString() {
		return desc;
	}
}
