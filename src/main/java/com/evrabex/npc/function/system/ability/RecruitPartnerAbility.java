/*
 * An ability labelled for partner-recruitment dialogue, with no settings, that reports
 * isMultiField as false.
 */
package com.evrabex.npc.function.system.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.g2d.annotation.Property;

@Property("[NPC功能]伙伴招募对话")
public class RecruitPartnerAbility extends AbstractAbility
{

	@Override
	public boolean isMultiField() {
		return false;
	}

}
