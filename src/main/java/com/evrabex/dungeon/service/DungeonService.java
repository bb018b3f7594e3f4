/*
 * Runs the dungeon side of the game server. At start it loads the dungeon and per-level auxiliary
 * tables, then keeps live single-player instances in a shared concurrent map keyed by a generated
 * id and handles entry, kill-driven progress, rewards, paid reward draws and exit. The player
 * resources it works on are dungeonPower, specialPower, dungeonToken and per-dungeon counts in
 * coldRecordMap on the player's attach data; most changes are persisted through
 * PlayerService.updatePlayerAttachDB and echoed in a PowerModifyNotify. Sweeps take two calls:
 * wipeOut simulates runs on a throwaway scene and stores WipeOut previews on the player, and
 * endWipeOut later pays them out and charges power. An hourly GrantOnlinePower task and the login
 * catch-up in refurbishDungeonToken restore power, and a shared TDungeon row holds the recovery
 * cycle number that triggers per-player resets.
 */
package com.evrabex.dungeon.service;

import com.elvenia.CIO;
import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.scene.Actor;
import com.elvenia.rpg.scene.SceneUnit;
import com.elvenia.rpg.template.TItemList;
import com.evrabex.activity.data.EActivityType;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.service.GameResourceService;
import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.dungeon.dao.ITDungeonService;
import com.evrabex.dungeon.data.AuxiliaryInfo;
import com.evrabex.dungeon.data.CustomsPass;
import com.evrabex.dungeon.data.DungeonData;
import com.evrabex.dungeon.data.DungeonSnap;
import com.evrabex.dungeon.data.EDungeonType;
import com.evrabex.dungeon.data.TDungeon;
import com.evrabex.dungeon.data.WipeOut;
import com.evrabex.dungeon.entity.Dungeon;
import com.evrabex.dungeon.notify.DrawRewardNotify;
import com.evrabex.dungeon.notify.EnterDungeonNotify;
import com.evrabex.dungeon.notify.LoadDungeonNotify;
import com.evrabex.dungeon.notify.PowerModifyNotify;
import com.evrabex.dungeon.notify.SingleDungeonRewardNotify;
import com.evrabex.dungeon.notify.WipeOutNotify;
import com.evrabex.dungeon.thread.GrantOnlinePower;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.service.LogCurrencyService;
import com.evrabex.mail.service.MailService;
import com.evrabex.notice.service.NoticeService;
import com.evrabex.npc.ability.BattleTeam;
import com.evrabex.npc.data.ITNpcData;
import com.evrabex.npc.data.TMonster;
import com.evrabex.npc.entity.Monster;
import com.evrabex.npc.service.NpcService;
import com.evrabex.pet.service.PetService;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.TiliChangeNotify;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.scene.entity.Scene;
import com.evrabex.scene.entity.SceneModel;
import com.evrabex.scene.notify.SceneEventNotify;
import com.evrabex.scene.service.SceneService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.RandomBuilder;
import com.evrabex.share.ShareService;
import com.evrabex.share.Text;
import com.evrabex.share.entity.Unit;
import com.evrabex.share.notify.Info;
import com.evrabex.share.notify.Warning;
import com.evrabex.spirit.service.SpiritService;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Task;
import com.evrabex.task.entity.target.GetGoods;
import com.evrabex.task.entity.target.KillMonster;
import com.evrabex.task.entity.target.PassDungeon;
import com.evrabex.task.notify.RefreshTaskProgressNotify;
import com.evrabex.task.service.TaskService;
import com.evrabex.tempact.service.TempActService;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;
import com.evrabex.vip.service.VipService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 副本服务
 */
public class DungeonService extends AbstractService<DungeonConfig>{

    /**
     * Per-level reward rows from the auxiliary config file, keyed by dungeonLevel; passDungeon,
     * dropDungeonCommonReward, wipeOut and budget all look up a dungeon's level here and stop or
     * reject when no row exists.
     */
    private HashMap<Integer, AuxiliaryInfo> auxiliaryMap;
	
	/**
	 * Every kept dungeon definition keyed by teampleID; ids sent by the client and ids stored in
	 * passDungeonSingle and passDungeonCream resolve here.
	 */
	private HashMap<Integer, DungeonData> dungeonDataDict;
	
	/**
	 * Loaded definitions keyed by dungeonIndex, the 1-based position among kept rows of the config
	 * file, so iteration follows file order.
	 */
	private TreeMap<Integer, DungeonData> orderDungeon;

	/**
	 * Definitions grouped by their mainCity value; sendDungeonList looks a group up by the name of
	 * the scene the player is in.
	 */
	private HashMap<String, ArrayList<DungeonData>> cityDungeon;
	
	/** 记录副本领取刷新时间 */
	public TDungeon tdungeon;
	
	/** 一次购买的价格 */
	private final int BUY_POWER_BIG_MONEY = 20;
	
	/**
	 * Power granted per purchase in buyDungeonPower, paid for with BUY_POWER_BIG_MONEY gold.
	 */
	private final int BUY_POWER_COUNT = 40;
	
	/** 当前存在的所有单人副本   ps:其他类请调用getSingleDungeon(int _singleID)来获取所有单人副本*/
	private Map<Integer, Dungeon> singleDungeonMap;
	
	/** 副本恢复周期的起算时间 */
	public static Date MIN_DATE ;
	
	/** 定时给与玩家副本体力线程 */
	private GrantOnlinePower grantPower;
	
	/**
	 * Source of single-dungeon instance ids; incrementAndGet makes the first id 2 and ids count up
	 * from there, so none is 0, which the player's dungeon id uses for not being in a dungeon.
	 */
	private AtomicInteger intCreator;

	/**
	 * Returns the eagerly built singleton; its maps stay empty until start() loads the tables.
	 */
	public static DungeonService getInstance() {
		return instance;
	}
	
	private static DungeonService instance = new DungeonService();

	/**
	 * Only creates empty containers, sets the id counter and fixes MIN_DATE at midnight of a set
	 * calendar day; MIN_DATE is static but written here, so it is set once when the singleton is
	 * built.
	 */
	private DungeonService() {
		config = new DungeonConfig();
		auxiliaryMap = new HashMap<Integer, AuxiliaryInfo>();
		dungeonDataDict = new HashMap<Integer, DungeonData>();
		orderDungeon = new TreeMap<Integer, DungeonData>();
		cityDungeon = new HashMap<String, ArrayList<DungeonData>>();  
		singleDungeonMap = new ConcurrentHashMap<Integer, Dungeon>();
		Calendar cal = Calendar.getInstance();
		cal.set(2011, 12, 12);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		MIN_DATE = cal.getTime();
		intCreator = new AtomicInteger(1);
	}
	
	@Override
	public void start() {
		// The tables and tdungeon are loaded before grantPower exists; refurbishDungeonToken and
		// resetSpecialDungeonPower dereference grantPower, so logins need start() to have run
		// first.
		this.loadDungeonData();
		this.loadAuxiliaryInfo();
		tdungeon = this.loadTDungeon();
		//启动线程
		Calendar startTime = Calendar.getInstance();
		Calendar grantTime = (Calendar)startTime.clone();
		grantTime.add(Calendar.HOUR_OF_DAY, 1);
		grantTime.set(Calendar.MINUTE, 0);
		grantTime.set(Calendar.SECOND, 0);
		// Delay in whole seconds until the next top of the hour, e.g. starting at 10:42:15 gives
		// grantTime 11:00:00 and spance 1665; the task then repeats every 3600 seconds on its own
		// scheduler thread.
		long spance = (grantTime.getTimeInMillis() - startTime.getTimeInMillis()) / 1000;
		// grantPower keeps grantTime, which refurbishDungeonToken uses as the end point when
		// counting a player's offline hours.
		this.grantPower = new GrantOnlinePower(grantTime);
		ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
	    executorService.scheduleAtFixedRate(this.grantPower, spance, 60*60, TimeUnit.SECONDS);
	}

	/**
	 * 根据主键获取单人副本
	 * @param _singleID
	 * @return
	 */
	public Dungeon getSingleDungeon(Integer _singleID){
		// Returns null for any id with no live instance, including 0, since ids start at 2.
		return singleDungeonMap.get(_singleID);
	}
	
	/**
	 * 根据当前时间更新副本次数的恢复周期
	 */
	public void updateDungeonClodDay(){
		Date date = new Date();
		// Counts whole many_day_get_clod-day periods since MIN_DATE using integer division twice,
		// e.g. 100 elapsed days with many_day_get_clod 7 gives 14; the value changes only when a
		// new period begins.
		int count = (int) ((date.getTime() - MIN_DATE.getTime()) / (24L * 1000 * 60 * 60) / (((DungeonConfig) config).many_day_get_clod));
		// Nothing is written while the cycle number is unchanged; a new number makes every
		// player's coldCycle differ, which refurbishDungeonToken detects at that player's next
		// login.
		if (count == tdungeon.recoverCycleDay){
			return;
		}
		tdungeon.recoverCycleDay = count;
		Db.asyncUpdate(tdungeon, "");
	}
	
	public DungeonData getDungeonByID(int _dungeonID){
		return dungeonDataDict.get(_dungeonID);
	}

