/*
 * Maps a strengthening level to the money it consumes.
 */
package com.evrabex.goods.data;

public class StrengthMoneyConfig {

	public int strengthLevel;
	
	public int consumeMoney;
}
