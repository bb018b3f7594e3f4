/*
 * Abstract visible unit holding a type fixed at construction and an enable flag; subclasses supply
 * their data through getData.
 */
package com.evrabex.share.entity;

import com.evrabex.share.data.EActiveUnitType;
import com.evrabex.share.data.TData;

public abstract class ActiveUnit extends Unit implements IVisibleUnit {
	
	protected EActiveUnitType	type;
	
	
	/**
	 * A new unit starts disabled because this field defaults to false until enable is called.
	 */
	private boolean				isEnable;
	
	
	public ActiveUnit(EActiveUnitType _type) {
		this.type = _type;
	}
	
	public abstract TData getData();
	
	public boolean isEnable() {
		return isEnable;
	}
	
	public void disable() {
		isEnable = false;
	}
	
	public void enable() {
		isEnable = true;
	}
	
	public EActiveUnitType getType() {
		return type;
	}
}
