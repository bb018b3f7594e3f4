/*
 * Registered NPC function with no behaviour: initData stores nothing and process returns null for
 * every request.
 */
package com.evrabex.npc.function.system;

import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.npc.function.AbstractFunction;
import com.evrabex.npc.function.system.ability.RecruitPartnerAbility;
import com.evrabex.player.entity.Player;

public class RecruitPartner extends AbstractFunction<RecruitPartnerAbility> {
	
	@Override
	protected void initData(RecruitPartnerAbility _data) {
		
	}
	
	@Override
	public NpcFunctionData process(Player _player, NpcFunctionData _functionContent) {
		return null;
	}
	
}
