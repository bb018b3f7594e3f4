/*
 * Stores a player's rank with a chalengingTime and an isRecevied flag as a persistable identity.
 * init does nothing and getSpice returns null.
 */
package com.evrabex.arena.data;

import com.evrabex.share.data.IIdentity;

import java.io.Serializable;
import java.util.Date;

public class TArenaChallenge implements IIdentity, Serializable{

	public Long playerID;
	
	public Integer rank;
	
	public Date chalengingTime;
	
	public int isRecevied;
	

	@Override
	public void init() {
		
		
	}

	@Override
	public String getSpice() {
		
		return null;
	}
	

}
