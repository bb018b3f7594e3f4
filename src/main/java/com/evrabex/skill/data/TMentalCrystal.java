/*
 * Per-player record of a crystal model and its level, with the grade stored as display text that
 * defaults to HUANG's.
 */
package com.evrabex.skill.data;

import com.evrabex.share.data.IIdentity;

public class TMentalCrystal implements IIdentity {
	private static final long serialVersionUID = 1L;

	public long playerID;
	public int modelID;
	public String traintDesc = "黄阶";
	public short level;

	/**
	 * A null grade leaves traintDesc unchanged. Otherwise the grade's toString text is stored,
	 * which EMentalCrystalTraint.get can map back to the constant.
	 */
	public void setTraint(EMentalCrystalTraint _traint) {
		if (_traint != null) {
			this.traintDesc = _traint.toString();
		}
	}

	@Override
	public String getSpice() {
		return null;
	}

	@Override
	public void init() {
	}

}
