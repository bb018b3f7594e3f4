/*
 * Plain public-field holder with no behavior, serialization or identity.
 */
package com.evrabex.activity.data;

public class MoneyTreeInfo {
	public int treeId;
	public String treeName;
	public int needGold;
	public int levelUpExp;
	public int incomeMoney;
	public int incomeTreeExp;
}
