/*
 * Models a monster that is either a scene unit roaming a map or a wild monster inside a fight
 * scene. The constructor caches a network snapshot and computes properties, and setSceneAbilities
 * then fills in the death script, battle team, patrol start and quest drop table. A MonsterAI
 * owned by each instance drives movement once startAI is called, and destory stops it. The combat
 * hooks intoFight, outOfFight and die switch the AI's intention. For scene units, die disables the
 * monster so that each AI tick calls resurrect until the revive interval has passed.
 */
package com.evrabex.npc.entity;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.scene.ability.ActorPathStart;
import com.elvenia.rpg.scene.ability.ActorQuestDropItem;
import com.elvenia.rpg.template.TItemList;
import com.elvenia.rpg.template.ability.QuestItemDrop;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.base.service.GameResourceService;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.battle.notify.FightStatusNotify;
import com.evrabex.npc.ability.AnimateAfterDie;
import com.evrabex.npc.ability.BattleTeam;
import com.evrabex.npc.data.TMonster;
import com.evrabex.npc.data.TMonsterSnap;
import com.evrabex.npc.service.NpcService;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.ChangePlayerPositionNotify;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.scene.entity.PathPoint;
import com.evrabex.scene.entity.Scene;
import com.evrabex.share.ShareService;
import com.evrabex.share.data.EActiveUnitType;
import com.evrabex.share.data.TAvatar;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;
import com.evrabex.task.service.TaskService;

import java.util.ArrayList;
import java.util.HashMap;

public class Monster extends Fighter implements INpc {
	/**
	 * 怪物数据实体
	 */
	protected TMonster data ;
	/**
	 * 怪物的摘要信息，用于快速包装网络消息
	 */
	private TMonsterSnap snap ;
	/**
	 * 怪物所属团队
	 */
	private BattleTeam battleTeam ;
	private ActorPathStart pathStart ;
	/**
	 * 死后脚本集合名字
	 */
	private String animateScriptNameAfterDie ;
	/**
	 * 智能分配器
	 */
	private MonsterAI ai = new MonsterAI(this);
	
	/**
	 * Spawn point is stored as ints, so setOriginalPostion truncates, e.g. 12.7 becomes 12;
	 * resurrect, outOfFight and the AI's return trip all go back to it.
	 */
	private int originalX, originalY;

	/**
	 * Head of the patrol path; MonsterAI starts from its next point and resets to the root itself
	 * after returning home.
	 */
	private PathPoint pathRoot ;
	/**
	 * 死亡的时刻
	 */
	private long timeOfDead ;
	/**
	 * 可复活标识位
	 */
	private boolean revivable ; 
	/**
	 * 临时任务工具掉落表
	 */
	private HashMap<Integer, ArrayList<TItemList.UnitDropItems.DropItemNode>> taskToolDropTable ;

	/**
	 * Snapshot fields are assigned once here; getSnap later rewrites only x and y.
	 */
	public Monster(TMonster _data) {
		super(EActiveUnitType.MONSTER, _data);
		data = _data;
		snap = new TMonsterSnap();
		snap.unitID = this.getID();
		snap.monsterName = data.name; 
		snap.title = _data.title;
		snap.level = _data.level;
		snap.abilityToFight = _data.abilityToFight;
		TAvatar avatar = data.avatar;
		snap.actorAvatarInfo = data.avatar.clothes;
		snap.x = (int)this.pos.x;
		snap.y = (int)this.pos.y;
		this.revivable = true; // 默认此开关，所有怪都有资格复活
		ShareService.getInstance().caluUnitProperty(this, true);
	}

	/**
	 * Returns the same shared snapshot object for every player, with its position refreshed from
	 * pos on each call.
	 */
	@Override
	public TMonsterSnap getSnap(Player _player) {
		this.snap.x = (int)this.pos.x;
		this.snap.y = (int)this.pos.y;
		return this.snap;
	}

	@Override
	public TMonster getData() {
		return data;
	}
	
