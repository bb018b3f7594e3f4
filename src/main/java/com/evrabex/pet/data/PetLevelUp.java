/*
 * Plain data row pairing one level with an experience value.
 */
package com.evrabex.pet.data;

public class PetLevelUp {
	
	/** 等级 */
	public int level;
	
	/** 经验 */
	public int exp;
}
