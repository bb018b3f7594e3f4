/*
 * Combat state of a fighting unit: current and base property lists, fightInfo, status-effect flags
 * and skill cooldowns. changeHp and die mark the fighter dead and clear fightInfo's effect list.
 * intoFight sets the fighting flag and notifies the scene; outOfFight resets the fight, dead and
 * status state and the cooldowns. canAction reads four control flags.
 */
package com.evrabex.share.entity;

import com.evrabex.battle.entity.FightInfo;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.battle.notify.FightStatusNotify;
import com.evrabex.share.data.EActiveUnitType;
import com.evrabex.share.data.FightPropertyList;
import com.evrabex.share.data.TFighterData;
import com.evrabex.share.data.enums.EFightProperty;

import java.util.HashMap;

public abstract class Fighter extends ActiveUnit{
	@Override
	public abstract TFighterData getData();
	/**
	 * Shadows ActiveUnit's private flag: the overrides below read and write only this copy, which
	 * starts true.
	 */
	protected boolean		    isEnable	= true;
	
	protected boolean		isFighting;
	
	
	protected boolean           isDead;
	

	

	protected FightInfo			fightInfo=new FightInfo();
	protected FightPropertyList	propertiesBase	=new FightPropertyList();
	
	/**
	 * Live values changed during fights; propertiesBase holds the base values that resetMomentum
	 * restores.
	 */
	public FightPropertyList	properties          =new FightPropertyList();

	
	public boolean                 isFaint;     //是否眩晕
	public boolean                 isImmobility;//是否无法移动
	public boolean                 isSilence;   //是否沉默
	public boolean                 isSleep;     //是否昏睡
	public boolean                 isDeepSleep; //是否沉睡
	public boolean                 beProvoked;  //是否被引怒
	public int                     deepWoundValue; //重伤值
	public int                     provokerID;  //引怒者ID
	public boolean                 isCanGo;     //能否行走
	public HashMap<Integer, Integer>  skillCdMap = new HashMap<Integer, Integer>();
	

	public Fighter(EActiveUnitType _type, TFighterData _data) {
		super(_type);
		isEnable =true;
		isCanGo=true;
	}
	
	@Override
	public boolean isEnable() {
		return isEnable;
	}

	@Override
	public void disable() {
		isEnable = false;
	}

	@Override
	public void enable() {
		isEnable = true;
	}
	
	
	/**
	 * A zero change returns the current HP without touching properties. Otherwise, when HP is
	 * exactly 0 after the change, the fighter is marked dead and its fight effects are dropped, as
	 * in die.
	 */
	public int changeHp(int _changeValue){
		if(_changeValue==0) return properties.hp;
		properties.change(EFightProperty.HP, _changeValue);
		if(properties.hp==0) {
			isDead =true;
			fightInfo.fightEffectList.clear();
		}
		return properties.hp;
	} 
	
	public int changeMomentum(int _changeValue){
		properties.change(EFightProperty.MOMENTUM, _changeValue);
		return properties.momentum;
	} 
	
	
	public int resetMomentum(){
		properties.set(EFightProperty.MOMENTUM, propertiesBase.momentum);
		return properties.momentum;
	} 

	/**
	 * 是否处在战斗中
	 */
	public synchronized boolean isFighting() {
		return isFighting;
	}
	
	/**
	 * 进入战斗中，发送一条变更消息
	 */
	public synchronized void intoFight() {
		// Requires a scene set through live, since where() is used to reach the channel for the
		// enter-fight notice.
		isFighting =true;
		where().getChannel().send(new FightStatusNotify(getID(), FightStatusNotify.ENTER_FIGHT));
	}
	/**
	 * 退出战斗，清空战斗状态
	 * 
	 * @param _fightStatusDelay
	 *            战斗状态延迟关闭的秒数
	 */
	public synchronized boolean outOfFight(int _fightStatusDelay) {
		// 走出战斗场景
		isFighting =false;
		// Clearing the dead flag here means leaving a fight also revives the fighter; the method
		// returns true in every case.
		isDead =false;
		// 清空战斗状态列表
		isFaint = false;
		isImmobility = false;
		isSilence = false;
		isSleep = false;
		isDeepSleep = false;
		beProvoked = false;
		deepWoundValue = 0;
		provokerID = 0;
		fightInfo.clear(_fightStatusDelay);
		skillCdMap.clear();
		return true;
	}
	
	
	public boolean isDead() {
		return isDead;
	}
	
	public void die(Fighter _killer, FightScene _fightScene) {
		// 设置为死亡状态
		isDead =true;
		fightInfo.fightEffectList.clear();
	}
	/**
	 * 
	 * 复活
	 * @return 是否复活成功
	 */
	public boolean resurrect(){
		// Status flags, cooldowns and fightInfo are left as they are; only outOfFight resets them.
		isDead =false;
		isFighting =false;
		return true;
	}
	

	

	public abstract boolean isRefuseBattle();

	
	public abstract void destory();
	 
	/**
	 * 获取单位类型
	 */
	@Override
	public EActiveUnitType getType() {
		return type;
	}
	
	public FightInfo getFightInfo() {
		return fightInfo;
	}
	
	public FightPropertyList getPropertiesBase() {
		return propertiesBase;
	}
	
	//是否可以行动
	public boolean canAction(){
		// Only stun, sleep, deep sleep and immobility block action; silence, provocation and
		// isCanGo are not checked here.
		return !(isFaint||isSleep||isImmobility||isDeepSleep);
	}
	

}