	@Override
	public void onEnterScene(Scene scene, EnterSceneAction action) {
		// nothing to do
	}
	
	@Override
	public boolean isVisible(Player unit) {
		return true;
	}
	
	/**
	 * Monsters treat other NPCs as never visible, while players always see them.
	 */
	@Override
	public boolean isVisible(INpc unit) {
		return false;
	}
	
	public boolean isRevivable(){
		return this.revivable;
	}
	
	/**
	 * One-way switch: nothing in this class sets revivable back to true.
	 */
	public void disrevivable(){
		this.revivable = false;
	}

	public void setPathRoot(PathPoint _pathRoot) {
		this.pathRoot = _pathRoot;
	}
	
	public PathPoint getPathRoot(){
		return this.pathRoot;
	}
	
	/**
	 * 改变怪物的意图
	 * @param _intention
	 */
	public void changeIntention(EIntention _intention){
		ai.changeInvention(_intention);
	}
	
	/**
	 * True only while the AI's intention is CHASE, checked through MonsterAI's equals overload
	 * rather than Object.equals.
	 */
	public boolean canFight(){
		return ai.equals(EIntention.CHASE);
	}
	
	@Override
	public void setOriginalPostion(double _x, double _y) {
		// Casting truncates toward zero, e.g. -3.9 becomes -3.
		this.originalX = (int) _x;
		this.originalY = (int) _y;
	}
	
	public int getOriginalX(){
		return this.originalX;
	}
	
	public int getOriginalY(){
		return this.originalY;
	}

	/**
	 * Returns false when the template has no fightAI; otherwise it hands this monster and the
	 * fight scene to that AI and returns true.
	 */
	public boolean executeAI(FightScene _fightScene) {
		if(this.data.fightAI == null){
			return false;
		}else{
			this.data.fightAI.action(this, _fightScene);
			return true;
		}
	}
	
	@Override
	public void die(Fighter _killer, FightScene _fightScene) {
		if(isSceneUnit){ // 不是战斗野怪
			// Calling super.outOfFight skips this class's override, so a dying monster is not
			// moved home and no fight-status or position notices are sent.
			super.outOfFight(0); // 脱离战斗
			// The base die receives null as killer; the real killer is used only by the task drop
			// and activity calls.
			super.die(null, _fightScene);
			this.changeIntention(null); // 死掉就没啥AI的事了
			// resurrect reads this timestamp to enforce data.revvInterval.
			this.timeOfDead = System.currentTimeMillis();
			this.where().removeUnit(this);
			// 让前台播放怪物死亡脚本
			NpcService.getInstance().monsterDie(this.where(), this.animateScriptNameAfterDie, this.data.getID());
			this.disable(); // the AI keeps ticking and polls resurrect while disabled
			// 任务道具掉落
			TaskService.getInstance().monsterTaskDrop(_killer, this);
		}else{ // 战斗野怪
			// Wild monsters in a fight scene are not disabled or timed for revival; they are only
			// removed from the fight.
			TaskService.getInstance().monsterDie(_killer, this);
			_fightScene.removeMonster(this);
		}
		// Runs in both branches.
		ActivityService.getInstance().killMonster(_killer, this);
	}
	
	@Override
	public synchronized boolean outOfFight(int _fightStatusDelay) {
		super.outOfFight(_fightStatusDelay);
		if(isSceneUnit){
			// Only scene units snap back. The position jumps straight to the spawn point rather
			// than walking there, and both notices carry that point.
			returnToOriginalPoint();
			where().getChannel().send(
					new FightStatusNotify(this.getID(), FightStatusNotify.DISA_FIGHT)
			);
			where().getChannel().send(
					new ChangePlayerPositionNotify(getID(), getOriginalX(), getOriginalY())
			);
			// STOP clears the AI's target, so the next tick can scan again and start a new chase.
			ai.changeInvention(EIntention.STOP);
		}
		// Always reports success.
		return true;
	}
	
