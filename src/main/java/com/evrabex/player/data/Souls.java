/*
 * Template for a soul item, where getSnap builds a SoulsSnap for one owned instance by copying the
 * template fields, taking level, exp, index and position from the caller, and asking PlayerService
 * for the next-level and total experience.
 */
package com.evrabex.player.data;

import com.evrabex.player.service.PlayerService;
import com.evrabex.share.data.enums.EFightProperty;

/**
 * 魂魄数据
 */
public class Souls {

	public int templateId;
	public EFightProperty addValueType;
	public String image;
	public QualityEnum quality;
	public String desc;
	public String name;
	public int level;
	public int exp;
	public int addValue1;
	public int addValue2;
	public int addValue3;
	public int addValue4;
	public int addValue5;
	public int addValue6;
	public int addValue7;
	public int addValue8;
	public int addValue9;
	public int addValue10;
	
	/**
	 * Each getSnap call replaces this field with a new object and returns it.
	 */
	public SoulsSnap snap;
	
	public void initSnap(){
		
	}
	
	public SoulsSnap getSnap(int _index,int _level,int _exp,int _position){
		snap = new SoulsSnap();
		snap.addValueType = addValueType;
		snap.templateId = templateId;
		snap.name = name;
		snap.exp = _exp;
		snap.quality = quality;
		snap.level = _level;
		snap.addExp = 0;
		snap.position = 0;
		snap.desc = desc;
		snap.index = _index;
		snap.image = image;
		snap.nextExp = PlayerService.getInstance().getSoulsExp(quality, _level);
		snap.exp= _exp;
		// The caller's _position replaces the 0 set above.
		snap.position = _position;
		snap.allExp = PlayerService.getInstance().getExp(this,_exp,_level);
		
		// Picks the bonus for the given level, so level 3 uses addValue3, while levels outside 1
		// to 9 leave addValue at 0 and addValue10 is never read here.
		switch(_level){
		case 1:
			snap.addValue = addValue1;
			break;
		case 2:
			snap.addValue = addValue2;
			break;
		case 3:
			snap.addValue = addValue3;
			break;
		case 4:
			snap.addValue = addValue4;
			break;
		case 5:
			snap.addValue = addValue5;
			break;
		case 6:
			snap.addValue = addValue6;
			break;
		case 7:
			snap.addValue = addValue7;
			break;
		case 8:
			snap.addValue = addValue8;
			break;
		case 9:
			snap.addValue = addValue9;
			break;
		}
		return snap;
	}
}
