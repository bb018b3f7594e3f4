/*
 * Holds one fighting mental crystal's per-battle state: camp, position, turn order, locked target,
 * skill, and lasting effects keyed by string. clear resets only order, scene, target, end time and
 * effects; the crystal ID, camp, position, skill and pre-fight HP stay as they were.
 */
package com.evrabex.battle.entity;

import com.evrabex.battle.data.FightOrderDefine;
import com.evrabex.skill.effect.FightDurativeEffect;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class FightInfo {

	public int mentalCrystalID; // 战斗元神

	public byte campTag; // 阵营标识

	public int positionInCamp; // 元神在阵营中的位置信息

	public byte order; // 战斗元神在战斗时的顺序

	public int targetID; // 当前锁定的目标(临时操作)， 0表示没有锁定

	public int skillID;

	public int hpBeforeFight; // 战斗开始前的血量

	public FightScene fightScene;

	/**
	 * Starts 10000 ms after construction; clear later sets it to the current time plus the delay
	 * it is given.
	 */
	public long lastEndTime = System.currentTimeMillis() + 10000;

	public ConcurrentHashMap<String, ArrayList<FightDurativeEffect>> fightEffectList;

	public FightInfo() {
		fightEffectList = new ConcurrentHashMap<String, ArrayList<FightDurativeEffect>>();
	}

	/**
	 * 战斗实例在进行统计后执行该方法
	 */
	public void clear(int _fightStatusDelay) {
		this.order = FightOrderDefine.NONE;
		this.fightScene = null;
		this.targetID = 0;
		this.lastEndTime = System.currentTimeMillis() + _fightStatusDelay;
		this.fightEffectList.clear();
	}
}