	/**
	 * 增加副本体力
	 * @param _player
	 * @param _addValue
	 */
	public void addDungeonPower(Player _player,int _addValue){
		// A zero delta is a no-op: no persist and no notifies.
		if(_addValue==0){
			return;
		}
		if(_addValue>0){
			// Positive deltas saturate at Integer.MAX_VALUE; the test is written as MAX_VALUE
			// minus delta against the current value so the comparison itself cannot overflow.
			if (Integer.MAX_VALUE - _addValue < _player.getAttachData().dungeonPower){
				_player.getAttachData().dungeonPower = Integer.MAX_VALUE;
			}else{
				_player.getAttachData().dungeonPower += _addValue;
			}
		}else{
			// Negative deltas clamp at 0, e.g. power 3 with delta -5 gives -2 and then 0.
			_player.getAttachData().dungeonPower += _addValue;
			if(_player.getAttachData().dungeonPower < 0){
				_player.getAttachData().dungeonPower = 0;
			}
		}
		
		PlayerService.getInstance().updatePlayerAttachDB(_player);
		PowerModifyNotify notify = new PowerModifyNotify();
		notify.dungeonPower = _player.getAttachData().dungeonPower;
		notify.dungeonToken = _player.getAttachData().dungeonToken;
		notify.specialPower = _player.getAttachData().specialPower;
		_player.sendMsg(notify);
		
		// This notify carries the requested delta rather than the clamped difference, so in the
		// example above it reports -5 while power fell by 3.
		TiliChangeNotify tiliChangeNotify = new TiliChangeNotify(_addValue,_player.getAttachData().dungeonPower,TiliChangeNotify.FU_BEN_TI_LI);
	    _player.sendMsg(tiliChangeNotify);
	}
	
	/**
	 * 玩家购买体力
	 * @param _player
	 */
	public void buyDungeonPower(Player _player){
		try{
			// The daily purchase cap comes from the player's VIP level; powerBuyNumber counts
			// purchases and is reset to 0 by refurbishDungeonToken when the daily refresh check
			// passes.
			int powerCount = VipService.getInstance().getIntValue(_player.getData().vipLevel, VipService.GOU_MAI_TI_LI);
			if(_player.getAttachData().powerBuyNumber >= powerCount){
				_player.sendMsg(new Info(Text.DUNGEON_BUY_POWER));
				return;
			}
			if(_player.getData().gold < BUY_POWER_BIG_MONEY){
				_player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
				return;
			}
			// Gold is taken before power is added, and the added power is not capped by
			// MAX_DUNGEON_POWER, so buying can lift power above the level where login recovery
			// stops.
			PlayerService.getInstance().addGold(_player, -BUY_POWER_BIG_MONEY, ECurrencyChange.GOLD_DUNGEON);
			_player.getAttachData().dungeonPower += BUY_POWER_COUNT;
			_player.getAttachData().powerBuyNumber ++;
			PlayerService.getInstance().updatePlayerAttachDB(_player);
			PowerModifyNotify notify = new PowerModifyNotify();
			notify.dungeonPower = _player.getAttachData().dungeonPower;
			notify.dungeonToken = _player.getAttachData().dungeonToken;
			notify.specialPower = _player.getAttachData().specialPower;
			_player.sendMsg(notify);
			// Liveness and currency logging run after the purchase is persisted and notified; an
			// exception anywhere is logged and swallowed, leaving the steps already done in place.
			LivenessService.getInstance().dayBuyTiLi(_player);
			LogCurrencyService.getInstance().buyDungeonPower(_player,
					BUY_POWER_COUNT, BUY_POWER_BIG_MONEY,
					_player.getAttachData().dungeonPower,
					_player.getData().gold);
		}catch(Exception e){
			LogServer.error(DungeonService.class, e);
		}
	}
	
	public int getDungeonPowerMoney(){
		return 0;
	}
	
	/**
	 * 查询副本列表
	 * @param _player
	 */
	public void sendDungeonList(Player _player){
		// The key is the current scene's name matched against the dungeon table's mainCity column;
		// when the scene has no dungeons nothing is sent, not even an empty list.
		List<DungeonData> dungeonList = cityDungeon.get(_player.where().getName());
		if(dungeonList!=null&&dungeonList.size()>0){
			DungeonSnap snap ;
			ArrayList<DungeonSnap> list = new ArrayList<DungeonSnap>();
			DungeonData dungeon ;
			for(int index = 0 ; index < dungeonList.size() ; index ++){
				 dungeon = dungeonList.get(index);
				 //单人副本或精英副本
				 if(dungeon.type==EDungeonType.JINGYING||dungeon.type==EDungeonType.DANREN){
					 // Each snap is built for this player by DungeonData.getSnap.
					 snap = dungeon.getSnap(_player);
					 list.add(snap);
				 }
			}
			//返回查询的结果
			LoadDungeonNotify notify = new LoadDungeonNotify();
			notify.power = _player.getAttachData().dungeonPower;
			notify.token = _player.getAttachData().dungeonToken;
			notify.specialPower = _player.getAttachData().specialPower;
			notify.list = list;
			_player.sendMsg(notify);
		}
	}
	
	/**
	 * 玩家进入副本
	 * @param _player
	 * @param _dungeonID
	 */
	public void enterSingleDungeon(Player _player , int _dungeonID){
		try{
			// Checks run in order: id, level, prerequisite task, clod count, then power. The first
			// failure sends its warning and stops without creating anything.
			DungeonData data = dungeonDataDict.get(_dungeonID);
			if(data==null){
				_player.sendMsg(new Warning(Text.DUNGEON_ERROR_DUNGE_ID));
				return;
			}
			//是否达到等级限制
			if(_player.getData().level < data.levelLimit){
				_player.sendMsg(new Warning(Text.DUNGEON_UNENTER_DUNGEON));
				return;
			}
			//是否完成配置中任务
			if(data.wantTaskID!=0&&!TaskService.getInstance().getTaskCompleteStatus(_player, data.wantTaskID)){
				_player.sendMsg(new Warning(Text.DUNGEON_NO_COMPLETE_TASK));
				return;
			}
			//是否达到令牌限制
			if (_player.getAttachData() != null
					&& _player.getAttachData().coldRecordMap != null
					&& _player.getAttachData().coldRecordMap.get(_dungeonID) != null
					&& _player.getAttachData().coldRecordMap.get(_dungeonID) >= data.clod){
				_player.sendMsg(new Warning(Text.DUNGEON_LIMIT_TOKEN));
				return;
			}
			//是否达到体力限制
			if(_player.getAttachData().dungeonPower + _player.getAttachData().specialPower < data.consumePower){
				_player.sendMsg(new Warning(Text.DUNGEON_NO_ENOUGH_POWER));
				return;
			}
			//创建副本实体对象
			Dungeon dungeonEntity = new Dungeon(data);
			// The player's dungeon id is set before entering the scene so that handlers reached
			// during the scene change can already find it.
			dungeonEntity.id = intCreator.incrementAndGet();
			_player.setDungeonID(dungeonEntity.id);
			// The overworld position is saved into player data before the scene change;
			// quitDungeon sends the player back to these coordinates.
			_player.getData().x = (int)_player.pos.x;
			_player.getData().y = (int)_player.pos.y;
			dungeonEntity.enterScene(_player, EnterSceneAction.ACTON_SINGLE_DUNGEON, data.fightName);
			dungeonEntity.startTime = new Date();
			// The instance becomes reachable through getSingleDungeon only once enterScene has
			// returned.
			singleDungeonMap.put(dungeonEntity.id, dungeonEntity);
			//提示
			EnterDungeonNotify enterNotify = new EnterDungeonNotify();
			_player.sendMsg(enterNotify);
		}catch(Exception e){
			LogServer.error(DungeonService.class, e);
		}
	}
	
	/**
	 * 验证所选副本是否可进入
	 * @param _player
	 * @param _data
	 * @return
	 */
	public String validateDungeonLimit(Player _player , DungeonData _data){
		// Returns an empty string when every check passes, otherwise the Text message of the first
		// failed check; unlike enterSingleDungeon it checks power before the task and ignores the
		// clod count.
		String message = "";
		//是否达到等级限制
		if(_player.getData().level < _data.levelLimit){
			message = Text.DUNGEON_LIMIT_LEVEL;
			return message;
		}
		//是否达到体力限制
		if(_player.getAttachData().dungeonPower + _player.getAttachData().specialPower < _data.consumePower){
			message = Text.DUNGEON_LIMIT_POWER;
			return message;
		}
		//是否完成配置中任务
		if(_data.wantTaskID!=0&&!TaskService.getInstance().getTaskCompleteStatus(_player, _data.wantTaskID)){
			message = Text.DUNGEON_NO_COMPLETE_TASK;
			return message;
		}
		return message;
	}
	
	/**
	 * 退出副本
	 * @param _player
	 * @param type
	 */
	public void quitDungeon(Player _player,int type){
		try{
			//检测是否处于战斗中
			if(_player.isFighting()){
				_player.sendMsg(new Warning(Text.DUNGEON_GUIT_DUNGEON));
				return;
			}
			Dungeon dungeon = null ;
			// The dungeon id is cleared before anything else, so even when no instance is found
			// the player counts as outside any dungeon.
			if (_player.getDungeonID()!=0){
				dungeon = getSingleDungeon(_player.getDungeonID());
				_player.setDungeonID(0);
			}
				
			if (dungeon == null)
				return;
			// The return scene comes from the player's saved sceneID and the x and y stored by
			// enterSingleDungeon, narrowed to short for transmit.
			Scene scene = SceneService.getInstance().getScene(_player.getData().sceneID);
			SceneService.getInstance().transmit(_player, scene , (short)_player.getData().x , (short)_player.getData().y, EnterSceneAction.ACTON_TRANSPORT);
			// The player is moved out first, then the instance scene is destroyed and the map
			// entry removed.
			dungeon.nowScene.destory();
			singleDungeonMap.remove(Integer.valueOf(dungeon.id));
			dungeon = null;
		}catch(Exception e){
			LogServer.error(DungeonService.class, e);
		}
	}
	
