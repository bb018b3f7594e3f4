package com.evrabex.share;

import com.evrabex.battle.BattleService;
import com.evrabex.util.log.LogServer;

import java.util.Random;

public class Formula
{

	private static final Random RANDOM_BUILDER = new Random();

	/**
	 * Both values are copied from ShareConfig once, when Formula loads, so the config must be
	 * loaded before Formula is first used. Later config changes do not reach these fields.
	 */
	private static float PROPERTY_MULT = ((ShareConfig) ShareService.getInstance().getConfig()).property_mult;

	private static float ODDS_LOWER = ((ShareConfig) ShareService.getInstance().getConfig()).odds_lower;

	//========================================公式=====================================================================================
	/**
	 * 职业基础属性
	 * @param _level 玩家当前的等级
	 * @param _occupationAttrPara 职业增长参数
	 */
	public final static int occupationBaseAttribute(int _level, int _occupationAttrPara)
	{
		return (int) (_level * _occupationAttrPara);
	}

	/**
	 * 物理攻击
	 * @param _level 玩家当前的等级
	 * @param _occupationPhysicsAttackLevelPara 职业增长参数
	 */
	public final static int occupationPhysicsAttack(int _level, int _occupationPhysicsAttackLevelPara)
	{
		return (int) (_level * _occupationPhysicsAttackLevelPara);
	}

	/**
	 * 物理防御
	 * @param _level 玩家当前的等级
	 * @param _occupationPhysicsDefenseLevelPara 职业增长参数
	 */
	public final static int occupationPhysicsDefense(int _level, int _occupationPhysicsDefenseLevelPara)
	{
		return (int) (_level * _occupationPhysicsDefenseLevelPara);
	}

	/**
	 * 魔法攻击
	 * @param _level 玩家当前的等级
	 * @param _occupationMagicAttackLevelPara 职业增长参数
	 */
	public final static int occupationMagicAttack(int _level, int _occupationMagicAttackLevelPara)
	{
		return (int) (_level * _occupationMagicAttackLevelPara);
	}

	/**
	 * 魔法防御
	 * @param _level 玩家当前的等级
	 * @param _occupationMagicDefenseLevelPara 职业增长参数
	 */
	public final static int occupationMagicDefense(int _level, int _occupationMagicDefenseLevelPara)
	{
		return (int) (_level * _occupationMagicDefenseLevelPara);
	}

	/**
	 * 命中
	 * @param _level 玩家当前的等级
	 * @param _occupationHitLevelPara 职业增长参数
	 */
	public final static int occupationHitLvl(int _level, int _occupationHitLevelPara)
	{
		return (int) (_level * _occupationHitLevelPara);
	}

	/**
	 * 闪避
	 * @param _level 玩家当前的等级
	 * @param _occupationDodgeLevelPara 职业增长参数
	 */
	public final static int occupationDodgeLvl(int _level, int _occupationDodgeLevelPara)
	{
		return (int) (_level * _occupationDodgeLevelPara);
	}

	/**
	 * 血量上限
	 * @param _level
	 */
	public final static int occupationHpMax(int _level)
	{
		// Example: level 10 gives 200 + 100 / 2 = 250. Integer division drops the half for odd
		// squares.
		return 200 + _level * _level / 2;
	}

	/**
	 * 闪避率
	 * @param _attackerHitValue attackerHitValue 攻击者命中
	 * @param _attackerLevel attackerLevel 攻击者等级
	 * @param _targetDodgeValue targetDodgeValue 目标闪避
	 * @param _targetLevel targetLevel
	 */
	public final static int getDodge(int _attackerHitValue, int _attackerLevel, int _targetDodgeValue, int _targetLevel)
	{
		// The hit chance is integer-divided. Example: hit 100 and dodge 100, both at level 10,
		// gives 160*20*100/20/200 = 80. A zero level sum or a zero hit+dodge sum throws
		// ArithmeticException.
		int temp = (160 * (_attackerLevel * 2) * _attackerHitValue) / (_attackerLevel + _targetLevel)
				/ (_attackerHitValue + _targetDodgeValue);
		// Targets below level 13 are always hit at least 80% of the time. Any target is hit at
		// most 100%.
		if (_targetLevel < 13 && temp < 80)
		{
			temp = 80;
		}
		if (temp > 100)
		{
			temp = 100;
		}
		// Returns the dodge percentage in the range 0..100, so the example above yields 20.
		return 100 - temp;
	}

