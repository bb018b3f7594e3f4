/*
 * Ability list whose only allowed sub-ability type is AwardPartnerInfo; toString shows the entry
 * count followed by a fixed suffix.
 */
package com.evrabex.task.data;

import com.elvenia.rpg.ability.AbilitiesList;
import com.g2d.annotation.Property;
import com.evrabex.task.ability.AwardPartnerInfo;

@Property("奖励伙伴信息列表")
public class AwardPartnerList extends AbilitiesList{
	
	@Override
	public Class<?>[] getSubAbilityTypes() {
		return new Class<?>[]{AwardPartnerInfo.class};
	}
	
	@Override
	public String toString() {
		return getAbilitiesCount()+ "个伙伴";
	}
}