	/**
	 * 扣除副本令牌或者体力
	 * @param _player
	 * @param _dungeon
	 */
	public void deductDungeonTokenAndDugeonPower(Player _player ,Dungeon _dungeon){
		// The notify is built even for a null dungeon, but nothing is sent or changed in that
		// case.
		PowerModifyNotify notify = new PowerModifyNotify(); 
		if (_dungeon == null)
			return;
		// Only JINGYING runs raise the per-dungeon count, starting at 1 on a first run; the new
		// count and dungeon id travel back to the client as surplusClod and dungeonID.
		if(_dungeon.getData().type==EDungeonType.JINGYING){
			Integer count = _player.getAttachData().coldRecordMap.get(_dungeon.getData().teampleID);
			if (count == null) {
				count = 1;
			} else {
				count = count + 1;
			}
			_player.getAttachData().coldRecordMap.put(_dungeon.getData().teampleID, count);
			notify.surplusClod = count;
			notify.dungeonID = _dungeon.getData().teampleID;
		}
		int number = 0;
		// Special power is spent first and any shortfall comes out of dungeonPower, e.g. special 5
		// and cost 8 give number -3, so special becomes 0 and dungeonPower drops by 3; with no
		// special power the whole cost comes from dungeonPower.
		if (_player.getAttachData().specialPower > 0) {
			number = _player.getAttachData().specialPower - _dungeon.getData().consumePower;
			if (number < 0) {
				_player.getAttachData().specialPower = 0;
				_player.getAttachData().dungeonPower += number;
			} else {
				_player.getAttachData().specialPower = number;
			}
		} else {
			_player.getAttachData().dungeonPower = _player.getAttachData().dungeonPower - _dungeon.getData().consumePower;
		}
		PlayerService.getInstance().updatePlayerAttachDB(_player);
		notify.dungeonPower = _player.getAttachData().dungeonPower;
		notify.dungeonToken =_player.getAttachData().dungeonToken;
		notify.specialPower = _player.getAttachData().specialPower;
		_player.sendMsg(notify);
	}
	
	/** 击杀怪物后检测通关，并在首次时扣除令牌或体力 */
	public void validatePassDungeon(Scene _scene , int _monsterModelIDs){
		// The first player in the scene's set is taken as the instance's runner, which fits
		// single-player scenes.
		Player player = null;
		if(_scene.getPlayerSet()==null)
			return ;
		// A non-null but empty player set makes iterator().next() throw NoSuchElementException.
		player = (Player) _scene.getPlayerSet().iterator().next();
		if(player==null||player.getDungeonID()==0){
			return;
		}
		// passDungeon runs before the charge, so the first kill is rewarded before power and clod
		// are taken; the instance's isDeductDungeonToken flag keeps later kills in the same
		// instance from charging again.
		passDungeon(player, _monsterModelIDs);
		Dungeon dungeon = getSingleDungeon(player.getDungeonID());
		//检测是否需要调用扣除令牌或者体力方法
		if(!dungeon.isDeductDungeonToken()){
			this.deductDungeonTokenAndDugeonPower(player,dungeon);
			dungeon.DeductDungeonToken();
		}
	}
	
	/**
	 * 玩家通关
	 * @param _player
	 * @param _monsterID
	 */
	public void passDungeon(Player _player,int _monsterID){
		try{
			if(_player==null||_player.getDungeonID()==0){
				return;
			}
			Dungeon dungeon = getSingleDungeon(_player.getDungeonID());
			if(dungeon==null){
				return;
			}
			//获取副本等级的配置副本
			AuxiliaryInfo info = auxiliaryMap.get(dungeon.getData().dungeonLevel);
			if(info==null){
				LogServer.error(DungeonService.class, "没有当前等级【" + dungeon.getData().dungeonLevel + "】的副本附属信息！");
				return;
			}
			int exp = 0;
			int skillPoint = 0;
			
			//处理被打怪数
			switch(dungeon.monsterCount){
				case 0:
					dungeon.monsterCount ++;
					exp = info.firstExp;
					skillPoint = info.firstSkillPoint;
					break;
				case 1:
					dungeon.monsterCount ++;
					exp = info.secondExp;
					skillPoint = info.secondSkillPoint;
					break;
				case 2:
					dungeon.monsterCount ++;
					exp = info.thirdExp;
					skillPoint = info.thirdSkillPoint;
					break;
			}
			// The VIP bonus is added on top and truncated, e.g. firstExp 100 with rate 0.25 gives
			// 125; the same amount goes to pet, player and spirit.
			exp += (int) (exp * VipService.getInstance().getDoubleValue(_player.getData().vipLevel, VipService.TONG_GUAN_JING_YAN_JIA_CHENG));
			PetService.getInstance().addPetExp(_player, exp);
			PlayerService.getInstance().addExp(_player, exp);
			SpiritService.getInstance().addExp(_player, exp);
			PlayerService.getInstance().addSkillPoint(_player, skillPoint);
			
			//验证是否通关
			if(!dungeon.validatePassDungeon(_monsterID)){
				return ;
			}
			//通知精英副本成就
			if(dungeon.getData().type==EDungeonType.JINGYING){
				LivenessService.getInstance().dayJingYingCopy(_player);
			}
			DungeonData pd = null;
			int pass = 0;
			boolean isNormal = true;
			// JINGYING passes are tracked in passDungeonCream and all other types in
			// passDungeonSingle.
			if(dungeon.getData().type==EDungeonType.JINGYING){
				pass = _player.getAttachData().passDungeonCream;
				isNormal = false;
			}else{
				pass = _player.getAttachData().passDungeonSingle;
			}
			// The record only moves forward: it is replaced when the current dungeon's
			// dungeonIndex is higher, e.g. recorded index 5 and current 7 updates it, while
			// replaying index 3 leaves it; a record of 0 means none yet, and the first pass is
			// stored directly.
			if(pass!=0){
				pd = dungeonDataDict.get(pass);
				if(pd.dungeonIndex < dungeon.getData().dungeonIndex){
					if(isNormal){
						_player.getAttachData().passDungeonSingle = dungeon.getData().teampleID;
					}else{
						_player.getAttachData().passDungeonCream = dungeon.getData().teampleID;
					}
				}
			}else{
				if(dungeon.getData().type==EDungeonType.JINGYING){
					_player.getAttachData().passDungeonCream = dungeon.getData().teampleID;
				}else{
					_player.getAttachData().passDungeonSingle = dungeon.getData().teampleID;
				}
			}
			PlayerService.getInstance().updatePlayerAttachDB(_player);
			// Logs passDungeonSingle through LogServer.error whatever the dungeon type.
			LogServer.error(DungeonService.class, "----通关副本编号：" + _player.getData().name + "_" + _player.getAttachData().passDungeonSingle);
			TaskService.getInstance().happenedActionAboutTask(_player, ETaskTargetType.PASS_DUNGEON, dungeon.getData().teampleID);
			ActivityService.getInstance().updateActivityStatus(_player, EActivityType.FU_BEN_TONGGUAN, dungeon.getData().teampleID, null);
			// The pass skill-point bonus uses the TONG_GUAN_XIU_WEI_JIA_CHENG rate, not the exp
			// rate used above.
			int rewardSkillPoint = info.rewardSkillPoint;
			rewardSkillPoint += (int) (rewardSkillPoint * VipService.getInstance().getDoubleValue(_player.getData().vipLevel, VipService.TONG_GUAN_XIU_WEI_JIA_CHENG));
			PlayerService.getInstance().addSkillPoint(_player, rewardSkillPoint);
			//通用掉落是否掉落
			int gold = info.rewardGold();
			// This call already grants rewardExp, rewardMoney, the gold and the drop goods; the
			// notifies below only report them.
			ArrayList<GoodsSnap> commonRewardList = dropDungeonCommonReward(dungeon , _player, gold); 
			//掉落的奖励物品
			ArrayList<GoodsSnap> rewardItemList = dungeon.getData().getRewardItemList();
			// When the dungeon has a reward item list, the client gets a type 1 draw board and the
			// list is stored on the instance with drawCount 0 for drawDungeonReward; otherwise a
			// plain summary with the common drops is sent.
			if(rewardItemList!=null&&rewardItemList.size()>0){
				ArrayList<GoodsSnap> list = rewardItemList;
				DrawRewardNotify notify = new DrawRewardNotify();
				notify.rewardList = list;
				notify.type = 1;
				notify.dungeonID = dungeon.getData().teampleID;
				notify.skillPoint = rewardSkillPoint; //技能点
				// Reported exp is rewardExp times (1 + rate), truncated, e.g. 200 with rate 0.1
				// gives 220.
				notify.spiritExp = (int) (info.rewardExp * (1 + VipService.getInstance().getDoubleValue(_player.getData().vipLevel, VipService.TONG_GUAN_JING_YAN_JIA_CHENG))); //精灵经验
				notify.personExp = (int) (info.rewardExp * (1 + VipService.getInstance().getDoubleValue(_player.getData().vipLevel, VipService.TONG_GUAN_JING_YAN_JIA_CHENG))); //经验
				notify.personMoney = info.rewardMoney; //金币
				notify.personGold = gold; //元宝
				if(_player.getPetBag()!=null&&_player.getPetBag().getRidePet() != null){
					notify.petExp = (int) (info.rewardExp * (1 + VipService.getInstance().getDoubleValue(_player.getData().vipLevel, VipService.TONG_GUAN_JING_YAN_JIA_CHENG))); //宠物经验
				}else{
					// -1 is sent for pet exp when the player has no ride pet.
					notify.petExp = -1; //宠物经验
					
				}
				_player.sendMsg(notify);
				dungeon.rewardList = list;
				dungeon.drawCount = 0;
			}else{
				SingleDungeonRewardNotify singleNotify = new SingleDungeonRewardNotify();
				singleNotify.exp = (int) (info.rewardExp * (1 + VipService.getInstance().getDoubleValue(_player.getData().vipLevel, VipService.TONG_GUAN_JING_YAN_JIA_CHENG))); //经验
				singleNotify.money = info.rewardMoney; //金币
				singleNotify.skillPoint = rewardSkillPoint; //技能点
				singleNotify.spiritExp = (int) (info.rewardExp * (1 + VipService.getInstance().getDoubleValue(_player.getData().vipLevel, VipService.TONG_GUAN_JING_YAN_JIA_CHENG))); //精灵经验
				singleNotify.personGold = gold; //元宝
				singleNotify.list = commonRewardList;
				if(_player.getPetBag()!=null&&_player.getPetBag().getRidePet() != null){
					singleNotify.petExp = (int) (info.rewardExp * (1 + VipService.getInstance().getDoubleValue(_player.getData().vipLevel, VipService.TONG_GUAN_JING_YAN_JIA_CHENG))); //宠物经验
				}else{
					singleNotify.petExp = -1; //宠物经验
				}
				_player.sendMsg(singleNotify);
			}
		}catch(Exception e){
			LogServer.error(DungeonService.class, e);
		}
	}
	
