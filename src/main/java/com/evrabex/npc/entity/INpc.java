/*
 * Setup hooks an NPC receives: a spawn position and an array of scene abilities.
 */
package com.evrabex.npc.entity;

import com.elvenia.rpg.ability.AbstractAbility;

public interface INpc {
	
	public void setOriginalPostion(double _x, double _y);
	
	public void setSceneAbilities(AbstractAbility[] _abilities);
	
}
