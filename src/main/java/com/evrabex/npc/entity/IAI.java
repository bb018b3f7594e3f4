/*
 * Contract for monster combat logic: learnSkill reads monster data, and action directs one Monster
 * inside a FightScene.
 */
package com.evrabex.npc.entity;

import com.evrabex.battle.entity.FightScene;
import com.evrabex.npc.data.TMonster;

public interface IAI {
	
	public void learnSkill(TMonster _data);
	/**
	 *  指挥怪物行动
	 * @param _monsterHandler
	 * @param _fightScene
	 */
	public void action(Monster _monsterHandler, FightScene _fightScene);
	
}
