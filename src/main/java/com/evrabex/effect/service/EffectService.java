/*
 * Runs the effect module as one shared instance. Effects used outside combat wait in a queue that
 * a timer drains once a minute. Each pass lowers every enabled effect's count by one, then either
 * saves the new count or deletes the record, removes the effect's ability and notifies the owning
 * player. changeProperty applies a property change to a fighter and reports it to the fight scene,
 * or straight to the player when there is no scene, and handles death when HP runs out. Queue
 * scanning begins only after start is called.
 */
package com.evrabex.effect.service;

import com.evrabex.base.util.Db;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.battle.notify.DeadNotify;
import com.evrabex.battle.notify.HpChangerNotify;
import com.evrabex.battle.notify.MaxHpChangerNotify;
import com.evrabex.effect.ability.ESpecialStatus;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.effect.ability.NotFightDurativeAction;
import com.evrabex.effect.entity.Effect;
import com.evrabex.effect.notify.RemoveEffectNotify;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.PropertyChangedNotify;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;
import com.evrabex.util.log.LogServer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class EffectService extends AbstractService<EffectConfig> {

	/**
	 * Created when the class loads and reached only through getInstance, because the constructor
	 * is private.
	 */
	private static EffectService instance=new EffectService();
	
	/**
	 * Holds out-of-combat effects between scans. scanNotFightEffect is the only code here that
	 * takes effects out and puts them back.
	 */
	private LinkedBlockingQueue<Effect> playerNotFightEffectQueue;
	/**
	 * A java.util.Timer runs all of its tasks on one background thread, so scans never overlap
	 * each other.
	 */
	private Timer notFightEffectMonitor;
	
	/**通用效果  按返回的具体结果*/
	/**添加效果失败*/
	public static final byte RESULT_OF_FAILER_FOR_GENERIC_EFFECT = 0;
	/**刷新时间效果*/
	public static final byte RESULT_OF_REFRESH_TIME_FOR_GENERIC_EFFECT = 1;
	/**原始无效果，现增加效果*/
	public static final byte RESULT_OF_ADD_FOR_GENERIC_EFFECT = 2;
	private EffectService(){
		this.config = new EffectConfig();		
		playerNotFightEffectQueue = new LinkedBlockingQueue<Effect>();
		notFightEffectMonitor = new Timer();
	}
	public static EffectService getInstance(){
		return instance;
	}
	
	@Override
	protected void createRole(long roleID) {
		
	}
	
	@Override
	protected void deleteRole(long roleID) {
		
	}
	
	@Override
	protected boolean login(IPlayer _player) {
		return true;
	}
	
	@Override
	protected boolean logout(IPlayer _player) {
		return false;
	}
	/**
	 * 效果模块启动
	 */
	public void start(){
		// Timer.schedule with a period uses fixed delay: the first scan runs 60 seconds after
		// start, and each later scan runs 60 seconds after the previous one ends.
		notFightEffectMonitor.schedule(new TimerTask(){
			@Override
			public void run() {
				scanNotFightEffect();
			}
		},60*1000,60*1000);
	}
	/**
	 * 扫描NotFight效果队列
	 */
	private void scanNotFightEffect(){
		try {
			if( playerNotFightEffectQueue.size() == 0 ){
				return ;
			}
			// Takes the size once so that effects put back during this pass are not polled again
			// in the same pass. For example, with 3 queued effects that all survive, the loop runs
			// 3 times and leaves 3 in the queue.
			int effectNumber = playerNotFightEffectQueue.size();
			while( effectNumber > 0 ){
				Effect effect = playerNotFightEffectQueue.poll();
				effectNumber --;
				// poll returns null if another thread has emptied the queue since the size was
				// read.
				if( effect == null ){
					return;
				}
				// 效果被清除
				if( !effect.enable() ){
					// A disabled effect is dropped without being put back, so it leaves the queue
					// for good.
					continue;
				}
				// 回合扣除
				if( effect.reduceCountValue(1) ){
					// 效果回合消耗完清除 删除数据库中数据
					// 发送给客户端消息  推送消息告诉客户端消除效果
					Db.asyncDelete(effect.getData(), String.valueOf(effect.getData().getPlayerID()));
					// 删除掉数值效果
					effect.getDurativeAbility().destory(PlayerService.getInstance().getPlayer(effect.getData().getPlayerID()));
					// The player may be offline, so the notify is sent only when the lookup finds
					// them.
					Player player = PlayerService.getInstance().getPlayer(effect.getData().getPlayerID());
					if( player != null ){
						player.sendMsg(new RemoveEffectNotify(0, 0, 0, effect.getData().abilityID, false));
					}
				} else {
					// Puts a surviving effect back at the tail for the next pass. The queue is
					// unbounded, so put does not block here.
					playerNotFightEffectQueue.put(effect);
					// 对剩余回合数更新信息入库
					Db.asyncUpdate(effect.getData(), String.valueOf(effect.getData().getPlayerID()));
				}
			}
		} catch (Exception e) {
			// Catching here keeps the Timer alive, because an exception escaping a TimerTask
			// cancels its Timer. Any effects still unprocessed in this pass wait for the next
			// scan.
			LogServer.error(EffectService.class, e);
		}
	}
	
	public void calculateEffect(Fighter _unit){
		
	}
	/**
	 * 战斗中效果
	 * @param _fightScene 战斗场景
	 * @param _releaser  效果释放者
	 * @param _target     目标
	 * @param _skillLevel  技能或装备等级
	 * @param _durativeActionAbility   效果
	 */
	public void addFightEffect(FightScene _fightScene,Fighter _releaser,Fighter _target,int _skillLevel,FightDurativeAction _durativeActionAbility){
		
	}
	
	/**
	 * 非战斗中效果
	 * @param _releaser
	 * @param _durativeActionAbility
	 */
	public byte addGenericEffect(Player _releaser ,NotFightDurativeAction _durativeActionAbility ){
		return RESULT_OF_ADD_FOR_GENERIC_EFFECT;
	}
	
	/**
	 * 移除战斗中效果
	 * @param _unit
	 * @param _effect
	 */
	public void removeFightEffect(FightScene _fightScene,Fighter _unit ,Effect _effect){
		
	}
	
	/**
	 * 消除所有或者某个效果
	 * @param _fightScene  场景
	 * @param _unit        效果寄主
	 * @param _effectID    效果ID  如果为0则消除所有效果
	 */
	public void cleanFightEffect(FightScene _fightScene,Fighter _unit,int _effectID){
		
	}
	
	/**
	 * 添加战斗中的特殊技能状态  一般是具有控制回合技能的效果
	 */
	public void setSpecialStatus(FightScene _fightScene,int _releaserID,Fighter _host,FightDurativeAction _durativeActionAbility){
		if( _durativeActionAbility.specialStatus != null && ESpecialStatus.NONE  != _durativeActionAbility.specialStatus ){
			return;
		}
	}
	
	/**
	 * 移除特殊
	 * @param _fightScene   战斗场景
	 * @param _unit
	 * @param _specialStatus
	 * @return
	 */
	public boolean removeSpecialStatus(FightScene _fightScene, Fighter _unit,ESpecialStatus _specialStatus){
		if( _specialStatus != null && _specialStatus != ESpecialStatus.NONE ){
			return false;
		}
		return false;
	}
	
	/**
	 * 改变目标属性
	 * @param _target    目标
	 * @param _property  目标改变的属性
	 * @param _value     改变的值
	 */
	public void changeProperty(FightScene _fightScene,int _effectReleaserID,Fighter _target,EFightProperty _property,int _value){
		System.out.println("改变目标属性：" + _property.name() + "  数值：" + _value);
		if( _property == EFightProperty.HP ){
			// For HP, the change goes through changeHp rather than properties.change, so the death
			// check below sees the updated value.
			_target.changeHp(_value);
			// 当前处在战斗状态
			if( _fightScene != null ){
				System.out.println("发送效果执行消息给客户端：" + _target.getData().name);
				// Sends the change amount together with the resulting HP, so clients can show the
				// delta and correct the bar.
				_fightScene.sendMsg(new HpChangerNotify(_target.getID(),_value,_target.properties.hp));
				if( _target.isDead() ){
					_fightScene.sendMsg(new DeadNotify(_target.getID()));
					// Death is checked only inside a scene. The killer is looked up by the
					// releaser ID passed in and handed to die along with the scene.
					Fighter releaser = _fightScene.getFighter(_effectReleaserID);
					_target.die(releaser,_fightScene);
				}
			} else {
				// Outside combat, only Player targets are notified; other fighters change
				// silently.
				if( _target instanceof Player ){
					((Player) _target).sendMsg(new HpChangerNotify(_target.getID(),_value,_target.properties.hp));
				}
			}
		} else {
			// Inside a scene, only HP_MAX changes are broadcast. Other properties change without a
			// message until the fight ends.
			_target.properties.change(_property, _value);
			// 当前处在战斗状态
			if( _fightScene != null ){ 
				if( _property == EFightProperty.HP_MAX ){
					_fightScene.sendMsg(new MaxHpChangerNotify(_target.getID(), _target.properties.getValue(EFightProperty.HP_MAX)));
				}
			} else {
				// Outside combat, the player receives the whole property set rather than just the
				// changed value.
				if( _target instanceof Player ){
					((Player)_target).sendMsg(new PropertyChangedNotify(_target.properties));
				}
			}
		}
	}
	
	/**
	 * 效果被伤害
	 * @param _target
	 */
	public int beHarmed(FightScene _fightScene,Fighter _target,int _harmValue){
		// 如果沉睡 则受伤唤醒
		if( _target.isSleep ){
			// Only positive damage wakes the target. It needs at least one entry under the "睡眠"
			// key in fightEffectList, or this lookup throws.
			if( _harmValue > 0 ){
				_target.getFightInfo().fightEffectList.get("睡眠").get(0).clean(_fightScene,_target , null);
			}
		}
		// Returns the damage unchanged; waking does not reduce it.
		return _harmValue;
	}
	
	/**
	 *  更新非战斗效果信息
	 *  @param _playerID  对应对象ID  是玩家
	 *  @param _effect    对应效果对象
	 */
	public void updateNotFightEffect(long _playerID,Effect _effect){
		// Sets the owner before writing, so the saved record is tied to this player. The same ID,
		// as a string, is passed to Db as the key.
		_effect.getData().setPlayerID(_playerID);
		Db.asyncUpdate(_effect.getData(), String.valueOf(_playerID));
	}
}
