/*
 * One training cost row: a level, a training mode, four float values, two money amounts and a
 * randomAttribute int.
 */
package com.evrabex.pet.data;

public class PetTrain {
	
	public int level;
	public EPetPeiYang type;
	
	public float first;
	public float second;
	public float third;
	public float fourth;
	
	public int bigMoney;
	public int money;
	public int randomAttribute;
}
