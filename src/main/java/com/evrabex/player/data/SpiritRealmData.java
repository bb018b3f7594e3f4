/*
 * One spirit realm tier with its required level, occupation, up to three fight property bonuses, a
 * monster model id, and the needed item by name and id.
 */
package com.evrabex.player.data;

import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.enums.EFightProperty;

public class SpiritRealmData {

	public int id;//等级
	public String spiritRealm;
	public String nextSpiritRealm;
	public int needLevel;
	public EOccupation occupation;
	public EFightProperty propertyType1;
	public int propertyValue1;
	public EFightProperty propertyType2;
	public int propertyValue2;
	public EFightProperty propertyType3;
	public int propertyValue3;
	public int monsterModelID;
	public String needItemName;
	public int needItemID;
}