	/**
	 * 处理副本中掉落物品
	 */
	public ArrayList<GoodsSnap> dropDungeonCommonReward(Dungeon _dungeon , Player _player, int _gold){
		// Returns null when the auxiliary row is missing or an exception is caught, otherwise the
		// list from getDropGoodsList, which passDungeon forwards to the client.
		ArrayList<GoodsSnap> goodsList = new ArrayList<GoodsSnap>();
		try{
			//获取副本等级的配置副本
			AuxiliaryInfo info = auxiliaryMap.get(_dungeon.getData().dungeonLevel);
			if(info==null){
				LogServer.error(DungeonService.class, "没有当前等级【" + _dungeon.getData().dungeonLevel + "】的副本附属信息！");
				return null;
			}
			int exp = info.rewardExp;
			// Same truncated VIP bonus as in passDungeon.
			exp += (int) (exp * VipService.getInstance().getDoubleValue(_player.getData().vipLevel, VipService.TONG_GUAN_JING_YAN_JIA_CHENG));
			PlayerService.getInstance().addExp(_player, exp);
			PetService.getInstance().addPetExp(_player, exp);
			SpiritService.getInstance().addExp(_player, exp);
			PlayerService.getInstance().addMoney(_player, info.rewardMoney, ECurrencyChange.MONEY_DUNGEON);
			// The gold comes in as a parameter so it matches the value the caller shows the
			// client.
			PlayerService.getInstance().addGold(_player, _gold, ECurrencyChange.GOLD_GIVE);
			goodsList = _dungeon.getData().getDropGoodsList();
			//把物品放入背包
			HashMap<Integer, Integer> goods = new HashMap<Integer, Integer>();
			for (GoodsSnap goodsSnap : goodsList) {
				goods.put(goodsSnap.goodsId, (int)goodsSnap.bagCount);
			}
			//活动
			if (_player.getData().sceneID != 4) {
				int goodsId = TempActService.getInstance().doTempAct(_player);
				if (goodsId != 0) {
					// One attachment row in the five-column layout that sendMail also builds, with
					// goods id in column 1 and count in column 2.
					String[][] goodsArray = new String[1][5];
					goodsArray[0][0] = "0";
					goodsArray[0][1] = String.valueOf(goodsId);
					goodsArray[0][2] = String.valueOf("1");
					goodsArray[0][3] = "0";
					goodsArray[0][4] = "";
					LogServer.error(TempActService.class, "获得物品[普通副本]----" + _player.getData().name + "_" + goodsId);
					MailService.getInstance().sendSystemMailByPlayerID(
							Text.DUNGEON_REWARD_MAIL_TITLE, 
							"恭喜中奖！请“领取附件”将充值卡提取至您的背包，以便核实兑奖", 
							0,
							0,
							2, 
							goodsArray, 
							"活动奖励", 
							_player.getData().playerID);
					// The notice shows the goods template's dropGaiLv field as the face value.
					int faceValue = GoodsService.getInstance().getGoodsModel(goodsId).dropGaiLv;
					LogServer.error(TempActService.class, "充值卡----" + _player.getData().name + "_" + faceValue);
					NoticeService.getInstance().send("恭喜！{}得到{}元话费啦！还有机会哦，大家继续努力", _player.getData().name, String.valueOf(faceValue));
				}
			}
			// Goods go to the bag after the currencies; anything that does not fit is mailed by
			// putGoodsToBag.
			this.putGoodsToBag(_player, goods);
			return goodsList;
		}catch(Exception e){
			LogServer.error(DungeonService.class, e);
			return null;
		}
	}
	
	/**
	 * 处理副本中掉落物品
	 */
	public void dropManyPersonDungeonReward(Dungeon _dungeon , Player _player, int _goodsID){
		try{
			// One unit is offered to the bag; if it does not fit, the same unit goes out as a
			// system mail.
			boolean isSuccess = GoodsService.getInstance().putGoods2Bag(_player, _goodsID, 1, true);
			if(!isSuccess){
				String[][] goodsArray = new String[1][5];
				goodsArray[0][0] = "0";
				goodsArray[0][1] = String.valueOf(_goodsID);
				goodsArray[0][2] = "1";
				goodsArray[0][3] = "0";
				goodsArray[0][4] = "";
				MailService.getInstance().sendSystemMailByPlayerID(
						Text.DUNGEON_REWARD_MAIL_TITLE, 
						Text.DUNGEON_REWARD_MAIL_TITLE,
						0,
						0,
						2,
						goodsArray,
						Text.DUNGEON_REWARD_MAIL_CONTENT,
						_player.getData().playerID);
			}
		}catch(Exception e){
			LogServer.error(DungeonService.class, e);
		}
	}
	
	/**
	 * 玩家领取副本中实际掉落的物品
	 * @param _player
	 */
	public void drawDungeonReward(Player _player){
		try{
			if(_player.getDungeonID()==0){
				return;
			}
			Dungeon dungeon = getSingleDungeon(_player.getDungeonID());
			if(dungeon==null){
				return;
			}
			int money = 0;
			// Each draw costs more than the last: 0, 2, 5, 10, then 15 gold for the fifth and
			// every later draw; e.g. after two draws drawCount is 2 and the third draw costs 5.
			switch(dungeon.drawCount){
				case 0:
					money = 0;
					break;
				case 1:
					money = 2;
					break;
				case 2:
					money = 5;
					break;
				case 3:
					money = 10;
					break;
				case 4:
					money = 15;
					break;
				default :
					money = 15;
					break;
			}
			// The gold check comes before the empty-list check, so a player short of gold is
			// warned even when nothing is left to draw.
			if(_player.getData().gold < money){
				_player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
				return;
			}
			// An empty list returns before any gold is taken or drawCount raised.
			if(dungeon.rewardList==null || dungeon.rewardList.size() == 0){
				return;
			}
			// Gold and drawCount change before the bag put, so a draw whose item does not fit is
			// still paid for and the item arrives by mail.
			PlayerService.getInstance().addGold(_player, -money, ECurrencyChange.GOLD_DUNGEON);
			dungeon.drawCount ++;
			int index = 0;
			// A random position among the items still on the board is chosen.
			index = RandomBuilder.getIndex(dungeon.rewardList.size());
			GoodsSnap goods = dungeon.rewardList.get(index);
			//把物品拿过去玩家背包
			boolean flg = GoodsService.getInstance().putGoods2Bag(_player, goods.goodsId, goods.bagCount ,true);
			if(!flg){
				String[][] goodsArray = new String[1][5];
				goodsArray[0][0] = "0";
				goodsArray[0][1] = String.valueOf(goods.goodsId);
				goodsArray[0][2] = String.valueOf(goods.bagCount);
				goodsArray[0][3] = "0";
				goodsArray[0][4] = "";
				MailService.getInstance().sendSystemMailByPlayerID(
						Text.DUNGEON_DRAW_MAIL_TITLE, 
						Text.DUNGEON_DRAW_MAIL_CONTENT,
						0, 
						0, 
						2, 
						goodsArray, 
						Text.DUNGEON_DRAW_MAIL_SENDER, 
						_player.getData().playerID);
			}
			// The drawn item is removed so it cannot be drawn twice; the client gets the shortened
			// list and the removed position.
			dungeon.rewardList.remove(index);
			DrawRewardNotify notify = new DrawRewardNotify();
			notify.rewardList = dungeon.rewardList;
			notify.index = index;
			notify.type = 2;
			notify.dungeonID = dungeon.getData().teampleID;
			_player.sendMsg(notify);
		}catch(Exception e){
			LogServer.error(DungeonService.class, e);
		}
	}
	
	public void updateTDungeon(TDungeon _dungeon , Player _player){
		// The map is passed back through its own setter before the update; insertTDungeon does the
		// same with a fresh map.
		_dungeon.setDungeonTimeMap(_dungeon.dungeonTimeMap);
		Db.asyncUpdate(_dungeon, _player.getData().playerID + "");
	}
	
