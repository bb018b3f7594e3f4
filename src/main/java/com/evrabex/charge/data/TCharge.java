/*
 * Serializable per-user charge record with running totals, the last charge and the VIP level;
 * numeric fields start at zero, init does nothing and getSpice returns null.
 */
package com.evrabex.charge.data;

import com.evrabex.share.data.IIdentity;

import java.io.Serializable;
import java.util.Date;

public class TCharge implements IIdentity,Serializable{

	public String username;
	
	public int sumChargeAmount = 0;
	
	public int sumGold = 0;
	
	public int surplusGold = 0;
	
	public int lastChargeAmount = 0;
	
	public Date lastChargeTime;
	
	public int vipLevel = 0;
	
	@Override
	public void init() {}

	@Override
	public String getSpice() {
		return null;
	}
    
	public TCharge(){}
	
	public TCharge(String _username){
		this.username = _username;
	}
}
