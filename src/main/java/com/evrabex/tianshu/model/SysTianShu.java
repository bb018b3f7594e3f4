/*
 * Wraps one TTianShu record together with a two-level map of TTianShuSlotNum entries, both levels
 * keyed by Integer. getWuXing and getOpenPage read tianShuType and openPage straight from the
 * record.
 */
package com.evrabex.tianshu.model;

import com.evrabex.tianshu.data.TTianShu;
import com.evrabex.tianshu.data.TTianShuSlotNum;

import java.util.HashMap;
import java.util.Map;

public class SysTianShu {
	private TTianShu tianShu;
	private Map<Integer, Map<Integer, TTianShuSlotNum>> tianShuSlotNumMap;

	public SysTianShu(TTianShu _tianShu) {
		// The map starts empty rather than null, and the getter hands out this same map, so
		// callers fill it in place.
		this.tianShuSlotNumMap = new HashMap<Integer, Map<Integer, TTianShuSlotNum>>();
		this.tianShu = _tianShu;
	}

	public int getWuXing() {
		return this.tianShu.tianShuType;
	}

	public int getOpenPage() {
		return this.tianShu.openPage;
	}

	public final TTianShu getTianShu() {
		return tianShu;
	}

	public final void setTianShu(TTianShu tianShu) {
		this.tianShu = tianShu;
	}

	public final Map<Integer, Map<Integer, TTianShuSlotNum>> getTianShuSlotNumMap() {
		return tianShuSlotNumMap;
	}

	public final void setTianShuSlotNumMap(
			Map<Integer, Map<Integer, TTianShuSlotNum>> tianShuSlotNumMap) {
		this.tianShuSlotNumMap = tianShuSlotNumMap;
	}
}