	public TDungeon insertTDungeon(){
		TDungeon _dungeon = new TDungeon();
		// A single row with id 1 is created when none is stored, and it becomes the shared
		// tdungeon at once.
		_dungeon.id = 1L;
		_dungeon.dungeonTimeMap = new LinkedHashMap<>();
		_dungeon.setDungeonTimeMap(_dungeon.dungeonTimeMap);
		tdungeon = _dungeon;
		Db.asyncInsert(_dungeon , " ");
		return _dungeon;
	}
	
	public TDungeon loadTDungeon(){
		ITDungeonService dungeonService = (ITDungeonService) BeanFactoryUtil.getBean(ITDungeonService.class);
		List<TDungeon> list = dungeonService.loadAll();
		// Only the first stored row is used; when there is none a new one is created.
		if (list.size()>0){
			return list.get(0);
		}
		return insertTDungeon();
		
	}
	
	
	@Override
	protected void deleteRole(long roleID) {
		
	}

	/**
	 * 登录时候详细的业务逻辑处理
	 */
	@Override
	protected boolean login(IPlayer _player) {
		try{
			// Power catch-up runs before the notify so the client sees the restored power; the
			// special-power refill runs afterwards and reports through grantPower. Every path
			// returns false.
			Player player = (Player)_player;
			this.refurbishDungeonToken(player);
			PowerModifyNotify notify = new PowerModifyNotify();
			notify.dungeonPower = player.getAttachData().dungeonPower;
			notify.dungeonToken = player.getAttachData().dungeonToken;
			notify.specialPower = player.getAttachData().specialPower;
			player.sendMsg(notify);
			resetSpecialDungeonPower(player);
		}catch(Exception e){
			LogServer.error(DungeonService.class, e);
		}
		return false;
	}

	private void resetSpecialDungeonPower(Player _player) {
		// Without a recorded logout there is no refill.
		if(_player.getData().lastOfflineTime==null)
			return;
		Calendar lastOffTime = Calendar.getInstance();
		lastOffTime.setTime(_player.getData().lastOfflineTime);
		Calendar now = Calendar.getInstance();
		// Special power is refilled to MAX_SPECIAL_POWER at login when the current hour is one of
		// the two configured hours and the last logout came before the start of that hour.
		// E.g. with hour 12, logout at 9:00 and login at 12:30 refill. Only
		// the missing amount is reported.
		Calendar hourStart = (Calendar) now.clone();
		hourStart.set(Calendar.MINUTE, 0);
		hourStart.set(Calendar.SECOND, 0);
		hourStart.set(Calendar.MILLISECOND, 0);
		boolean offBeforeHour = lastOffTime.before(hourStart);
		if ((now.get(Calendar.HOUR_OF_DAY) == ((DungeonConfig) config).first_special_time && 
				offBeforeHour)
				|| (now.get(Calendar.HOUR_OF_DAY) == ((DungeonConfig) config).second_special_time
				&& offBeforeHour)) {
			int power = 0;
			// At or above MAX_SPECIAL_POWER nothing changes and nothing is sent.
			if (_player.getAttachData().specialPower < ((DungeonConfig) config).MAX_SPECIAL_POWER) {
				power = ((DungeonConfig) config).MAX_SPECIAL_POWER - _player.getAttachData().specialPower;
				_player.getAttachData().specialPower = ((DungeonConfig) config).MAX_SPECIAL_POWER;
				grantPower.sendNotifyToClient(_player, power, (DungeonConfig) config);
			}

		}
	}
	
	public void refurbishDungeonToken(Player _player){
		// Nothing is restored for a player with no recorded logout or no attach data.
		if(_player.getData().lastOfflineTime==null||_player.getAttachData() == null)
			return;
		Calendar lastoff = Calendar.getInstance();
		int offHour = lastoff.get(Calendar.HOUR_OF_DAY);
		lastoff.setTime(_player.getData().lastOfflineTime);
		offHour = lastoff.get(Calendar.HOUR_OF_DAY);
		// Whole hours between the logout and grantPower's grant time, truncated, e.g. logout at
		// 10:30 and grant time 14:00 give 3.
		long hours = (this.grantPower.getGrantTime().getTimeInMillis() - lastoff.getTimeInMillis()) / 3600 / 1000;
		long dp = 0;
		boolean needUpdate = false;
		//按离线小时数恢复体力，不超过体力上限
		if(_player.getAttachData().dungeonPower < ((DungeonConfig)config).MAX_DUNGEON_POWER){
			dp = _player.getAttachData().dungeonPower + hours * ((DungeonConfig) config).every_hour_give;
			if (dp > ((DungeonConfig) config).MAX_DUNGEON_POWER){
				dp = ((DungeonConfig) config).MAX_DUNGEON_POWER;
			}
			_player.getAttachData().dungeonPower = (int)dp;
			needUpdate = true;
		}
		// powerBuyNumber returns to 0 whenever ShareService's daily refresh check returns true.
		if(ShareService.getInstance().validatePlayerEveryDayChangeDataRefurbish(_player)){
			_player.getAttachData().powerBuyNumber = 0;
			needUpdate = true;
		}
		// A new recovery cycle from updateDungeonClodDay replaces the player's dungeon time map
		// with an empty one and stores the cycle number, so this runs once per cycle per player.
		if(_player.getAttachData().coldCycle!=this.tdungeon.recoverCycleDay){
			_player.getAttachData().setDungeonTimeMap(new LinkedHashMap<>());
			_player.getAttachData().coldCycle = this.tdungeon.recoverCycleDay;
			needUpdate = true;
		}
		// One persist covers all three kinds of change.
		if(needUpdate){
			PlayerService.getInstance().updatePlayerAttachDB(_player);
		}
	}
	
	
	@Override
	protected void createRole(long roleID) {
		
	}

	@Override
	protected boolean logout(IPlayer _player) {
		Player player = (Player) _player;
		// Removes the instance under the player's dungeon id; id 0 finds nothing. The player's
		// dungeon id itself is left unchanged.
		Dungeon dungeon = singleDungeonMap.remove(Integer.valueOf(player.getDungeonID()));
		if (dungeon != null)
			dungeon.nowScene.destory();
		return false;
	}
	
	/**
	 * 获取掉落列表
	 */
	public List<TItemList.UnitDropItems.DropItemNode> getRewardDropList(int _dropListID , List<TItemList.UnitDropItems.DropItemNode> _list){
		// Appends the item_types of the drop list's first ability to _list and returns that same
		// list; an unknown id leaves it unchanged.
		TItemList itemList = GameResourceService.getInstance().getResManager().getItemList(_dropListID);
		if(itemList!=null){
			ArrayList<TItemList.UnitDropItems.DropItemNode> dropItemList = ((TItemList.UnitDropItems) itemList.getAbilities()[0]).item_types;
			for(TItemList.UnitDropItems.DropItemNode dropInfo : dropItemList){
				_list.add(dropInfo);
			}
			return _list;
		}
		return _list;
	}
	/**
	 * 加载单人副本
	 */
	public void loadDungeonData() {
		try {
			// The extension argument is the last four characters of the file name, e.g.
			// "dungeon.xlsx" gives "xlsx".
			List<DungeonData> dungeonList = ExcelLoador.getData(CIO
					.getInputStream(GameServerConfig.RES_ROOT_URL
							+ ((DungeonConfig) config).dungeon_config_file),
					((DungeonConfig) config).dungeon_config_file
							.substring(((DungeonConfig) config).dungeon_config_file
									.length() - 4), null, 1, 1, 2,
					DungeonData.class);
			DungeonData dungeonData;
			ArrayList<DungeonData> cityDungeonList = null;
			if (dungeonList != null && dungeonList.size() > 0) {
				int dungeonIndex = 0;
				for (int index = 0; index < dungeonList.size(); index++) {
					dungeonData = dungeonList.get(index);
					// Rows with no teampleID or no type are skipped and get no dungeonIndex.
					if (dungeonData == null || dungeonData.teampleID == 0
							|| dungeonData.type == null) {
						continue;
					}
					// dropItem is a comma-separated id list, e.g. "101,102" becomes [101, 102]; a
					// non-numeric entry throws, and the catch below then abandons every row after
					// it.
					if (dungeonData.dropItem != null && !dungeonData.dropItem.equals("")) {
						String[] dropStr = dungeonData.dropItem.split(",");
						List<Integer> droplist = new ArrayList<Integer>();
						for (int i = 0; i < dropStr.length; i++) {
							droplist.add(Integer.parseInt(dropStr[i]));
						}
						dungeonData.dropList = droplist;
					}
					if (dungeonData.commonRewardItem != 0) {
						List<TItemList.UnitDropItems.DropItemNode> commonRewardList = new ArrayList<TItemList.UnitDropItems.DropItemNode>();
						dungeonData.commonRewardList = this.getRewardDropList(dungeonData.commonRewardItem , commonRewardList);
					}
					if (dungeonData.valuableRewardItem != 0) {
						List<TItemList.UnitDropItems.DropItemNode> valuableRewardList = new ArrayList<TItemList.UnitDropItems.DropItemNode>();
						dungeonData.valuableRewardList = this.getRewardDropList(dungeonData.valuableRewardItem, valuableRewardList);
					}
					if (dungeonData.rareRewardItem != 0) {
						List<TItemList.UnitDropItems.DropItemNode> rareRewardList = new ArrayList<TItemList.UnitDropItems.DropItemNode>();
						dungeonData.rareRewardList = this.getRewardDropList(dungeonData.rareRewardItem, rareRewardList);
					}
					// The snap is built here; loadMonsterName later writes monster and desc into
					// it, so that method needs this one to have run first.
					dungeonData.initDungeonSnap();
					// dungeonIndex counts only kept rows, from 1, and is the order passDungeon
					// uses to decide whether a pass is further on.
					dungeonIndex++;
					dungeonData.dungeonIndex = dungeonIndex;
					orderDungeon.put(dungeonData.dungeonIndex, dungeonData);
					dungeonDataDict.put(dungeonData.teampleID, dungeonData);
					// Rows are grouped by mainCity for sendDungeonList.
					cityDungeonList = cityDungeon.get(dungeonData.mainCity);
					if (cityDungeonList == null) {
						cityDungeonList = new ArrayList<DungeonData>();
						cityDungeon.put(dungeonData.mainCity, cityDungeonList);
					}
					cityDungeonList.add(dungeonData);
				}
			}
		} catch (Exception e) {
			LogServer.error(DungeonService.class, e);
		}
	}
	
