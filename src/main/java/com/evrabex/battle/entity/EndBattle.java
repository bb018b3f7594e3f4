package com.evrabex.battle.entity;

/**
 * Callback run when a fight finishes; the flag is true when the fight was won.
 */
public interface EndBattle {

	/**
	 * 结束战斗时，玩家自行收尾
	 * 
	 * @param _fightResult
	 *            true-战斗胜利
	 * @param _fightScene
	 */
	public void end(boolean _fightResult, FightScene _fightScene);

}
