/*
 * Pairs a table mark with a long maximum value; init does nothing and getSpice returns null.
 */
package com.evrabex.share.data;

import java.io.Serializable;

public class TMaxPrimaryKey implements IIdentity,Serializable {

	public String tableMark;
	public long	  maxValue;
	@Override
	public void init() {
		
	}
	
	@Override
	public String getSpice() {
		return null;
	}

}