	/**
	 * For each dungeon whose scene model exists, builds a roster text and a name list from the
	 * scene's Actor units, counting each monster and every member of its BattleTeam. Needs
	 * loadDungeonData, scene models and NPC data in place first.
	 */
	public void loadMonsterName() {
		for (DungeonData dungeonData : dungeonDataDict.values()) {
			SceneModel sceneModel = SceneService.getInstance().getDungeonScene(dungeonData.sceneID);
			if (sceneModel == null) {
				continue;
			}
			List<MonsterBean> mList = new ArrayList<MonsterBean>();
			for (SceneUnit sceneUnit : sceneModel.data.scene_units) {
				if (sceneUnit instanceof Actor) {
					// template_unit_id is parsed as an int; a non-numeric id throws.
					int dataID = Integer.parseInt(((Actor) sceneUnit).template_unit_id);
					ITNpcData npcData = NpcService.getInstance().getNpcData(dataID);
					if(npcData != null && npcData instanceof TMonster){
						TMonster monster = (TMonster) npcData;
						addMonsterInfo(monster, mList);
						for (AbstractAbility ability : sceneUnit.getAbilities()) {
							if(ability instanceof BattleTeam){
								for (AbstractAbility ab : ((BattleTeam) ability).memberList.getAbilities()) {
									if(ab instanceof BattleTeam.BattleTeamMember){
										int did = ((BattleTeam.BattleTeamMember) ab).monsterID;
										TMonster fm = (TMonster) NpcService.getInstance().getNpcData(did);
										addMonsterInfo(fm, mList);
									}
								}
							}
						}
					}
				}
			}
		    // Dungeons with no monsters keep their previous text. Roster lines are joined by the
		    // two characters backslash and n, since "\\n" escapes the backslash, and desc joins
		    // names with spaces; e.g. two Wolf and one Bear give "Wolf X 2\nBear X 1" and "Wolf
		    // Bear".
		    if (mList.size() > 0) {
				StringBuilder sb = new StringBuilder();
				StringBuilder sb2 = new StringBuilder();
				for(int i=0; i<mList.size(); i++) {
					MonsterBean mb = mList.get(i);
					if(i > 0) {
						sb.append("\\n");
						sb2.append(" ");
					}
					sb.append(mb.name);
					sb.append(" X ");
					sb.append(mb.count);
					sb2.append(mb.name);
				}
				dungeonData.monster = sb.toString();
				dungeonData.snap.monster = dungeonData.monster;
				dungeonData.desc = sb2.toString();
				dungeonData.snap.desc = dungeonData.desc;
				System.out.println(dungeonData.dungeonName+"|||||||"+dungeonData.monster);
			}
		}
	}

	/**
	 * One roster entry; count starts at 1 because an entry is created on the first sighting.
	 */
	class MonsterBean { 
		public int id;
		public String name;
		public int count = 1;
		public void addCount() {
			count++;
		}
	}
	
	/**
	 * Entries are matched by npc_type with a linear scan, so the shown name is that of the first
	 * monster seen for the type; a null monster is ignored.
	 */
	private void addMonsterInfo(TMonster monster, List<MonsterBean> mList) {
		if(monster != null){
			int mid = monster.npc_type;
			String name = monster.name;
			boolean find = false;
			for(MonsterBean mb : mList) {
				if(mid == mb.id) {
					mb.addCount();
					find = true;
					break;
				}
			}
			if(!find) {
				MonsterBean mb = new MonsterBean();
				mb.id = mid;
				mb.name = name;
				mList.add(mb);
			}
		}
	}
	
	
	private void loadAuxiliaryInfo(){
		try{
			// Rows are keyed by dungeonLevel, and a later row with the same level replaces an
			// earlier one.
			List<AuxiliaryInfo> dungeonList = ExcelLoador.getData(
					GameServerConfig.RES_ROOT_URL + ((DungeonConfig)config).auxiliary_config_file, 
					null, 
					1, 
					1, 
					2, 
					AuxiliaryInfo.class);
			for(AuxiliaryInfo auxiliaryInfo : dungeonList){
				auxiliaryMap.put(auxiliaryInfo.dungeonLevel, auxiliaryInfo);
			}
		}catch(Exception e){
			LogServer.error(DungeonService.class, e);
		}
	}
	
	/**
	 * 玩家增加副本令牌
	 * @param _player
	 */
	public void addDungeonToken(Player _player , int dugeonToken){
		// Adds without bounds, persists, and sends no notify.
		_player.getAttachData().dungeonToken += dugeonToken;
		PlayerService.getInstance().updatePlayerAttachDB(_player);
	}

	/**
	 * Builds sweep previews without granting or charging anything: it checks the dungeon, run
	 * count, power and clod room, simulates _times runs with budget, stores them on the player for
	 * endWipeOut and sends them. Every failed check sends the notify with canWipeOut false.
	 */
	public void wipeOut(Player _player , int _dungeonTeampleID , short _times) {
		WipeOutNotify notify = new WipeOutNotify();
		notify.canWipeOut = false;
		DungeonData data = dungeonDataDict.get(_dungeonTeampleID);
		if (data != null && _times > 0 && auxiliaryMap.containsKey(data
				.dungeonLevel)) {
			TPlayerAttach attach = _player.getAttachData();
			if (!data.canWipeOut(_player)) {
				_player.sendMsg(notify);
				return;
			}
			// Power for all runs must be covered by power and special power together, e.g. cost 6
			// and 3 runs need 18.
			if (data.consumePower * _times > attach.dungeonPower + _player.getAttachData().specialPower) {
				_player.sendMsg(notify);
				return;
			}
			// For JINGYING the remaining clod room must cover every run: with clod 3 and a stored
			// count 1, 2 runs pass and 3 are refused; with no stored count up to clod runs pass.
			if (data.type == EDungeonType.JINGYING && attach.coldRecordMap != null) {
				Integer coldNum = attach.coldRecordMap.get(_dungeonTeampleID);
				if (coldNum == null) {
					if (_times > data.clod) {
						_player.sendMsg(notify);
						return;
					}
				} else if (data.clod - coldNum < _times) {
					_player.sendMsg(notify);
					return;
				}
			}
			// Only incomplete tasks whose fixed target dungeon is this one feed the previews' task
			// progress.
			ArrayList<Task> dungoenTask = new ArrayList<Task>();
			Set<Integer> taskKey = _player.getTaskTable().keySet();
			Task task = null ;
			for(Integer integer : taskKey){
				task = (Task) _player.getTaskTable().get(integer.intValue());
				if (task.getModel().fixedInfo.targetDungeonID == _dungeonTeampleID && !task.isComplete()) {
					dungoenTask.add(task);
				}
			}
			
			ArrayList<WipeOut> wipeList = new ArrayList<WipeOut>();
			// A throwaway instance with its own scene; it never enters singleDungeonMap, and its
			// scene is destroyed once the previews are built.
			Dungeon dungeonEntity = new Dungeon(data);

			//创建副本实体对象和场景
			dungeonEntity.initDungeonScene();
			
			// Every run reads the same scene's monsters, so exp tiers and monster money repeat
			// from run to run.
			for (int i = 0; i < _times; i++) {
				wipeList.add(budget(_player ,dungoenTask, dungeonEntity));
			}
			dungeonEntity.nowScene.destory();
			dungeonEntity = null;
			_player.setWipeOuts(wipeList);
			notify.canWipeOut = true;
			notify.wipeOuts = wipeList;
			_player.sendMsg(notify);
		} else {
			_player.sendMsg(notify);
		}
	}
	