	@Override
	public boolean resurrect() {
		// Acts only when the monster is dead and at least revvInterval ms have passed since
		// timeOfDead. Example: death at 10000 with revvInterval 30000 gives false until the clock
		// reaches 40000.
		if(isDead && System.currentTimeMillis() - this.timeOfDead >= this.data.revvInterval){
			super.resurrect();
			// Zeroing lastEndTime makes isRefuseBattle return false immediately.
			this.fightInfo.lastEndTime = 0 ;
			// HP is refilled to the base HP_MAX value.
			properties.hp = getPropertiesBase().getValue(EFightProperty.HP_MAX);
			this.pos.x = this.originalX;
			this.pos.y = this.originalY;
			this.changeIntention(EIntention.STOP);
			// The monster re-enters the scene at its spawn point with the revive action before it
			// is enabled again.
			this.where().npcEnter(this, EnterSceneAction.ACTON_REVV, originalX, originalY);
			// isEnable is set last, so the AI keeps taking its resurrect branch until re-entry is
			// done.
			this.isEnable = true ;
			return true ;
		}
		return false ;
	}
	
	public void returnToOriginalPoint(){
		pos.x = originalX;
		pos.y = originalY;
	}

	/**
	 * 开始AI
	 */
	public void startAI(){ 
		this.ai.start();
	}
	
	public BattleTeam getBattleTeam(){
		return this.battleTeam;
	}
	
	public ActorPathStart getPathStart(){
		return this.pathStart;
	}
	
	public String getAnimateScriptNameAfterDie(){
		return this.animateScriptNameAfterDie;
	}
	
	@Override
	public void setSceneAbilities(AbstractAbility[] _abilities) {
		// A null array leaves every ability field unset; a later ability of the same kind
		// overwrites an earlier one.
		if(_abilities == null){
			return ;
		}
		for(AbstractAbility ability : _abilities){
			if(ability instanceof AnimateAfterDie){ // 死后脚本
				this.animateScriptNameAfterDie = ((AnimateAfterDie)ability).animateScriptName ;
			}else if(ability instanceof BattleTeam){ // 战斗军团
				this.battleTeam = (BattleTeam)ability ;
			}else if(ability instanceof ActorPathStart){ // 开始巡逻路径管理器
				this.pathStart = (ActorPathStart)ability ;
			}else if(ability instanceof ActorQuestDropItem){ // 任务道具掉落能力
				// The table is created lazily, so getTaskToolDropTable returns null for monsters
				// without a quest drop ability.
				if(this.taskToolDropTable == null){
					this.taskToolDropTable = new HashMap<Integer, ArrayList<TItemList.UnitDropItems.DropItemNode>>();
				}
				TItemList itemList = GameResourceService.getInstance().getResManager().getItemList(((QuestItemDrop)ability).item_list_id);
				// Item lists that are not found are skipped. A found list adds the item types of
				// its first ability, keyed by quest ID, and a repeated quest ID replaces the
				// earlier entry.
				if(itemList != null){
					this.taskToolDropTable.put(((QuestItemDrop)ability).quest_id, ((TItemList.UnitDropItems)itemList.getAbilities()[0]).item_types);
				}
			}
		}
	}
	
	public HashMap<Integer, ArrayList<TItemList.UnitDropItems.DropItemNode>> getTaskToolDropTable(){
		return this.taskToolDropTable;
	}
	
	@Override
	public boolean isRefuseBattle() {
		// Battle is refused while lastEndTime lies in the future; the zero set by resurrect means
		// battle is never refused.
		if(System.currentTimeMillis() < fightInfo.lastEndTime){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public synchronized void intoFight() {
		super.intoFight();
		// FIGHT keeps the AI's target and makes run() idle until outOfFight sets STOP.
		this.changeIntention(EIntention.FIGHT);
	}
	
	@Override
	public void destory() {
		// Only unschedules the AI; the monster's own state is left unchanged.
		this.ai.stop();
	}
}
