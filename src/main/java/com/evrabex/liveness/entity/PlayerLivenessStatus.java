package com.evrabex.liveness.entity;

/**
 * Pairs a function number with its finish flag; only 0 and 1 are given meaning.
 */
public class PlayerLivenessStatus {

	/**1:已完成 0:未领取*/
	public int finishActValue;

	/**功能号*/
	public int source;
	
}