	/**
	 * 获得预算
	 * @param player
	 * @param dungoenTask 
	 */
	private WipeOut budget(Player player, ArrayList<Task> dungoenTask, Dungeon dungeon) {
		// Produces one run's preview: tiered exp per monster, money, pass rewards, drops and
		// per-task progress, all computed without touching the player.
		WipeOut result = new WipeOut();
		// Monsters are ordered by their original X so the exp tiers follow left-to-right order.
		// Monsters with the same X are all counted.
		ArrayList<Monster> monsterList = new ArrayList<Monster>();
		for(Unit unit : dungeon.nowScene.getUnits()){
			if (unit instanceof Monster){
				monsterList.add((Monster)unit);
			}
		}
		Collections.sort(monsterList, new Comparator<Monster>() {
			@Override
			public int compare(Monster a, Monster b) {
				return Integer.compare(a.getOriginalX(), b.getOriginalX());
			}
		});

		//获取副本等级的配置副本
		AuxiliaryInfo info = auxiliaryMap.get(dungeon.getData().dungeonLevel);
		// A missing auxiliary row yields a null run; endWipeOut skips null entries.
		if(info==null){
			LogServer.error(DungeonService.class, "没有当前等级【" + dungeon.getData().dungeonLevel + "】的副本附属信息！");
			return null;
		}
		CustomsPass customs = null;
		ArrayList<CustomsPass> arrayList = new ArrayList<CustomsPass>();
		HashMap<Integer, Integer> taskSchedule = new HashMap<Integer, Integer>();
		int index = 0;
		int exp = 0;
		double vi;
		// If reading the VIP rate fails, the run gets no bonus.
		try{
			vi = VipService.getInstance().getDoubleValue(player.getData().vipLevel, VipService.TONG_GUAN_JING_YAN_JIA_CHENG);
		}catch(Exception e){
			vi = 0;
		}
		// The first monster pays firstExp, the second secondExp and every later one thirdExp, each
		// times (1 + vi) truncated; e.g. tiers 10, 20, 30 with vi 0.5 and four monsters give 15,
		// 30, 45, 45.
		for (Monster monster : monsterList){
			customs = new CustomsPass();
			switch(++index){
				case 1 : 
					exp = info.firstExp;
					break;
				case 2 : 
					exp = info.secondExp;
					break;
				default :
					exp = info.thirdExp;
					break;
			}
			customs.exp = (int) (exp * (1 + vi));
			arrayList.add(customs);
			//处理任务
			result.passMoney += monster.getData().baseMoney;
			for (Task task : dungoenTask){
				if(task != null && !task.isComplete()){
					taskSchedule(task, taskSchedule, monster);
				}
			}
		}
		//处理目标副本任务
		Task task = TaskService.getInstance().getTaskByType(player, ETaskTargetType.PASS_DUNGEON);
		if(task != null && !task.isComplete() &&
				((PassDungeon)task.getModel().target).dungeonID == dungeon.getData().teampleID){
			Integer value = taskSchedule.get(task.getModel().groupID);
			if(value == null){
				taskSchedule.put(task.getModel().groupID, 1);
			}else{
				taskSchedule.put(task.getModel().groupID, 1 + value);
			}
		}
		//返回查询的结果
		result.setDungeonTeampleID(dungeon.getData().teampleID);
		result.customsPasses = arrayList;
		// passMoney already holds the sum of each monster's baseMoney; the level's rewardMoney is
		// added once per run.
		result.passMoney += info.rewardMoney;
		result.passExp = (int) (info.rewardExp * (1 + vi));
		result.passItems = dungeon.getData().getDropGoodsList();
		result.passSkillPoint = info.rewardSkillPoint;
		result.passGold = info.rewardGold();
		result.setTaskSchedule(taskSchedule);
		return result;
	}
	
	/**
	 * 计算怪物对任务进度的贡献
	 * @param task
	 * @param taskSchedule
	 * @param monster
	 */
	private void taskSchedule(Task task , HashMap<Integer, Integer> taskSchedule , Monster monster) {
		// Adds this monster's contribution under the task's groupID, the key endWipeOut later uses
		// on the player's task table.
		int number = 0;
		TItemList.UnitDropItems.DropItemNode dropInfo = null;
		// For GET_GOODS the instance's drop table is tried before the template's and only the
		// first drop node for the task id is used; it counts only when its item is the task's
		// item, the random roll is within drop_rate_percent, and min_count is above 0.
		if (task.getModel().target.type() == ETaskTargetType.GET_GOODS) {		
			if(monster.getTaskToolDropTable() != null 
					&& monster.getTaskToolDropTable().containsKey(task.getModel().data.getIntID())){
				dropInfo = (TItemList.UnitDropItems.DropItemNode) ((ArrayList) monster.getTaskToolDropTable().get(task.getModel().data.getIntID())).get(0);
			}else if(monster.getData().getTaskToolDropTable() != null 
					&& monster.getData().getTaskToolDropTable().containsKey(task.getModel().data.getIntID())){
				dropInfo = (TItemList.UnitDropItems.DropItemNode) ((ArrayList) monster.getData().getTaskToolDropTable().get(task.getModel().data.getIntID())).get(0);
			}
			if (dropInfo != null) {
				if (((GetGoods) task.getModel().target).itemID == dropInfo.titem_id) {
					if (dropInfo.drop_rate_percent >= RandomBuilder.getFloat()) {
						if(dropInfo.min_count > 0){
							number = RandomBuilder.getInt(dropInfo.min_count, dropInfo.max_count);
						}
					}
				}
			}
		} else if (task.getModel().target.type() == ETaskTargetType.KILL_MONSTER) {
			// For KILL_MONSTER the monster itself and each battle team member with the target id
			// count 1 each, e.g. a matching leader plus two matching members give 3.
			number = 0;
			int monsterID = ((KillMonster) task.getModel().target).monsterID;
			if (monsterID == monster.getData().npc_type) {
				number++;
			}
			for (AbstractAbility abstractAbility : monster.getBattleTeam().memberList.getAbilities()) {
				if (abstractAbility instanceof BattleTeam.BattleTeamMember
						&& monsterID == ((BattleTeam.BattleTeamMember) abstractAbility).monsterID) {
					number++;
				}
			}
		}
		// A zero contribution adds no key.
		if (number > 0) {
			Integer value = taskSchedule.get(task.getModel().groupID);
			if(value == null){
				taskSchedule.put(task.getModel().groupID, number);
			}else{
				taskSchedule.put(task.getModel().groupID, number + value);
			}
		}
	}

	/**
	 * Pays out the first _times stored previews at once, then charges power and clod for that many
	 * runs and clears the stored previews.
	 */
	public void endWipeOut(Player _player , short _times) {
		ArrayList<WipeOut> wipeOuts = _player.getWipeOuts();
		WipeOut wipe = null ;
		if (wipeOuts == null || wipeOuts.size() == 0 || _times == 0) {
			return;
		}
		int number = wipeOuts.size();
		// The run count is clamped to the number of previews, e.g. 5 requested with 3 stored pays
		// 3.
		if (_times > number) {
			_times = (short)number;
		}
		// The dungeon comes from the first preview; power is checked again because it may have
		// changed since wipeOut.
		DungeonData dungeonData = dungeonDataDict.get(wipeOuts.get(0).getDungeonTeampleID());
		if (dungeonData.consumePower * _times > _player.getAttachData().dungeonPower + _player.getAttachData().specialPower) {
			_player.sendMsg(new Warning(Text.DUNGEON_NO_ENOUGH_POWER));
			return;
		}
		int exp = 0;
		int gold = 0;
		int money = 0;
		int skillPoint = 0;
		int honor = 0;
		HashMap<Integer, Integer> goods = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> taskSchedule = new HashMap<Integer, Integer>();
		for (int i = 0; i < _times; i++) {
			wipe = wipeOuts.get(i);
			if(wipe != null){
				if(wipe.customsPasses != null){
					for(CustomsPass cust : wipe.customsPasses){
						exp += cust.exp;
					}
				}
				exp += wipe.passExp;
				gold =  gold + wipe.passGold;
				money += wipe.passMoney;
				skillPoint += wipe.passSkillPoint;
				// passPrestige is summed into honor.
				honor += wipe.passPrestige;
				
				
				//添加物品到背包集合中
				this.countGoods(wipe, goods);
				//处理副本任务
				this.countTasks(wipe, taskSchedule);
				// The same TempAct roll and mail as in dropDungeonCommonReward, once per run.
				if (_player.getData().sceneID != 4) {
					int goodsId = TempActService.getInstance().doTempAct(_player);
					if (goodsId != 0) {
						String[][] goodsArray = new String[1][5];
						goodsArray[0][0] = "0";
						goodsArray[0][1] = String.valueOf(goodsId);
						goodsArray[0][2] = String.valueOf("1");
						goodsArray[0][3] = "0";
						goodsArray[0][4] = "";
						LogServer.error(TempActService.class, "获得物品[副本扫荡]----" + _player.getData().name + "_" + goodsId);
						MailService.getInstance().sendSystemMailByPlayerID(
								Text.DUNGEON_REWARD_MAIL_TITLE, 
								"恭喜中奖！请“领取附件”将充值卡提取至您的背包，以便核实兑奖", 
								0,
								0,
								2, 
								goodsArray, 
								"活动奖励", 
								_player.getData().playerID);
						int faceValue = GoodsService.getInstance().getGoodsModel(goodsId).dropGaiLv;
						LogServer.error(TempActService.class, "充值卡----" + _player.getData().name + "_" + faceValue);
						NoticeService.getInstance().send("恭喜！{}得到{}元话费啦！还有机会哦，大家继续努力", _player.getData().name, String.valueOf(faceValue));
					}
				}
			}
		}
		// All runs' goods are merged first, so each goods id is offered to the bag in one pass.
		this.putGoodsToBag(_player, goods);
		PlayerService.getInstance().addExp(_player, exp);
		PetService.getInstance().addPetExp(_player, exp);
		SpiritService.getInstance().addExp(_player, exp);
		if(money > 0){
			PlayerService.getInstance().addMoney(_player, money, ECurrencyChange.MONEY_DUNGEON);
		}
		if(gold > 0){
			PlayerService.getInstance().addGold(_player, gold, ECurrencyChange.GOLD_GIVE);
		}
		if(skillPoint > 0){
			PlayerService.getInstance().addSkillPoint(_player, skillPoint);
		}
		if(honor > 0){
			PlayerService.getInstance().addHonor(_player, honor);
		}
		//处理任务
		Task task = null;
		boolean refreshNpc = false;
		// Each task found under a key gets the summed progress, is persisted and has its new count
		// sent; a task that completes may send its scene script and causes one NPC refresh after
		// the loop.
		for(Map.Entry<Integer, Integer> entry : taskSchedule.entrySet()){
			task = (Task) _player.getTaskTable().get(entry.getKey());
			if(task != null && !task.isComplete()){
				task.addSchedule(entry.getValue());
				//数据库存储
				Db.asyncUpdate(task.getData(), String.valueOf(_player.getData().playerID));
				//发送任务进度
				_player.sendMsg(new RefreshTaskProgressNotify(task.getModel().data.getIntID(), task.getData().currentNumber));
				if (task.isComplete()){
					refreshNpc = true;
					if (task.getModel().expendData.scriptFileName != null){
						//发送场景触发脚本
						_player.sendMsg(new SceneEventNotify(task.getModel().expendData.scriptFileName));
					}
				}
			}
		}
		if(refreshNpc){
			NpcService.getInstance().refreshNpcFunctionListAboutTask(_player);
		}
		//扣除体力
		// Sweep cost is consumePower * times, paid special-first, e.g. cost 6 * 3 runs = 18. With
		// special 10, special becomes 0 and dungeonPower drops by 8.
		int cons = dungeonData.consumePower * _times;
		if (_player.getAttachData().specialPower > 0) {
			// number, which held the preview count, is reused here for the special-power
			// remainder.
			number = _player.getAttachData().specialPower - cons;
			if (number < 0) {
				_player.getAttachData().specialPower = 0;
				_player.getAttachData().dungeonPower += number;
			} else {
				_player.getAttachData().specialPower = number;
			}
		} else {
			_player.getAttachData().dungeonPower -= cons;	
		}
		//扣除副本令牌
		int surplusClod = -1;
		// The JINGYING count rises by the number of runs; for other types surplusClod stays -1,
		// which keeps the surplus fields out of the notify. dayJingYingCopy is called once
		// whatever the run count.
		if(dungeonData.type==EDungeonType.JINGYING){
			Integer count = _player.getAttachData().coldRecordMap.get(dungeonData.teampleID);
			if (count == null) {
				surplusClod = _times;
			} else {
				surplusClod = count + _times;
			}
			_player.getAttachData().coldRecordMap.put(dungeonData.teampleID, surplusClod);
			LivenessService.getInstance().dayJingYingCopy(_player);
		}
		
		PlayerService.getInstance().updatePlayerAttachDB(_player);
		PowerModifyNotify notify = new PowerModifyNotify();
		notify.dungeonPower = _player.getAttachData().dungeonPower;
		notify.dungeonToken = _player.getAttachData().dungeonToken;
		notify.specialPower = _player.getAttachData().specialPower;
		if(surplusClod != -1){
			notify.surplusClod = surplusClod;
			notify.dungeonID = dungeonData.teampleID;
		}
		_player.sendMsg(notify);
		// Clearing the previews stops the same results being claimed twice; previews beyond _times
		// are dropped as well.
		_player.setWipeOuts(null);
		LivenessService.getInstance().fuBenSaoDang(_player);
	}
	
