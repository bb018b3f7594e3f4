/*
 * Holds tower-system state: the current area and tower, the passed towers and the opened TianShu
 * entries, with each map keyed by Integer. No constructor sets anything, so every field is null
 * until its setter runs, and the getters return the stored references as they are.
 */
package com.evrabex.tianshu.model;

import java.util.Map;

public class SysTs {
	private SysArea currentArea;
	private SysTower currentTower;
	private Map<Integer, SysTower> passedTower;
	private Map<Integer, SysTianShu> openTianShuList;

	public final SysArea getCurrentArea() {
		return currentArea;
	}

	public final void setCurrentArea(SysArea currentArea) {
		this.currentArea = currentArea;
	}

	public final SysTower getCurrentTower() {
		return currentTower;
	}

	public final void setCurrentTower(SysTower currentTower) {
		this.currentTower = currentTower;
	}

	public final Map<Integer, SysTower> getPassedTower() {
		return passedTower;
	}

	public final void setPassedTower(Map<Integer, SysTower> passedTower) {
		this.passedTower = passedTower;
	}

	public final Map<Integer, SysTianShu> getOpenTianShuList() {
		return openTianShuList;
	}

	public final void setOpenTianShuList(
			Map<Integer, SysTianShu> openTianShuList) {
		this.openTianShuList = openTianShuList;
	}
}