	public final static boolean canHit(float _attackerHitValue, int _attackerLevel, float _targetDodgeValue,
			int _targetLevel)
	{
		float temp = (160 * (_attackerLevel * 2) * _attackerHitValue) / (_attackerLevel + _targetLevel)
				/ (_attackerHitValue + _targetDodgeValue);
		// nextInt(100) gives 0..99, so temp >= 99 always hits and temp < 0 never hits.
		if (RANDOM_BUILDER.nextInt(100) <= temp)
		{
			return true;
		}
		return false;
	}

	/**
	 * 暴击率
	 * @param _attackerLevel
	 * @param _attackerCriticalValue
	 */
	public final static float getCritical(int _attackerLevel, int _attackerCriticalValue)
	{
		int criticalValue = 0;
		// Level 14 divides by 4 on both branches, so the curve has no jump there. Example: level
		// 20 with value 300 gives 300/10 = 30. The result is capped at 50.
		if (_attackerLevel < 14)
		{
			criticalValue = _attackerCriticalValue / 4;
		}
		else
		{
			criticalValue = _attackerCriticalValue / (_attackerLevel - 10);
		}
		return criticalValue > 50 ? 50 : criticalValue;
	}

	/**
	 * 攻击转换血量
	 * @param _attackerLevel 攻击者等级
	 * @param _attackValue attackValue 攻击值 
	 * @param _baseDmgadd baseDmgadd 攻击百分比 百分点
	 * @param _hpFixValue hpFixValue 固定血量
	 * @param _hp 血量
	 * @param _hpPercent hpPercent 血量百分比
	 * @param _targetLevel targetLevel 目标等级
	 * @param _targetDefence targetDefence 目标物理防御或法防
	 * @return
	 */
	public final static int attackHarm(int _attackerLevel, int _attackValue, int _baseDmgadd, int _hpFixValue,
			int _hp, float _hpPercent, int _targetLevel, int _targetDefence)
	{
		// The attack power is capped at 200, which is reached from attacker level 30.
		int attackPower = 50 + _attackerLevel * 5;
		// Defence is counted in hundredths of a percent and capped at 7500, a 75% cut. Negative
		// defence counts as 0. Attacker level 0 divides by zero.
		int defenseValue = 10000 * (_targetDefence > 0 ? _targetDefence : 0) / _attackerLevel
				/ (attackPower > 200 ? 200 : attackPower);
		// Example: level 10 gives power 100. Defence 50 gives 10000*50/10/100 = 500, a 5% cut. A
		// base of 1000 then yields 1000*9500/10000 = 950. Base values above about 214748 overflow
		// int when multiplied by 10000.
		int result = ((int) (((_attackValue) * (_baseDmgadd) / 100 + _hpFixValue + _hp * _hpPercent))
				* (10000 - (defenseValue > 7500 ? 7500 : defenseValue))) / 10000;
		LogServer.error(BattleService.class, "--------造成伤害:" + result);
		LogServer.error(BattleService.class, "attackerLevel:" + _attackerLevel + "attackValue:" + "_" + _attackValue
				+ "baseDmgadd:" + "_" + _baseDmgadd + "hpFixValue:" + "_" + _hpFixValue + "hp:" + "_" + _hp
				+ "hpPercent:" + "_" + _hpPercent + "targetLevel:" + "_" + _targetLevel + "targetDefence:" + "_"
				+ _targetDefence);
		return result;
	}

	/**
	 * 技能回复
	 */
	public final static int skillResumeValue(int _attackValue, int _baseDmgadd, int _hpFixValue, int _hp,
			float _hpPercent)
	{
		// Uses the same base sum as attackHarm, but with no defence reduction.
		int result = (int) (_attackValue * _baseDmgadd / 100 + _hpFixValue + _hp * _hpPercent);
		return result;
	}

}
