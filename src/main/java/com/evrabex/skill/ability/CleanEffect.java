/*
 * Holds the settings of an ability that removes effects named by number: a trigger chance, a
 * target range, and a comma-separated list of effect numbers that init parses into effectIDList.
 * The enhance method, from IEnhanceable, returns a clone that takes an EnhanceSkill's chance and
 * range, while action and fightAction here return false.
 */
package com.evrabex.skill.ability;

import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.share.ability.FightAbility;
import com.evrabex.share.data.enums.ETargetSelectorRange;
import com.evrabex.share.entity.Fighter;

import java.util.ArrayList;

@Property("驱散指定效果")
@ItemType(4)
public class CleanEffect extends FightAbility implements IEnhanceable
{
	/**触发几率（>0并且 <=1）*/
	@Property("触发几率（>0并且 <=1）")
	public float			touchOdds		= 1.0f;
	/**要驱散的状态码*/
	@Property("效果图标编号")
	public String 			effectIDListDesc;
	@Property("目标选择范围")
	public ETargetSelectorRange range = ETargetSelectorRange.SINGLE;
	
	public ArrayList<Integer> 			effectIDList;
	
	private static final String CONNECTOR = ",";
	
	public boolean action(Fighter toucher, Fighter target)
	{
		return false;
	}

	@Override
	public CleanEffect clone() throws CloneNotSupportedException
	{
		return (CleanEffect)super.clone();
	}

	@Override
	public void init()
	{
		if(effectIDListDesc != null){
			// The split is on commas only, so "3,7" gives [3, 7], but an empty piece or a space as
			// in "3, 7" makes Integer.parseInt throw NumberFormatException. A null description
			// leaves effectIDList as it was.
			String[] effectIDs = effectIDListDesc.split(CONNECTOR);
			effectIDList = new ArrayList<Integer>();
			for(String effectID : effectIDs){
				effectIDList.add(Integer.parseInt(effectID));
			}
		}
	}

	@Override
	public FightAbility enhance(EnhanceSkill _enhanceSkill)
	{
		try{
		// Only touchOdds and range are replaced on the clone; every other field is whatever clone
		// produced.
		CleanEffect ability = clone();
		ability.touchOdds = _enhanceSkill.touchOdds;
		ability.range = _enhanceSkill.range;
		return ability;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean fightAction(Fighter _toucher, Fighter _target) throws Exception
	{
		return false;
	}
	
}