	/**
	 * Sums bagCount per goodsId into the shared map, so counts from several runs accumulate.
	 */
	private void countGoods(WipeOut wipe, HashMap<Integer, Integer> goodsCount) {
		Integer count = null;
		if (wipe.passItems != null && wipe.passItems.size() > 0) {
			GoodsSnap gs = null;
			for (int j = 0; j < wipe.passItems.size(); j++) {
				gs = wipe.passItems.get(j);
				if (gs != null) {
					count = goodsCount.get(gs.goodsId);
					if (count == null) {
						goodsCount.put(gs.goodsId, (int)gs.bagCount);
					} else {
						goodsCount.put(gs.goodsId, count + gs.bagCount);
					}
				}
			}
		}
	}
	
	/**
	 * Adds one run's task progress into the running total, key by key.
	 */
	private void countTasks(WipeOut wipe , HashMap<Integer, Integer> taskSchedule) {
		if(taskSchedule == null){
			taskSchedule = new HashMap<Integer, Integer>();
		}
		if(wipe.getTaskSchedule() != null){
			Integer value = null;
			for (Map.Entry<Integer, Integer> entry : wipe.getTaskSchedule().entrySet()) {
				value = taskSchedule.get(entry.getKey());
				if(value != null){
					taskSchedule.put(entry.getKey(), entry.getValue() + value);
				}else{
					taskSchedule.put(entry.getKey(), entry.getValue());
				}
			}	
		}
	}
	
	/**
	 * For each goods id, splits the count into full maxStack stacks and a remainder, e.g. 25 with
	 * maxStack 10 gives two puts of 10 and one of 5; each failed put is recorded for mail.
	 */
	private void putGoodsToBag(Player _player ,HashMap<Integer, Integer> _goods) {
		if (_goods == null || _goods.size() == 0) {
			return;
		}
		boolean isSuccess = true;
		int number = 0;
		int tmp = 0;
		TGoods tg = null;
		ArrayList<String[]> mailGoods = new ArrayList<String[]>();
		for (Map.Entry<Integer, Integer> entry : _goods.entrySet()) {
			tg = GoodsService.getInstance().getGoodsModel(entry.getKey());
			// isSuccess carries over between goods ids: when the last put for one id fails, every
			// later id is mailed whole without trying the bag. Ids are visited in HashMap order.
			if (isSuccess) {
				tmp = entry.getValue() % tg.maxStack;
				number = entry.getValue() / tg.maxStack;
				for (int i = 0; i < number; i++) {
					isSuccess = GoodsService.getInstance().putGoods2Bag(_player, tg, tg.maxStack, false);
					if(!isSuccess){
						//把放入背包失败的物品放入邮件
						this.putInMailArray(entry.getKey(), tg.maxStack ,tg.maxStack,mailGoods);
					}
				}
				if (tmp != 0) {
					isSuccess = GoodsService.getInstance().putGoods2Bag(_player, tg, tmp, false);
					if(!isSuccess){
						//把放入背包失败的物品放入邮件
						this.putInMailArray(entry.getKey(), tmp,tg.maxStack,mailGoods);
					}
				}
			} else {
				//把放入背包失败的物品放入邮件
				this.putInMailArray(entry.getKey(), entry.getValue(),tg.maxStack,mailGoods);
			}
		}
		//开始发送邮件
		this.sendMail(_player,mailGoods);
	}
	
	/**
	 * 记入放入背包失败的物品，按堆叠上限拆分
	 * @param _goodsID
	 * @param _totalNum
	 * @param _maxStack
	 * @param _mailArray
	 */
	private void putInMailArray(int _goodsID, int _totalNum , int _maxStack ,ArrayList<String[]> _mailArray){
		// Splits _totalNum into rows of _maxStack plus a remainder row, e.g. 25 with 10 gives rows
		// of 10, 10 and 5; a total of 0 gives no rows.
		String[] stingArray = null;
		int count = _totalNum / _maxStack;
		int number = _totalNum % _maxStack;
		for(int i = 0 ; i < count ; i ++){
			stingArray = new String[2];
			stingArray[0] = String.valueOf(_goodsID);
			stingArray[1] = String.valueOf(_maxStack);
			_mailArray.add(stingArray);
		}
		if(number!=0){
			stingArray = new String[2];
			stingArray[0] = String.valueOf(_goodsID);
			stingArray[1] = String.valueOf(number);
			_mailArray.add(stingArray);
		}
	}
	
	/**
	 * 发送邮件，每封邮件最多放3个物品
	 * @param _player
	 * @param mailArray
	 */
	private void sendMail(Player _player,ArrayList<String[]> mailArray){
		// Rows are mailed three at a time and the leftover rows are taken from the end of the list
		// backwards, e.g. 8 rows send rows 0 to 2, 3 to 5, then a mail holding rows 7 and 6. An
		// empty list sends no mail.
		int size = mailArray.size();
		int count = size / 3;
		int number = size % 3;
		String [][] goodsArray = null ;
		for(int i = 0 ; i < count ; i ++){
			goodsArray = new String[3][5];
			for (int j = 0; j < 3; j++) {
				goodsArray[j][0] = "0";
				goodsArray[j][1] = mailArray.get(i * 3 + j)[0];
				goodsArray[j][2] = mailArray.get(i * 3 + j)[1];
				goodsArray[j][3] = "0";
				goodsArray[j][4] = "";
			}
			MailService.getInstance().sendSystemMailByPlayerID(
					Text.DUNGEON_REWARD_MAIL_TITLE, 
					Text.DUNGEON_REWARD_MAIL_CONTENT, 
					0, 
					0, 
					2, 
					goodsArray, 
					Text.DUNGEON_REWARD_MAIL_SENDER, 
					_player.getData().playerID);
		}
		if(number > 0){
			goodsArray = new String[number][5];
			for (int i = 1; i < number + 1; i++) {
				goodsArray[i - 1][0] = "0";
				goodsArray[i - 1][1] = mailArray.get(size - i)[0];
				goodsArray[i - 1][2] = mailArray.get(size - i)[1];
				goodsArray[i - 1][3] = "0";
				goodsArray[i - 1][4] = "";
			}
			MailService.getInstance().sendSystemMailByPlayerID(
					Text.DUNGEON_REWARD_MAIL_TITLE, 
					Text.DUNGEON_REWARD_MAIL_CONTENT, 
					0, 
					0, 
					2, 
					goodsArray, 
					Text.DUNGEON_REWARD_MAIL_SENDER, 
					_player.getData().playerID);
		}
	} 
	
}
