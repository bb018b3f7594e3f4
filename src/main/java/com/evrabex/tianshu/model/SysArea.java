package com.evrabex.tianshu.model;

/**
 * One tian-shu area: its id and name, taken from the first tower row that names it.
 */
public class SysArea {
	private final int areaId;
	private final String areaName;

	public SysArea(int areaId, String areaName) {
		this.areaId = areaId;
		this.areaName = areaName;
	}

	public final int getAreaId() {
		return areaId;
	}

	public final String getAreaName() {
		return areaName;
	}
}
