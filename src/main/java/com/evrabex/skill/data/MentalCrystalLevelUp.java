/*
 * Holds a single cost value.
 */
package com.evrabex.skill.data;

public class MentalCrystalLevelUp {
	/** 基础花费 **/
	public int cost;
}
