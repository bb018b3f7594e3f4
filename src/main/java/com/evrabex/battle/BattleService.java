/*
 * Runs turn-based battles between two camps. The arena and PvE entry points build a FightScene and
 * tag each side's fighters with camp 1 (opponents) or camp 2 (the player side). They then send the
 * enter-scene notification and call begin. excuteRoundFight plays one round at a time: it ticks
 * skill cooldowns, alternates camps to pick who acts, runs HOT, DOT and buff effects, and hands
 * each turn to genericAttack or releaseSkill, which write results into the scene's current
 * FightAction. Finished actions collect in the scene's fightNotify, which is sent only once
 * endRound names a winning camp.
 */
package com.evrabex.battle;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.template.ability.UnitBattleTeam;
import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.battle.data.EFightType;
import com.evrabex.battle.data.FightOrderDefine;
import com.evrabex.battle.data.result.Dead;
import com.evrabex.battle.data.result.FightAction;
import com.evrabex.battle.data.result.HpChanger;
import com.evrabex.battle.data.result.MissAttack;
import com.evrabex.battle.data.result.MomentumChanger;
import com.evrabex.battle.entity.EndBattle;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.battle.notify.EnterFightSceneNotify;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.effect.service.EffectService;
import com.evrabex.npc.ability.BattleTeam;
import com.evrabex.npc.data.ITNpcData;
import com.evrabex.npc.data.TMonster;
import com.evrabex.npc.entity.Monster;
import com.evrabex.npc.service.NpcService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.Formula;
import com.evrabex.share.ability.FightAbility;
import com.evrabex.share.ability.ImmediateAction;
import com.evrabex.share.data.EActiveUnitType;
import com.evrabex.share.data.enums.EBuffEffectType;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.data.enums.ETargetSelectorRange;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.data.ActiveSkillData;
import com.evrabex.skill.effect.FightDurativeEffect;
import com.evrabex.skill.entity.EHarmType;
import com.evrabex.skill.entity.MentalCrystal;
import com.evrabex.skill.service.SkillService;
import com.evrabex.spirit.entity.Spirit;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BattleService extends AbstractService<BattleConfig>{
	
	/**
	 * Eagerly created single instance; the constructor is private, so getInstance is the only way
	 * to reach it.
	 */
	private static BattleService s = new BattleService();
	
	private BattleService() {
		config = new BattleConfig();
	}
	
	public static BattleService getInstance() {
		return s;
	}
	
	@Override
	protected void createRole(long roleID) {

	}

	@Override
	protected void deleteRole(long roleID) {

	}

	@Override
	protected boolean login(IPlayer player) {
		// Login does no battle work here and reports false.
		return false;
	}

	@Override
	protected boolean logout(IPlayer _player) {
		Player player = (Player) _player;
		// A player who logs out during a fight is removed from its scene through fighterLeft; a
		// player with no scene skips this, and logout still returns true.
		if (player.getFightInfo().fightScene != null)
			player.getFightInfo().fightScene.fighterLeft(player);
		return true;
	}

	@Override
	public void start() {
	}

	
	/**
	 * 竞技场,虚拟对手战斗
	 * @param _attacker		玩家
	 * @param _target		虚拟对手
	 * @param type			战斗类型
	 * @param isRevenge
	 * @param _fightName	战斗名称
	 * @param _fightScreenName
	 * @param _endBattle	战斗结束后的回调
	 */
	public void arenaPK(final Player _attacker, final VirtualPlayer _target, 
			EFightType type, boolean isRevenge, String _fightName, String _fightScreenName, final EndBattle _endBattle) {
		// Everything runs inside one try, so any exception is logged and swallowed and the caller
		// gets no result back from this void method.
		try {
			FightScene fightScene = new FightScene(type);
			fightScene.isRevenge = isRevenge;
			//主角
			_attacker.getFightInfo().campTag = 2;
			// Both sides start the arena battle at full HP: the player and the virtual opponent
			// get hp set straight to HP_MAX, while spirits are healed through changeHp by their
			// base HP max.
			_attacker.properties.hp = _attacker.properties.getValue(EFightProperty.HP_MAX);
			fightScene.addFighter(_attacker);
			// Spirits join only when positionInCamp is above 0; all others are skipped.
			for (Spirit sp : _attacker.getSpiritMap().values()) {
				if(sp.getFightInfo().positionInCamp > 0){
					sp.getFightInfo().campTag = 2;
					sp.properties.changeHp(sp.getPropertiesBase().getHpMax());
					fightScene.addFighter(sp);
					System.out.println("-------B:sp.getData().name:"+sp.getData().name);
				}
			}
			// Only the attacker is marked as fighting; the virtual opponent gets no intoFight
			// call.
			_attacker.intoFight();
			//虚拟对手
			_target.getFightInfo().campTag = 1;
			_target.properties.hp = _target.properties.getValue(EFightProperty.HP_MAX);
			fightScene.addFighter(_target);
			// A null or empty partner list leaves the virtual opponent fighting alone.
			if(_target.getPartnerList() != null && _target.getPartnerList().size() > 0){
				for (Spirit sp : _target.getPartnerList()) {
					if(sp.getFightInfo().positionInCamp > 0){
						sp.getFightInfo().campTag = 1;
						sp.properties.changeHp(sp.getPropertiesBase().getHpMax());
						fightScene.addFighter(sp);
						System.out.println("-------A:sp.getData().name:"+sp.getData().name);
					}
				}
			}
			// The client is told about the scene before begin, and begin receives the real player
			// and the end-of-battle callback.
			fightScene.sendFightScene(new EnterFightSceneNotify(_fightName, _fightScreenName, fightScene.getFightType()));
			System.out.println("发送进入战斗场景通知");
			fightScene.begin(_attacker, _endBattle);
		} catch (Exception e) {
            LogServer.error(BattleService.class, e);
        }
	}
	

	
	/**
	 * 
	 * @param _player		玩家
	 * @param _monster		怪物
	 * @param _fightType	战斗类型
	 * @param _fightName	战斗名称
	 * @param _fightScreenName
	 * @param _endBattle	战斗结束后的回调
	 */
	public synchronized void pve(Player _player, Monster _monster,
			EFightType _fightType, String _fightName, String _fightScreenName, EndBattle _endBattle) {
		// Synchronized on the service instance, unlike the other entry points, so two calls to
		// this overload never build scenes at the same time. Player and monster are marked as
		// fighting first, which is why every early exit below calls outOfFight on both.
		try {
			_player.intoFight();
	        _monster.intoFight();
			FightScene fightScene = new FightScene(_fightType);
			fightScene.monster = _monster;
			//创建战斗队伍成员
			if (_monster.getBattleTeam() != null) {
				AbstractAbility[] abilities = _monster.getBattleTeam().memberList.getAbilities();
				// Teams of more than five members abort the battle before any scene is sent,
				// releasing both sides with outOfFight(5000).
				if (abilities.length > 5) {
					LogServer.error(BattleService.class, TIP_OF_TEAM_LONGER + _monster.getData().npc_type);
					_player.outOfFight(5000);
			        _monster.outOfFight(5000);
					return;
				}
				for (AbstractAbility ability : abilities) {
					if (ability instanceof BattleTeam.BattleTeamMember) {
						Monster monster = NpcService.getInstance().buildBattleMonster(((BattleTeam.BattleTeamMember)ability).monsterID);
						if (monster != null) {
							monster.disrevivable();
							monster.getFightInfo().campTag = 1;
							monster.getFightInfo().positionInCamp = Integer.parseInt(ability.functionText);
							//添加站位
							fightScene.addFighter(monster);
						}
					}
				}
			}
			//创建固定站位的怪物
			Monster monster = NpcService.getInstance().buildBattleMonster(_monster.getData().npc_type);
			// The monster met on the map does not enter the scene itself; a fresh copy built from
			// its npc_type fights instead.
			if (monster != null) {
				monster.disrevivable();
				monster.getFightInfo().campTag = 1;
				// Its slot comes from the battle team's functionText; any failure here, including
				// a monster with no battle team or text that is not a number, puts it in slot 5.
				try {
					monster.getFightInfo().positionInCamp = Integer.parseInt(_monster.getBattleTeam().functionText);
				} catch (Exception e) {
					monster.getFightInfo().positionInCamp = 5;
				}
				//添加站位
				fightScene.addFighter(monster);
			}
			// The player side is camp 2, with the same spirit rule as in arenaPK: only spirits
			// with positionInCamp above 0 join, healed by their base HP max.
			_player.getFightInfo().campTag = 2;
			fightScene.addFighter(_player);
			for (Spirit sp : _player.getSpiritMap().values()) {
				if(sp.getFightInfo().positionInCamp > 0){
					sp.getFightInfo().campTag = 2;
					sp.properties.changeHp(sp.getPropertiesBase().getHpMax());
					fightScene.addFighter(sp);
				}
			}
			fightScene.sendFightScene(new EnterFightSceneNotify(_fightName, _fightScreenName, fightScene.getFightType()));
			LogServer.error(BattleService.class, "发送战斗场景----开始战斗");
			fightScene.begin(_player, _endBattle);
		} catch (Exception e) {
            // On any failure the monster name and dungeon id are logged and both sides are
            // released.
            LogServer.error(BattleService.class, _monster.getData().name+"__"+_player.getDungeonID());
            LogServer.error(BattleService.class, e);
            _player.outOfFight(5000);
            _monster.outOfFight(5000);
        }
	}
    
	private static final String TIP_OF_TEAM_LONGER	= "战斗队伍成员超过了17个，怪物编号：";
	
	/**
	 * 
	 * @param _player			玩家
	 * @param _monsterModelID	怪物模板编号
	 * @param _fightType		战斗类型
	 * @param _fightName		战斗名称
	 * @param _fightScreenName
	 * @param _endBattle		战斗结束后的回调
	 */
	public void pve(Player _player, int _monsterModelID,
			EFightType _fightType, String _fightName, String _fightScreenName, EndBattle _endBattle) {
		// Builds the enemy side from a monster template id instead of a live monster. The player
		// is marked as fighting only after the enemy side is built, so an unknown id returns
		// silently with the player untouched.
		try {
			FightScene fightScene = new FightScene(_fightType);
			TMonster monsterData = null;
			ITNpcData data = NpcService.getInstance().getNpcData(_monsterModelID);
			if (data == null)
				return;
			monsterData = (TMonster)data;
			// The leader is built directly from the template, whereas team members go through
			// buildBattleMonster.
			Monster monster = new Monster(monsterData);
			if (monster != null) {
				monster.disrevivable();
				monster.getFightInfo().campTag = 1;
				try {
					// The leader's slot comes from the template's team ability; once the leader is
					// added, each TeamNode in spawn_types adds a member whose template id and slot
					// are both parsed from text.
					monster.getFightInfo().positionInCamp = Integer.parseInt(((TMonster)monsterData).teamAbility.functionText);
					fightScene.addFighter(monster);
					AbstractAbility[] abilities = ((UnitBattleTeam)((TMonster)monsterData).teamAbility).spawn_types.getAbilities();
					for (AbstractAbility ability : abilities) {
						monster = NpcService.getInstance().buildBattleMonster(Integer.parseInt(((UnitBattleTeam.TeamNode)ability).template_unit_id));
						if (monster != null) {
							monster.disrevivable();
							monster.getFightInfo().campTag = 1;
							monster.getFightInfo().positionInCamp = Integer.parseInt(((UnitBattleTeam.TeamNode)ability).functionText);
							fightScene.addFighter(monster);
						}
					}
				} catch (Exception e) {
					LogServer.error(BattleService.class, "##################怪物坐标出错#################");
					// A parse failure can happen after monster was reassigned to a team member, so
					// the fallback adds whichever monster the variable holds at slot 5, and only
					// if that object is not already in the camp A list.
					if (!fightScene.getCampAFighterList().contains(monster)) {
						monster.getFightInfo().positionInCamp = 5;
						fightScene.addFighter(monster);
					}
				}
			}
			
			_player.intoFight();
			_player.getFightInfo().campTag = 2;
			fightScene.addFighter(_player);
			for (Spirit sp : _player.getSpiritMap().values()) {
				if(sp.getFightInfo().positionInCamp > 0){
					sp.getFightInfo().campTag = 2;
					sp.properties.changeHp(sp.getPropertiesBase().getHpMax());
					fightScene.addFighter(sp);
					System.out.println("-------sp.getData().name:"+sp.getData().name);
				}
			}
			fightScene.sendFightScene(new EnterFightSceneNotify(_fightName, _fightScreenName, fightScene.getFightType()));
			fightScene.begin(_player, _endBattle);
		} catch (Exception e) {
            LogServer.error(BattleService.class, e);
            // Only a player who already entered the fight is released; a failure before intoFight
            // leaves the player untouched.
            if (_player.isFighting()) _player.outOfFight(5000);
        }
	}
	
	/**
	 * 执行一轮战斗
	 * @param _fightScene
	 * @return	
	 * 			0 = 战斗持续
	 * 			110 = 战斗错误
	 * 			其他大于0的值 = 胜利方阵营
	 */
	public byte excuteRoundFight(FightScene _fightScene) {
		// Returns 0 while the battle goes on, a camp tag when endRound names a winner, and 110 for
		// an empty scene or any exception.
		byte winnerCampTag = 0;
		try {
			ArrayList<Fighter> fighterList = _fightScene.getAllFighterList();
			LogServer.error(BattleService.class, "战斗中... "+"参战人数："+fighterList.size());
			if (_fightScene == null || fighterList.size() == 0)
				return 110;
			// Cooldowns tick once per round, before anyone acts; releaseSkill stores values one
			// above the configured count to match this.
			doSkillCd(fighterList);
			Fighter fighter = null;
			// The camp given by getFirstHitCamp picks first, and the camps then alternate on every
			// iteration, whether or not a fighter was found.
			byte campTag	= _fightScene.getFirstHitCamp();
			// The loop allows twice as many picks as there are fighters, e.g. 4 fighters give 8
			// iterations.
			for (int index = 0; index < fighterList.size()*2; index++) {
					fighter = _fightScene.getFightReleaser(campTag);//根据CampTag取得人物
					//两方阵营交替出招
					if(campTag == 1){
						campTag = 2;
					}else{
						campTag = 1;	
					}
					// A null pick triggers endRound; if it names a winner the collected notify is
					// sent and the round returns at once, otherwise the loop moves on to the other
					// camp.
					if (fighter == null) {//没有可出招人物时结束回合
						winnerCampTag = _fightScene.endRound();
						if (winnerCampTag > 0) {
							_fightScene.sendMsg(_fightScene.fightNotify);
							LogServer.error(BattleService.class, "战斗结束，共_"+_fightScene.fightNotify.fightResultList.size()+"_个动作");
							LogServer.error(BattleService.class, "-------------over-------------");
							return winnerCampTag;
						}
					} else {//判断获取的人物是否可出招
						LogServer.error(BattleService.class, "--出招角色:"+fighter.getType().toString()+"_NAME:"+fighter.getData().name + " " + "_HP:"+fighter.properties.hp+"_物防:"+fighter.properties.getValue(EFightProperty.PHYSICS_DEFENSE)
								+"-"+fighter.properties.getValue(EFightProperty.PHY_DEF)
								+"-"+fighter.properties.getValue(EFightProperty.PHY_DEF_P)
								+"_魔防:"+fighter.properties.getValue(EFightProperty.MAGIC_DEFENSE)
								+"-"+fighter.properties.getValue(EFightProperty.MAG_DEF)
								+"-"+fighter.properties.getValue(EFightProperty.MAG_DEF_P)
								+"_怒气:"+fighter.properties.momentum
								+"_"+fighter.getData().occupation);
						// Only the first HOT and the first DOT effect fire before the fighter's
						// turn, and they fire even for a fighter who then turns out to be dead or
						// unable to act.
						doHotEffect(_fightScene, fighter);
						doDotEffect(_fightScene, fighter);
						if(!fighter.isDead()){
							// A fighter who cannot act still has its other buffs processed, then
							// loses the turn without an action being recorded.
							if (!fighter.canAction()) {
								doBufferEffect(_fightScene, fighter);
								LogServer.error(BattleService.class, " --can't action ："+fighter.getData().name+"_"+fighter.getID());
								continue;
							}else{
								// A fresh FightAction is made for every acting fighter;
								// genericAttack and releaseSkill fill in actor, type and results
								// on this shared field.
								_fightScene.fightAction = new FightAction();
								//人物技能设置
								if (fighter.getType() == EActiveUnitType.PLAYER) {
									// setPlayerOrder fills order, mentalCrystalID and skillID in
									// the fighter's fight info, which the switch then reads.
									_fightScene.setPlayerOrder(fighter);
									LogServer.error(BattleService.class, "----玩家动作："+fighter.getData().name+"_"+ fighter.getFightInfo().order+"_"+fighter.getFightInfo().mentalCrystalID+"_"+fighter.getFightInfo().skillID);
									switch (fighter.getFightInfo().order) {
									case FightOrderDefine.PHYSICS_ATTACK:
									{
										genericAttack(fighter, _fightScene);
									}
										break;
									case FightOrderDefine.RELEASE_SKILL:
									{
										// A skill order whose mentalCrystalID is 0 does nothing;
										// otherwise the crystal's skill data and level drive the
										// cast.
										if(fighter.getFightInfo().mentalCrystalID != 0){
											MentalCrystal mentalCrystal = (MentalCrystal)((Player)fighter).getMentalCrystalTable().get(fighter.getFightInfo().mentalCrystalID);
											LogServer.error(BattleService.class, "----技能攻击,等级:"+mentalCrystal.getData().level);
											releaseSkill(_fightScene, fighter, mentalCrystal.getModel().activeSkillData, mentalCrystal.getData().level);
										}
									}
										break;
									default:
										break;
									}
									// The order is cleared after acting, so the same command is
									// not replayed on a later turn unless it is set again.
									fighter.getFightInfo().order = FightOrderDefine.NONE;
								}else if(fighter.getType() == EActiveUnitType.MONSTER){
									//怪物技能施放
									int activeSkillID = ((Monster)fighter).getData().skill1ID;
									int level = ((Monster)fighter).getData().level;
									ActiveSkillData activeSkillData = null;
									if(activeSkillID != 0 && SkillService.getInstance().getSkillData(activeSkillID) != null){
										activeSkillData = (ActiveSkillData) SkillService.getInstance().getSkillData(activeSkillID);
										if (activeSkillData != null && ((Monster)fighter).properties.momentum >= activeSkillData.needMomentum){
											if(fighter.skillCdMap.get(fighter.getFightInfo().mentalCrystalID) == null || fighter.skillCdMap.get(fighter.getFightInfo().mentalCrystalID) == 0){
												//技能攻击
												LogServer.error(BattleService.class, "----怪物施放技能："+activeSkillData.name);
												releaseSkill(_fightScene, fighter, activeSkillData, fighter.getData().level);
											}else{
												LogServer.error(BattleService.class, "----怪物动作："+fighter.getData().name+"_"+ fighter.getFightInfo().order+"_"+fighter.getFightInfo().mentalCrystalID+"_"+fighter.getFightInfo().skillID);
												genericAttack(fighter, _fightScene);
											}
										}
										else{
											LogServer.error(BattleService.class, "----怪物动作："+fighter.getData().name+"_"+ fighter.getFightInfo().order+"_"+fighter.getFightInfo().mentalCrystalID+"_"+fighter.getFightInfo().skillID);
											genericAttack(fighter, _fightScene);
										}
									}
									else{
										LogServer.error(BattleService.class, "----怪物动作："+fighter.getData().name+"_"+ fighter.getFightInfo().order+"_"+fighter.getFightInfo().mentalCrystalID+"_"+fighter.getFightInfo().skillID);
										genericAttack(fighter, _fightScene);
									}
								}else if(fighter.getType() == EActiveUnitType.SPIRIT){
									// Spirits follow the same rule with their own skill field:
									// enough momentum and no running cooldown cast it, and
									// anything else is a plain attack.
									ActiveSkillData skill = ((Spirit)fighter).skill;
									LogServer.error(BattleService.class, "----伙伴动作："+fighter.getData().name+"_"+ fighter.getFightInfo().order+"_"+fighter.getFightInfo().mentalCrystalID+"_"+fighter.getFightInfo().skillID);
									if (skill != null && ((Spirit)fighter).properties.momentum >= skill.needMomentum){
										if(fighter.skillCdMap.get(fighter.getFightInfo().mentalCrystalID) == null || fighter.skillCdMap.get(fighter.getFightInfo().mentalCrystalID) == 0){
											//技能攻击
											releaseSkill(_fightScene, fighter, skill, fighter.getData().level);
										}else{
											genericAttack(fighter, _fightScene);
										}
									}
									else{
										genericAttack(fighter, _fightScene);
									}
								}else if(fighter.getType() == EActiveUnitType.VIRTUAL_PLAYER){
									//虚拟玩家技能设置
									_fightScene.setVirtualPlayerOrder(fighter);
									LogServer.error(BattleService.class, "----虚拟玩家动作："+fighter.getData().name+"_"+ fighter.getFightInfo().order+"_"+fighter.getFightInfo().mentalCrystalID+"_"+fighter.getFightInfo().skillID);
									switch (fighter.getFightInfo().order) {
									case FightOrderDefine.PHYSICS_ATTACK:
									{
										genericAttack(fighter, _fightScene);
									}
										break;
									case FightOrderDefine.RELEASE_SKILL:
									{
										if(fighter.getFightInfo().mentalCrystalID != 0){
											MentalCrystal mentalCrystal = (MentalCrystal)((VirtualPlayer)fighter).getMentalCrystalTable().get(fighter.getFightInfo().mentalCrystalID);
											LogServer.error(BattleService.class, "----技能攻击,等级:"+mentalCrystal.getData().level);
											releaseSkill(_fightScene, fighter, mentalCrystal.getModel().activeSkillData, mentalCrystal.getData().level);
										}
									}
										break;
									default:
										break;
									}
									fighter.getFightInfo().order = FightOrderDefine.NONE;
								}
								
								//人物出招执行结束
								if(_fightScene.fightAction.actorID > 0 && _fightScene.fightAction.resultList.size() > 0)
								{
									_fightScene.fightNotify.fightResultList.add(_fightScene.fightAction);
									LogServer.error(BattleService.class, "---------报文:"+fighter.getType().toString()+"_NAME:"+fighter.getData().name+"_fighter.getID: "+_fightScene.fightAction.actorID+"_fighter.getData().occupation"+fighter.getData().occupation.toString()+"_activeSkillData.animateFileName: "+_fightScene.fightAction.skillAnimateFileName + "_activeSkillData.skill_id: "+ _fightScene.fightAction.skillID);
								}else{
									LogServer.error(BattleService.class, "----------error1:"+_fightScene.fightAction.actorID);
									LogServer.error(BattleService.class, "----------error1:"+_fightScene.fightAction.resultList.size());
								}
								//对当前人物作用buff
								doBufferEffect(_fightScene, fighter);
								LogServer.error(BattleService.class, "----结束怒气:"+fighter.getData().name +" _ "+ fighter.properties.momentum);
								LogServer.error(BattleService.class, "出招结束--------------------------------------------------------");
							}
						}
					}
			}
					LogServer.error(BattleService.class, "结束当前回合================================================");
					// After all picks the round ends once more; a winner causes the notify to be
					// sent, otherwise 0 is returned and the caller runs another round.
					winnerCampTag = _fightScene.endRound();
					if (winnerCampTag > 0) {
						_fightScene.sendMsg(_fightScene.fightNotify);
						LogServer.error(BattleService.class, "战斗结束，共_"+_fightScene.fightNotify.fightResultList.size()+"_个动作");
						LogServer.error(BattleService.class, "-------------over-------------");
						return winnerCampTag;
					}
			} 
		 catch (Exception e) {
            LogServer.error(BattleService.class, e);
            return 110;
        }
		return winnerCampTag;
	}

	/**
	 * 单体普通攻击
	 * 
	 */
	private void genericAttack(Fighter _attacker, FightScene _fightScene) {
			LogServer.error(BattleService.class, "----物理攻击");
			// The attacker's occupation only selects the animation value sent to the client; other
			// occupations leave the value unchanged.
			switch (_attacker.getData().occupation) {
			case WARRIOR:
				_fightScene.fightAction.skillAnimateFileName = 0;
				break;
			case MAGE:
				_fightScene.fightAction.skillAnimateFileName = 20;
				break;
			case PRIEST:
				_fightScene.fightAction.skillAnimateFileName = 30;
				break;
			default:
				break;
			}
			Fighter target = null;
			// A provoked attacker must hit its provoker. If that fighter is missing or dead, the
			// provocation is cleared and the first fighter from getRangeTargetList with a default
			// ImmediateAction is used. With no target the method returns and records nothing.
			if(_attacker.beProvoked){
				target = _fightScene.getFighter(_attacker.provokerID);
				
			}
			if (target == null || target.isDead()) {
				_attacker.beProvoked = false;
				FightAbility _fightAbility = new ImmediateAction();
				ArrayList<Fighter> targetList = _fightScene.getRangeTargetList(_attacker, _fightAbility);
				if (targetList == null || targetList.size() == 0) {
					return;
				}
				target = targetList.get(0);
			}
			_fightScene.fightAction.actorID = _attacker.getID();
			_fightScene.fightAction.actionType = 1;//0、闲置;  1、普通攻击  2、技能攻击
			_fightScene.fightAction.needNearTarget = true;
			// One roll from 0 to 99 decides both miss and critical. With dodge 10 and critical 15,
			// rolls 0–10 miss and rolls 11–25 are critical. A sleeping, deeply sleeping or
			// immobile target cannot dodge, so its low rolls land in the critical range instead.
			int random = new Random().nextInt(100);
			int dodge = Formula.getDodge(_attacker.properties.getValue(EFightProperty.HIT_LVL), 
					_attacker.getData().level, 
					target.properties.getValue(EFightProperty.DODGE_LVL), 
					target.getData().level);
			int critical = (int) Formula.getCritical(_attacker.getData().level, _attacker.properties.getValue(EFightProperty.CRITICAL_LVL));
			if (!target.isSleep && !target.isDeepSleep && !target.isImmobility && random <= dodge) { // 闪避
				LogServer.error(BattleService.class, "----回避");
				_fightScene.fightAction.resultList.add(new MissAttack(target.getID()));
			} else {
				int criticalPercent = 100;
				if (random <= dodge + critical) { // 暴击
					LogServer.error(BattleService.class, "----暴击");
					//修改怒气
					_fightScene.fightAction.resultList.add(new MomentumChanger(_attacker.getID(), 10, _attacker.properties.changeMomentum(10)));
					criticalPercent = 200;
				}
				int harm = 0;
				int physicsAttack = _attacker.properties.getValue(EFightProperty.PHYSICS_ATTACK)+ _attacker.properties.getValue(EFightProperty.PHY_ATK);
				int physicsDefense = target.properties.getValue(EFightProperty.PHYSICS_DEFENSE) + target.properties.getValue(EFightProperty.PHY_DEF) 
						+ target.properties.getValue(EFightProperty.PHY_DEF_P);
				int magicAttack = _attacker.properties.getValue(EFightProperty.MAGIC_ATTACK) + _attacker.properties.getValue(EFightProperty.MAG_ATK);
				int magicDefense = target.properties.getValue(EFightProperty.MAGIC_DEFENSE) + target.properties.getValue(EFightProperty.MAG_DEF) 
						+ target.properties.getValue(EFightProperty.MAG_DEF_P);
				// Damage by occupation: warriors use physical stats and mages magical stats.
				// Priests deal 60 percent of physical plus magical, e.g. 100 + 200 gives 180.
				// DEVIL uses physical stats with a factor of 1 instead of 100. Other occupations
				// deal 0.
				switch (_attacker.getData().occupation) {
				case WARRIOR:
					harm = Formula.attackHarm(_attacker.getData().level, physicsAttack, 100, 0, 0, 0, target.getData().level, physicsDefense);
					break;
				case MAGE:
					harm = Formula.attackHarm(_attacker.getData().level, magicAttack, 100, 0, 0, 0, target.getData().level, magicDefense);
					break;
				case PRIEST:
					harm = Formula.attackHarm(_attacker.getData().level, physicsAttack, 100, 0, 0, 0, target.getData().level, physicsDefense);
					harm = harm + Formula.attackHarm(_attacker.getData().level, magicAttack, 100, 0, 0, 0, target.getData().level, magicDefense);
					harm = harm * 60 / 100;
					break;
				case DEVIL:
					harm = Formula.attackHarm(_attacker.getData().level, physicsAttack, 1, 0, 0, 0, target.getData().level, physicsDefense);
					break;
				default:
					break;
				}
					
				EffectService.getInstance().beHarmed(_fightScene, target, harm);
				// A critical doubles the damage, e.g. 150 becomes 300, and the HpChanger is
				// flagged as critical.
				harm = harm * criticalPercent / 100;
				_fightScene.fightAction.resultList.add(new MomentumChanger(_attacker.getID(), 20, _attacker.properties.changeMomentum(20)));
				_fightScene.fightAction.resultList.add(new HpChanger(target.getID(), -harm, target.changeHp(-harm), criticalPercent > 100));
				// The target gains momentum of 50 × damage ÷ its max HP, at least 5: 300 damage on
				// 1000 max HP gives 15, while 50 damage gives 2 and is raised to 5.
				int momentun = 50 * harm /target.properties.getHpMax();
				if(momentun < 5){
					momentun =5;
				}
				_fightScene.fightAction.resultList.add(new MomentumChanger(target.getID(), momentun, target.properties.changeMomentum(momentun)));
				// Death is recorded in the results before die is called with the attacker and the
				// scene.
				if (target.isDead()) {
					LogServer.error(BattleService.class, "--------死亡"+":"+ harm);
					_fightScene.fightAction.resultList.add(new Dead(target.getID()));
					target.die(_attacker,_fightScene);
				}
			}
	}
	
	/**
	 * 释放技能
	 * @param _fightScene
	 * @param _fighter
	 * @param _activeSkillData
	 * @param _level	技能等级,最高按50计
	 */
	private void releaseSkill(FightScene _fightScene, Fighter _fighter, ActiveSkillData _activeSkillData, int _level) {
		// Skill levels above 50 count as 50 when picking that level's ability list from
		// abiliteList.
		if (_level > 50) {
			_level = 50;
		}
		List<Fighter> targetList = null;
		FightAbility attackRule = null;//攻击规则
		// The action is stamped as a skill before any ability runs, and the momentum cost below is
		// always added, so the action is recorded even if every target dodges.
		_fightScene.fightAction.actorID = _fighter.getID();
		_fightScene.fightAction.actionType = 2;//0、闲置;  1、普通攻击  2、技能攻击
		_fightScene.fightAction.skillAnimateFileName = _activeSkillData.animateFileName;
		_fightScene.fightAction.skillID = _activeSkillData.skill_id;
		// Holds ids of fighters that dodged, so later durative abilities skip them. For skill ids
		// 1001 and 1009 a dodge records the caster's own id instead, which makes the caster's
		// later own-side abilities in the same cast skip.
		ArrayList<Integer> dodgeTargetList = new ArrayList<Integer>();
		int	random;			//随机概率
		int dodge;			//被闪避
		int critical;		//暴击
		for (FightAbility gameAbility : _activeSkillData.abiliteList.get(_level))  {
			for (int dodgeTarget : dodgeTargetList) {
				LogServer.error(BattleService.class, "------闪避队列："+dodgeTarget);
			}
			// The first ability chooses the targets, and following abilities reuse them until one
			// differs in target camp, place or range, which triggers a fresh selection.
			if (attackRule == null) {
				attackRule = gameAbility;
				targetList = _fightScene.getRangeTargetList(_fighter, gameAbility);
			} else if (attackRule.targetCamp != gameAbility.targetCamp 			//攻击规则改变时重新选择目标
						|| attackRule.place != gameAbility.place 
						|| attackRule.range != gameAbility.range) {
				attackRule = gameAbility;
				targetList = _fightScene.getRangeTargetList(_fighter, gameAbility);
			}
			if (gameAbility instanceof ImmediateAction) {//判断是否属于主动技能
				LogServer.error(BattleService.class, "------直接技能："+_activeSkillData.name);
				if (gameAbility.targetCamp == ETargetCampType.ENEMY) {//目标敌方
					for (Fighter target : targetList) {
						int isCritical = 100;
						random = new Random().nextInt(100);
						dodge = Formula.getDodge(_fighter.properties.getValue(EFightProperty.HIT_LVL), _fighter.getData().level, 
								target.properties.getValue(EFightProperty.DODGE_LVL), target.getData().level);//闪避
						critical = (int)Formula.getCritical(_fighter.getData().level, _fighter.properties.getValue(EFightProperty.CRITICAL_LVL));//暴击
						if (!target.isSleep && !target.isDeepSleep && !target.isImmobility && random <= dodge) { 
							LogServer.error(BattleService.class, "--------回避");
							_fightScene.fightAction.resultList.add(new MissAttack(target.getID()));
							if (_activeSkillData.skill_id != 1001 && _activeSkillData.skill_id !=1009) {
								dodgeTargetList.add(target.getID());
							} else {
								dodgeTargetList.add(_fighter.getID());
							}
							continue;
						}
						if (random <= dodge + critical) { // 暴击
							LogServer.error(BattleService.class, "--------暴击");
							// The critical bonus shrinks as the number of targets grows:
							// 200/(n+1)+100 gives 200 for 1 target, 150 for 3 and 140 for 4. The
							// caster gains 15 momentum for a SINGLE-range ability and 5 otherwise,
							// with no MomentumChanger recorded.
							isCritical = 200/(targetList.size() + 1) + 100;//暴击
							//修改怒气
							if (gameAbility.range == ETargetSelectorRange.SINGLE) {
								_fighter.changeMomentum(15);
							} else {
								_fighter.changeMomentum(5);
							}
						}
						// An ALL or MULTI ability that found only one target always hits at 200,
						// critical or not.
						if (targetList.size() == 1 && (gameAbility.range == ETargetSelectorRange.ALL 
								|| gameAbility.range == ETargetSelectorRange.MULTI)) {
							isCritical = 200;
						}
						executeImmediateAttack(_fighter, target, _fightScene, _activeSkillData,
								(ImmediateAction) gameAbility, 0, isCritical);
						// Abilities with targetCount above 1 give the caster 3 momentum for each
						// target that did not dodge.
						if (gameAbility.targetCount > 1) {
							_fightScene.fightAction.resultList.add(new MomentumChanger(_fighter.getID(), 3, _fighter.changeMomentum(3)));
						}
					}
				} else {//目标己方
					// Own-side abilities: beneficial ones heal the whole target list and others
					// hit the caster at normal strength; both are skipped when the caster's id is
					// in the dodge list.
					if (gameAbility.effectType == EBuffEffectType.BENEFICIAL) {
						if (dodgeTargetList.contains(_fighter.getID())) {
							continue;
						}
						executeImmediateResume(_fighter, targetList, _fightScene, _activeSkillData,
								(ImmediateAction) gameAbility);
					} else {
						if (dodgeTargetList.contains(_fighter.getID())) {
							continue;
						}
						executeImmediateAttack(_fighter, _fighter, _fightScene, _activeSkillData,
								(ImmediateAction) gameAbility, 0, 100);
					}
				}
			}
			if (gameAbility instanceof FightDurativeAction) {
				LogServer.error(BattleService.class, "------辅助技能："+_activeSkillData.name+"_可以发动:"+(gameAbility.touchOdds > 0));
				// Durative abilities with touchOdds 0 are skipped; otherwise each living target
				// that did not dodge receives the effect through FightDurativeEffect, tagged with
				// the skill's harm type.
				if (gameAbility.touchOdds != 0) {
					for (Fighter _target : targetList) {
						if (_target.isDead() || dodgeTargetList.contains(_target.getID())) {//如果_target死亡,则执行下一目标.如果_target闪避,则执行下一目标。
							continue;
						}
							FightDurativeEffect.getInstance((FightDurativeAction) gameAbility).add(_fightScene, _fighter, 
									_target, _activeSkillData.harmType);
							for (ArrayList<FightDurativeEffect> effects : _target.getFightInfo().fightEffectList.values()) {
								for (FightDurativeEffect fdDurativeEffect : effects) {
									LogServer.error(BattleService.class, _target.getData().name+"_"+_target.getID()
											+"__"+_target.properties.hp +"_"+fdDurativeEffect.getType()+"__"+fdDurativeEffect.getBout());
							}
						}
					}
				}
			}
		}
		dodgeTargetList.clear();
		dodgeTargetList = null;
		// The momentum cost is paid once per cast, after all abilities.
		_fightScene.fightAction.resultList.add(new MomentumChanger(_fighter.getID(), -_activeSkillData.consumeMomentum, _fighter.changeMomentum(-_activeSkillData.consumeMomentum)));
		// The cooldown is stored one above coolDownRoundTotal under the caster's mentalCrystalID,
		// because doSkillCd subtracts 1 at the start of each round. A total of 2 stores 3, which
		// reads 2 and 1 in the next two rounds and 0, ready, in the third.
		_fighter.skillCdMap.put(_fighter.getFightInfo().mentalCrystalID, _activeSkillData.coolDownRoundTotal + 1);
	}
	
	/**
	 * 执行直接加血
	 * @param _releaser
	 * @param targetList
	 * @param _fightScene
	 * @param _skillData
	 * @param _ability
	 * @return 是否有恢复血量
	 */
	private boolean executeImmediateResume(Fighter _releaser, List<Fighter> targetList, FightScene _fightScene, ActiveSkillData _skillData, ImmediateAction _ability) {
		// Returns false for a null list, when the skill defines no fixed, percent or base heal, or
		// when the computed value is 0.
		if(targetList == null){
			return false;
		}
		int value = 0;
		int physicsAttackValue = _releaser.properties.getValue(EFightProperty.PHYSICS_ATTACK) + _releaser.properties.getValue(EFightProperty.PHY_ATK);
		int magicAttackValue = _releaser.properties.getValue(EFightProperty.MAGIC_ATTACK) + _releaser.properties.getValue(EFightProperty.MAG_ATK);
		if (_ability.hpFixValue != 0 || _ability.hpPercent != 0 || _ability.baseDmgAdd != 0) {
			// Magic skills scale from magic attack, all others from physical attack.
			if (_skillData.harmType == EHarmType.MAGIC) {
				value = Formula.skillResumeValue(magicAttackValue, _ability.baseDmgAdd, _ability.hpFixValue, _releaser.properties.getHpMax(), _ability.hpPercent);
			} else {
				value = Formula.skillResumeValue(physicsAttackValue, 
						_ability.baseDmgAdd, 
						_ability.hpFixValue, 
						_releaser.properties.getHpMax(), 
						_ability.hpPercent);
			}
			if (value != 0) {
				// Every target gets the same base value reduced by its deepWoundValue percent,
				// e.g. 200 with deepWoundValue 25 heals 150.
				for (Fighter target : targetList) {
					//按重伤值减少恢复量
					_fightScene.fightAction.resultList.add(new HpChanger(target.getID(),
							value * (100 - target.deepWoundValue) / 100,
							target.changeHp(value * (100 - target.deepWoundValue) / 100), false));
					LogServer.error(BattleService.class, "--------恢复血量："+value +"_"+target.deepWoundValue+"_"+value * (100 - target.deepWoundValue) / 100);
				}
				return true;
			}
		} 
		return false;
	}
	
	/**
	 * 执行直接攻击
	 * @param _releaser
	 * @param _target
	 * @param _fightScene
	 * @param _skillData
	 * @param _ability
	 * @param _skillLevel
	 * @param criticalPercent	暴击系数。100=正常;200=暴击2倍;
	 */
	private void executeImmediateAttack(Fighter _releaser, Fighter _target, FightScene _fightScene, ActiveSkillData _skillData, 
			 ImmediateAction _ability, int _skillLevel, int criticalPercent) {
		if(_target == null)
			return;
		// Damage uses the releaser's current hp together with the ability's base, fixed and
		// percent values; magic skills compare magic attack and defence, all others physical.
		int value = 0;
		int physicsAttackValue = _releaser.properties.getValue(EFightProperty.PHYSICS_ATTACK) + _releaser.properties.getValue(EFightProperty.PHY_ATK);
		int physicsDefenseValue = _target.properties.getValue(EFightProperty.PHYSICS_DEFENSE) + _target.properties.getValue(EFightProperty.PHY_DEF) + _target.properties.getValue(EFightProperty.PHY_DEF_P);
		int magicAttackValue = _releaser.properties.getValue(EFightProperty.MAGIC_ATTACK) + _releaser.properties.getValue(EFightProperty.MAG_ATK);
		int magicDefenseValue = _target.properties.getValue(EFightProperty.MAGIC_DEFENSE) + _target.properties.getValue(EFightProperty.MAG_DEF) + _target.properties.getValue(EFightProperty.MAG_DEF_P);
		if (_skillData.harmType == EHarmType.MAGIC) {
			value = Formula.attackHarm(_releaser.getData().level, magicAttackValue, _ability.baseDmgAdd, _ability.hpFixValue, _releaser.properties.hp,
					_ability.hpPercent, _target.getData().level, magicDefenseValue);
		} else {
			value = Formula.attackHarm(_releaser.getData().level, physicsAttackValue, _ability.baseDmgAdd, _ability.hpFixValue, _releaser.properties.hp,
					_ability.hpPercent, _target.getData().level, physicsDefenseValue);
		}
		// Any value from 0 up is applied, scaled by criticalPercent, e.g. 120 at 150 becomes 180;
		// negative results are ignored.
		if (value >= 0) {
			value = value * criticalPercent / 100;
			EffectService.getInstance().beHarmed(_fightScene, _target, value);
			_fightScene.fightAction.resultList.add(new HpChanger(_target.getID(), -value, _target.changeHp(-value), criticalPercent > 100));
			// Momentum from being hit follows the same 50 × damage ÷ max HP rule with a minimum of
			// 5, but a caster hitting itself gains none.
			if(_releaser.getID() != _target.getID()){
				int momentun = 50 * value /_target.properties.getHpMax();
				if(momentun < 5){
					momentun =5;
				}
				_fightScene.fightAction.resultList.add(new MomentumChanger(_target.getID(), momentun, _target.properties.changeMomentum(momentun)));
			}
			if (_target.isDead()) {//如果目标死亡,记录死亡
				LogServer.error(BattleService.class, "--------死亡");
					_fightScene.fightAction.resultList.add(new Dead(_target.getID()));
				_target.die(_releaser,_fightScene);
			}
		}
	}
	
	/**
	 * 每一回合所有人动作开始前cd-1
	 * @param _fighterList
	 */
	private void doSkillCd(ArrayList<Fighter> _fighterList) {
		// Counts every positive cooldown down by one; values at 0 stay at 0.
		for (Fighter f : _fighterList) {
			for (Map.Entry<Integer, Integer> entry : f.skillCdMap.entrySet()) {
				if (entry.getValue() > 0) {
					entry.setValue(entry.getValue() - 1);
				}
			}
		}
	}
	/**
	 * 执行第一个HOT效果
	 * @param _fightScene
	 * @param _fighter
	 */
	private void doHotEffect(FightScene _fightScene, Fighter _fighter) {
		// Only the first effect in the HOT list fires per turn; an absent or empty list does
		// nothing.
		if(_fighter.getFightInfo().fightEffectList.get("HOT") != null && 
				_fighter.getFightInfo().fightEffectList.get("HOT").size() > 0){
			_fighter.getFightInfo().fightEffectList.get("HOT").get(0).action(_fightScene, _fighter);
		}
	}
	/**
	 * 执行第一个DOT效果
	 * @param _fightScene
	 * @param _fighter
	 */
	private void doDotEffect(FightScene _fightScene, Fighter _fighter) {
		// Only the first effect in the DOT list fires per turn; an absent or empty list does
		// nothing.
		if(_fighter.getFightInfo().fightEffectList.get("DOT") != null && 
				_fighter.getFightInfo().fightEffectList.get("DOT").size() > 0){
			_fighter.getFightInfo().fightEffectList.get("DOT").get(0).action(_fightScene, _fighter);
		}
	}
	
	/**
	 * 执行除HOT、DOT外的BUFF类型效果
	 * @param _fightScene
	 * @param _fighter
	 */
	private void doBufferEffect(FightScene _fightScene, Fighter _fighter){
		// For each other effect group only its first entry fires, judged by that entry's type;
		// groups whose first entry is HOT or DOT are left to doHotEffect and doDotEffect.
		for(ArrayList<FightDurativeEffect> effectList : _fighter.getFightInfo().fightEffectList.values()){
			if(effectList != null && effectList.size() != 0 && !effectList.get(0).getType().equals("HOT") && !effectList.get(0).getType().equals("DOT")){
				effectList.get(0).action(_fightScene, _fighter);
            }
		}
	}

}
