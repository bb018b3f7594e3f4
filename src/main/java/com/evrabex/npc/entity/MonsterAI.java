/*
 * Periodic state machine that moves a monster according to its intention. start picks the first
 * patrol point and registers this Runnable with NpcService, which returns the scheduled task that
 * stop cancels. Each run either tries to revive a disabled host or dispatches on intention: STOP
 * scans for an enemy or begins the patrol, WALK steps along the path, CHASE checks the target,
 * RETURN walks back to the spawn point, and FIGHT does nothing. The target is kept only while the
 * intention is CHASE or FIGHT.
 */
package com.evrabex.npc.entity;

import com.elvenia.math.MathVector;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.battle.notify.MonsterChaseNotify;
import com.evrabex.npc.service.NpcConfig;
import com.evrabex.npc.service.NpcService;
import com.evrabex.scene.entity.PathPoint;
import com.evrabex.scene.service.SceneService;
import com.evrabex.share.entity.Fighter;

import java.util.concurrent.ScheduledFuture;

public class MonsterAI implements Runnable{
	/**
	 * 意图
	 */
	private EIntention intention ;
	/**
	 * 外壳，即宿主
	 */
	private Monster host ;
	/**
	 * 当前追杀的对象
	 */
	private Fighter target ;
	/**
	 * 当前巡逻的下一个点
	 */
	private PathPoint nextPathPoint ;
	/**
	 * 当前调度任务
	 */
	private ScheduledFuture<?> task ;
	/**
	 * 默认的移动速度
	 */
	private static final short DEFAULT_MOVE_SPEED = ((NpcConfig) NpcService.getInstance().getConfig()).monster_move_speed ;
	/**
	 * 默认AI间隔
	 */
	private static final short MOVE_INTERVAL = ((NpcConfig) NpcService.getInstance().getConfig()).monster_ai_interval ;
	
	public MonsterAI(Monster _host){
		this.host = _host ;
		this.intention = EIntention.STOP ;
	}
	
	public void start(){
		// The patrol begins at the root's next point, not at the root itself; with no path root
		// the monster does not patrol.
		this.nextPathPoint = host.getPathRoot() == null ? null : host.getPathRoot().nextPoint() ;
		this.task = NpcService.getInstance().addMonsterAI(this);
	}
	
	public void stop(){
		NpcService.getInstance().removeMonsterAI(this);
		// task is null if start was never called; cancel(true) also interrupts a run that is in
		// progress.
		if(this.task != null){
			this.task.cancel(true);
		}
	}
	
	public void changeInvention(EIntention _intention){
		this.intention = _intention ;
		// Any intention other than FIGHT or CHASE, null included, drops the target.
		if(EIntention.FIGHT != this.intention && EIntention.CHASE != this.intention){
			this.target = null ;
		}
	}
	
	@Override
	public void run(){
		// A disabled host does nothing on a tick except try resurrect.
		if(this.host.isEnable()){
			switch(this.intention){
			case WALK :
				this.walk();
				break ;
			case STOP :
				// Finding an enemy takes priority over patrolling.
				if(scanTargetAttackable()){
					this.chase(null);
					break;
				}
				if(nextPathPoint != null){
					this.changeInvention(EIntention.WALK);
				}
				break ;
			case CHASE :
				this.chase(null);
				break ;
			case RETURN :
				this.goBack();
				break ;
			case FIGHT :
				break;
			}
		}else{
			this.host.resurrect();
		}
	}
	
	// 沿巡逻路径行走
	private void walk(){
		// Patrolling and scanning pause while the scene has no players.
		if(this.host.where().getPlayerCount() > 0){
			if(scanTargetAttackable()){
				this.chase(null);
				return ;
			}
			// Step length comes from the configured speed and the tick interval. When moveTo
			// returns true, the point counts as reached and the path advances to the next point.
			if(MathVector.moveTo(this.host.pos,nextPathPoint.point.x , nextPathPoint.point.y, 
					MathVector.getDistance(DEFAULT_MOVE_SPEED, MOVE_INTERVAL))){
				this.nextPathPoint = nextPathPoint.nextPoint();
				// At the end of the path the intention becomes STOP, and STOP will not walk again
				// because nextPathPoint is null.
				if(nextPathPoint == null){
					this.changeInvention(EIntention.STOP);
				}
			}
			this.host.where().registMovingObject(host, (short)host.pos.x, (short)host.pos.y);
		}
	}
	
	/**
	 * 追捕，不追到人就回去或不追
	 * @param _unusable 未使用
	 */
	private void chase(Object _unusable){
		// The first call after a scan switches to CHASE and announces the target that
		// scanTargetAttackable found. Later calls only check the target: they switch to RETURN
		// when it is missing, disabled, fighting or in another scene, and otherwise leave the
		// monster where it is.
		if(EIntention.CHASE != this.intention){
			this.changeInvention(EIntention.CHASE);
			this.host.where().broadcast(
					new MonsterChaseNotify(this.host.getID(), this.target.getID())
			);
		}else if(target == null || !target.isEnable() || target.isFighting() ||target.where() != this.host.where()){ // 丢失目标
			this.changeInvention(EIntention.RETURN);
		}
	}
	
	// 返回出生点
	private void goBack(){
		// An exact match with the spawn point ends the return trip at once.
		if(this.host.pos.x == this.host.getOriginalX() && this.host.pos.y == this.host.getOriginalY()){
			this.changeInvention(EIntention.STOP); 
			return ;
		}
		// Unlike walk, the return step uses the monster's own moveSpeed.
		if(MathVector.moveTo(this.host.pos, this.host.getOriginalX(), this.host.getOriginalY(), 
				MathVector.getDistance(this.host.getData().moveSpeed, MOVE_INTERVAL))){ // 回到点
			// The patrol restarts at the root itself, whereas start begins at the root's next
			// point.
			this.nextPathPoint = host.getPathRoot();
			this.changeInvention(EIntention.STOP);
		}
		this.host.where().registMovingObject(host, (short)host.pos.x, (short)host.pos.y);
	}
	
	private boolean scanTargetAttackable(){
		// Replaces target on every scan, searching within scanRange by the monster's camp, and
		// sets it to null when nothing is found.
		target =  SceneService.getInstance().findNearestEnemy(
				this.host.where(), this.host.pos.x, this.host.pos.y, 
				this.host.getData().camp, this.host.getData().scanRange);
		if(target != null){
		}
		return target != null ;
	}

	public void excuteFightAI(FightScene _fightScene){ // TODO 命中技能AI
		
	}
	
	/**
	 * 判断是不是这个意图，用于攻击前状态判断
	 * @param _intention
	 * @return
	 */
	public boolean equals(EIntention _intention){
		// Overload used by Monster.canFight; it compares the intention by identity and does not
		// override Object.equals.
		if(this.intention == _intention){
			return true ;
		}
		return false ;
	}
}
