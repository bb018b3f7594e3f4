/*
 * Loads NPC templates from spreadsheet and scene resources into one ID-keyed dictionary at
 * startup, then builds monster and ordinary NPC objects from them on request. start() must run
 * first. Monster rows and then ordinary NPC rows fill npcDataDict. The avatar, ability and scene
 * pass and the AI script pass both walk that dictionary, so they see only templates loaded before
 * them. Ordinary NPCs built outside dungeons are kept in worldMapNpc, which the notification
 * methods look up by template ID. Monster AI runs on a shared pool, and exchange rows are grouped
 * by shop and then goods ID once their cost strings parse.
 */
package com.evrabex.npc.service;

import com.elvenia.CIO;
import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.display.UnitNode;
import com.elvenia.rpg.res.ResourceManager;
import com.elvenia.rpg.scene.Actor;
import com.elvenia.rpg.scene.Scene;
import com.elvenia.rpg.scene.SceneUnit;
import com.elvenia.rpg.template.TUnit;
import com.elvenia.script.js.JSManager;
import com.elvenia.util.concurrent.ThreadPool;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.service.GameResourceService;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.npc.data.ITNpcData;
import com.evrabex.npc.data.TMonster;
import com.evrabex.npc.data.TNormalNpc;
import com.evrabex.npc.entity.IAI;
import com.evrabex.npc.entity.INpc;
import com.evrabex.npc.entity.Monster;
import com.evrabex.npc.entity.MonsterAI;
import com.evrabex.npc.entity.NormalNpc;
import com.evrabex.npc.fun.exchange.ExchangeData;
import com.evrabex.npc.fun.task.ReceivalbeTaskInfo;
import com.evrabex.npc.function.AbstractFunction;
import com.evrabex.npc.function.EFunctionType;
import com.evrabex.npc.function.system.PublishTask;
import com.evrabex.npc.notify.MonsterDieEventNotify;
import com.evrabex.npc.notify.NpcAvatarRefreshNotify;
import com.evrabex.npc.notify.RefreshNpcFunctionListNotify;
import com.evrabex.npc.response.NpcMutualResponse;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.entity.Player;
import com.evrabex.scene.data.ESceneType;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.entity.ActiveUnit;
import com.evrabex.share.entity.Unit;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Singleton whose only instance is created eagerly in the static field; the constructor just
 * builds empty tables that start() fills.
 */
public class NpcService extends AbstractService<NpcConfig> {

	/** 本实例 */
	private static NpcService instance = new NpcService();
	
	/** 怪物AI线程池 */
	private ThreadPool monsterAITheadPool;
	/** NPC数据字典 */
	private HashMap<Integer, ITNpcData> npcDataDict;
	
	
	/**
	 * Ordinary NPCs built outside dungeons, keyed by template ID; building the same template again
	 * replaces the entry, so lookups return the most recent object.
	 */
	private HashMap<Integer, NormalNpc> worldMapNpc;
	
	/** 荣耀殿堂名字 */
	private final String HONOUR_STRING = "荣耀殿堂";

	/*--------------------------兑换-----------------------------*/
	private HashMap<Integer,HashMap<Integer,ExchangeData>> exchageMap;
	
	
	/** 取得实例 */
	public static NpcService getInstance() {
		return instance;
	}
	
	/**
	 * 私有构造
	 */
	private NpcService() {
		this.config = new NpcConfig();
		this.npcDataDict = new HashMap<Integer, ITNpcData>();
		this.worldMapNpc = new HashMap<Integer, NormalNpc>();
		// Every monster's AI ticks run on this one shared pool.
		this.monsterAITheadPool = new ThreadPool("npc");
		this.exchageMap= new HashMap<Integer, HashMap<Integer,ExchangeData>>();
	}
	
	
	/**
	 * Order matters: both NPC sheets must fill npcDataDict before the avatar and AI passes iterate
	 * it, and goods data must be available for the shop and exchange loads.
	 */
	public void start() {
			// 加载商店
			ShopManager.loadData(GameServerConfig.RES_ROOT_URL + ((NpcConfig)config).shop_data_file);
			// 加载怪物数据
			loadMonsterData();
			// 加载普通NPC数据
			loadNormalNpcData();
			// 加载NPC能力和形象
			loadNpcAbilityAndAvatar();
			// 加载怪物AI
			loadMonsterAIScript();
			//加载兑换数据
			loadExchangeData();
	}
	
	
	/**
	 * 加载怪物数据
	 */
	private void loadMonsterData() {
		try {
			// The last four characters of the file name, e.g. ".xls", are passed as the file type;
			// the sheet name picks the monster sheet.
			List<TMonster> monsterDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + ((NpcConfig)config).npc_data_file),
					((NpcConfig)config).npc_data_file.substring(((NpcConfig)config).npc_data_file.length() - 4), 
					((NpcConfig)config).monster_data_sheet_name, 1, 1, 2, TMonster.class);
			if (monsterDataList != null && monsterDataList.size() > 0) {
				for (TMonster monsterData : monsterDataList) {
					// 处理重生时间
					if ( monsterData.revvInterval == 0 ) {
						// A zero respawn interval in the sheet means the configured default is
						// used.
						monsterData.revvInterval = ((NpcConfig)config).monster_default_revv_interval;
					}
					// Scaled by 1000 once at load, so 30 is stored as 30000; readers of
					// revvInterval get the scaled value.
					monsterData.revvInterval *= 1000L;
					npcDataDict.put(monsterData.getID(), monsterData);
				}
			}
		} catch (Exception e) {
			// A failed load is only logged, leaving no monsters in the dictionary while start()
			// continues.
			LogServer.error(NpcService.class, e);
		}
	}
	
	/**
	 * 加载NPC数据
	 */
	private void loadNormalNpcData() {
		try {
			List<TNormalNpc> normalDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + ((NpcConfig)config).npc_data_file), 
					((NpcConfig)config).npc_data_file.substring(((NpcConfig)config).npc_data_file.length() - 4), 
					((NpcConfig)config).normal_npc_data_sheet_name, 1, 1, 2, TNormalNpc.class);
			if (normalDataList != null && normalDataList.size() > 0) {
				for (TNormalNpc normalData : normalDataList) {
					// Runs after the monster load, so an ID present in both sheets ends up as the
					// ordinary NPC template.
					npcDataDict.put(normalData.getID(), normalData);
				}
			}
		} catch (Exception e) {
			LogServer.error(NpcService.class, e);
		}
	}
	
	/**
	 * 加载NPC能力、形象、场景数据
	 */
	private void loadNpcAbilityAndAvatar() {
		ResourceManager res = GameResourceService.getInstance().getResManager();
		// 加载TUnit数据
		ArrayList<AbstractAbility> abilityList = new ArrayList<AbstractAbility>();
		for (ITNpcData data : npcDataDict.values()) {
			// Templates without a resource unit or display node keep their avatar and abilities
			// unset.
			TUnit npcUnit = res.getTUnit(data.getID());
			if (npcUnit == null) {
				continue;
			}
			// 取得形象
			UnitNode unitNode = npcUnit.getDisplayNode();
			if (unitNode == null) {
				continue;
			}
			// Avatar text is the project name and object id joined by a comma, e.g. project "npc"
			// and object 7 give "npc,7".
			data.setAvatar(new StringBuffer(unitNode.cpj_project_name).append(",").append(unitNode.cpj_object_id).toString());
			// 取得能力
			abilityList.clear();
			for (AbstractAbility ability : npcUnit.getAbilities()) {
				abilityList.add(ability);
			}
			data.setAbilityList(null, abilityList);
		}
		// 加载Scene数据
		for (Scene scene : res.getAllRPGScenes().values()) {
			for (SceneUnit sceneUnit : scene.scene_units) {
				if (sceneUnit instanceof Actor) {
					// The scene stores the template id as text, and it must parse as an integer; a
					// NumberFormatException is not caught here, so it ends start() before the AI
					// and exchange loads.
					int dataID = Integer.parseInt(((Actor)sceneUnit).template_unit_id);
					ITNpcData npcData = npcDataDict.get(dataID);
					if (npcData == null) 
						continue;
					// Touch and scan ranges come from the scene actor, so when a template appears
					// in several scenes the last actor visited sets them.
					if (npcData instanceof TMonster) {
						((TMonster)npcData).touchDistance = (short)((Actor)sceneUnit).touch_range;
						((TMonster)npcData).scanRange = (short)((Actor)sceneUnit).look_range;
						
						// The scan range is raised to the configured minimum, e.g. an actor range
						// of 3 with a minimum of 5 gives 5.
						if ( ((TMonster)npcData).scanRange < ((NpcConfig)config).monster_min_scan_rang ) {
							((TMonster)npcData).scanRange = ((NpcConfig)config).monster_min_scan_rang;
						}
					}
				}
			}
		}
	}
	
	/**
	 * 加载怪物的AI
	 */
	private void loadMonsterAIScript() {
		JSManager jsManager = new JSManager();
		for (ITNpcData data : npcDataDict.values()) {
			if (data instanceof TMonster) {
				try {
					TMonster monsterData = (TMonster)data;
					// Monsters with no script name, or only blanks, get no fight AI.
					if ( monsterData.aiScriptName == null || monsterData.aiScriptName.trim().equals("") )
						continue;
					 
					IAI ai = (IAI)jsManager.getInterface(GameServerConfig.RES_ROOT_URL +
							((NpcConfig)config).monster_ai_script_path + monsterData.aiScriptName, IAI.class);
					// learnSkill runs before fightAI is assigned, so if it throws, that template
					// keeps no AI and only that monster is skipped.
					ai.learnSkill((TMonster)data);
					monsterData.fightAI = ai;
				} catch (Exception e) {
					LogServer.error(NpcService.class, e);
				}
			}
		}
	}
	
	
	private void loadExchangeData(){
		try {
			// Unlike the NPC sheets, the path goes straight to the loader with no stream and a
			// null file type.
			List<ExchangeData> datas = ExcelLoador.getData(	GameServerConfig.RES_ROOT_URL
													+ ((NpcConfig) config).exchange_data_file,
													null, 0, 1, 2,
													ExchangeData.class);
			if (datas != null && datas.size() > 0) {
				ExchangeData ex = null;
				HashMap<Integer,ExchangeData> tmp = null;
				HashMap<Integer,Short> result = null;
				for (int i = 0; i < datas.size(); i++) {
					 ex = datas.get(i);
					 if(ex != null){
						 // Rows whose cost string gives no usable map are dropped entirely.
						 result = initCostMap(ex.getCostGoods());
						 if(result != null){
							 ex.setCostMap(result);
							 tmp = exchageMap.get(ex.getShopID());
							 if(tmp == null){
								 tmp = new HashMap<Integer, ExchangeData>();
								 exchageMap.put(ex.getShopID(), tmp);
							 }
							 // A later row with the same shop and goods ID replaces the earlier
							 // one.
							 tmp.put(ex.getGoodsID(), ex);
						 }
					 }
				}
			}
		} catch (Exception e) {
			LogServer.error(NpcService.class, e);
		}
	}
	
	
	/**
	 * Parses "goodsID,count" pairs separated by "#", e.g. "101,3#102,0" gives {101=3, 102=1} when
	 * both goods exist; returns null instead of an empty map so the caller drops the row.
	 */
	private HashMap<Integer,Short> initCostMap(String costGoods){
		if(costGoods == null || costGoods.length() == 0)
			return null;
		String[] tmp = costGoods.split("#");
		if(tmp == null)
			return null;
		HashMap<Integer,Short> costMap = new HashMap<Integer, Short>();
		String[] infos = null;
		int key = 0;
		short value = 0;
		for (int i = 0; i < tmp.length; i++) {
			if(tmp[i] == null || tmp[i].length() <= 0)
				continue;
			infos = tmp[i].split(",");
			// Pairs without exactly two parts are skipped.
			if(infos.length != 2){
				continue;
			}
			key = parserInt(infos[0]);
			// A non-numeric or zero goods ID is skipped, since parserInt returns 0 on failure.
			if(key == 0)
				continue;
			value = parserShort(infos[1]);
			// Counts below 1, including ones that cannot be parsed, become 1.
			if(value < 1){
				value = 1;
			}
			TGoods tg = GoodsService.getInstance().getGoodsDataDict().get(key);
			if(tg == null){
				// An unknown goods ID rejects the whole cost string, not just this pair.
				return null;
			}
			// The count is capped at the goods' max stack, e.g. 50 against a stack of 20 gives 20.
			if(tg.maxStack < value){
				value = (short)tg.maxStack;
			}
			// If a goods ID repeats, the last pair's count is kept.
			costMap.put(key, value);
		}
		if(costMap.size() == 0)
			return null;
		return costMap;
	}
	
	
	/**
	 * Returns 0 for any input that cannot be parsed, so callers treat 0 as invalid.
	 */
	private int parserInt(String content){
		int result = 0;
		try {
			result = Integer.parseInt(content);
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}
	
	/**
	 * Values outside the short range, such as 40000, also fail to parse and return 0.
	 */
	private short parserShort(String content){
		short result = 0;
		try {
			result = Short.parseShort(content);
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}
	
	
	
	/**
	 * The base service's role lifecycle hooks do nothing here, and login and logout report false.
	 */
	@Override
	protected void createRole(long _roleID) {
		
	}

	@Override
	protected void deleteRole(long _roleID) {

	}

	@Override
	protected boolean login(IPlayer _player) {
		return false;
	}

	@Override
	protected boolean logout(IPlayer _player) {
		return false;
	}

	/*---------------------------NPC对象构建----------------------------*/
	
	/**
	 * 取得NPC原型
	 * @param _npcDataID 原型ID
	 */
	public ITNpcData getNpcData(int _npcDataID) {
		return npcDataDict.get(_npcDataID);
	}
	
	/**
	 * 构建战斗怪物对象
	 * @param _npcDataID 构建怪物的数据ID
	 * @return 构建好的怪对象
	 */
	public Monster buildBattleMonster(int _npcDataID) {
		ITNpcData npcData = npcDataDict.get(_npcDataID);
		// Returns null for unknown IDs and for ordinary NPC templates.
		if (npcData != null && npcData instanceof TMonster)
			return new Monster((TMonster)npcData);
		return null;
	}
	
	/**
	 * 构建场景NPC对象
	 * @param _npcModelID 构建NPC的数据ID
	 * @return 构建好的NPC对象
	 */
	public ActiveUnit buildSceneNpc(int _npcModelID, AbstractAbility[] _abilities, ESceneType _sceneType, String _sceneName) {
		// Ordinary NPCs in the scene named HONOUR_STRING take their look from the arena honour
		// list; _sceneName must be non-null, because equals is called on it.
		ITNpcData npcData = npcDataDict.get(_npcModelID);
		if (npcData != null) {
			ActiveUnit npc = null;
			if (npcData instanceof TNormalNpc) {
				npc = new NormalNpc((TNormalNpc)npcData);
				if ( _sceneName.equals(HONOUR_STRING ) ) {
					changeHonourNpcAvatar( (NormalNpc)npc, (TNormalNpc)npcData );
				}
				// Only NPCs outside dungeons are registered, so getNormalNpc, and with it the
				// function-list and task-info methods, never finds dungeon NPCs.
				if ( ESceneType.DUNGEON!= _sceneType) {
					worldMapNpc.put(_npcModelID, (NormalNpc)npc);
				}
			} else if (npcData instanceof TMonster) {
				npc = new Monster((TMonster)npcData);
			}
			if (npc != null) {
				((INpc)npc).setSceneAbilities(_abilities);
				return npc;
			}
		}
		return null;
	}
	
	
	/**
	 * Type codes 10000 to 10008 select positions 0 to 8 of the honour list; e.g. type 10002 shows
	 * the third player's name and avatar, or hides the NPC if the list has two or fewer entries.
	 * Other types are left unchanged.
	 */
	private void changeHonourNpcAvatar(NormalNpc _npc , TNormalNpc _npcData){
		TPlayer player = null;
		switch (_npcData.npc_type) {
		case 10000:
			if ( ArenaService.getInstance().honourVector.size() > 0) {
				player = ArenaService.getInstance().honourVector.get(0);
				_npc.setExpendAvatar(player.name, player.avatar, player.playerID, true);
			}else {
				_npc.setVisible(false);
			}
			break;
		case 10001:
			if ( ArenaService.getInstance().honourVector.size() > 1) {
				player = ArenaService.getInstance().honourVector.get(1);
				_npc.setExpendAvatar(player.name, player.avatar, player.playerID, true);
			}else {
				_npc.setVisible(false);
			}
			break;
		case 10002:
			if ( ArenaService.getInstance().honourVector.size() > 2) {
				player = ArenaService.getInstance().honourVector.get(2);
				_npc.setExpendAvatar(player.name, player.avatar, player.playerID, true);
			}else {
				_npc.setVisible(false);
			}
			break;
		case 10003:
			if ( ArenaService.getInstance().honourVector.size() > 3) {
				player = ArenaService.getInstance().honourVector.get(3);
				_npc.setExpendAvatar(player.name, player.avatar, player.playerID, true);
			}else {
				_npc.setVisible(false);
			}
			break;
		case 10004:
			if ( ArenaService.getInstance().honourVector.size() > 4) {
				player = ArenaService.getInstance().honourVector.get(4);
				_npc.setExpendAvatar(player.name, player.avatar, player.playerID, true);
			}else {
				_npc.setVisible(false);
			}
			break;
		case 10005:
			if ( ArenaService.getInstance().honourVector.size() > 5) {
				player = ArenaService.getInstance().honourVector.get(5);
				_npc.setExpendAvatar(player.name, player.avatar, player.playerID, true);
			}else {
				_npc.setVisible(false);
			}
			break;
		case 10006:
			if ( ArenaService.getInstance().honourVector.size() > 6) {
				player = ArenaService.getInstance().honourVector.get(6);
				_npc.setExpendAvatar(player.name, player.avatar, player.playerID, true);
			}else {
				_npc.setVisible(false);
			}			
			break;
		case 10007:
			if ( ArenaService.getInstance().honourVector.size() > 7) {
				player = ArenaService.getInstance().honourVector.get(7);
				_npc.setExpendAvatar(player.name, player.avatar, player.playerID, true);
			}else {
				_npc.setVisible(false);
			}	
			break;
		case 10008:
			if ( ArenaService.getInstance().honourVector.size() > 8) {
				player = ArenaService.getInstance().honourVector.get(8);
				_npc.setExpendAvatar(player.name, player.avatar, player.playerID, true);
			}else {
				_npc.setVisible(false);
			}	
			break;
		}
		 
		
	}
	
	
	/*--------------------------怪物AI-----------------------------*/
	
	/**
	 * 添加怪物AI
	 * @param _ai 怪物对应的AI
	 * @return 该AI绑定的任务
	 */
	public ScheduledFuture<?> addMonsterAI(MonsterAI _ai) {
		// The initial delay and the period are both the configured AI interval, so the first tick
		// comes one interval after scheduling.
		return monsterAITheadPool.scheduleAtFixedRate(_ai, 
				((NpcConfig)config).monster_ai_interval, 
				((NpcConfig)config).monster_ai_interval);
	}
	
	/**
	 * 移除AI
	 * @param _ai 怪物对应的AI
	 */
	public void removeMonsterAI(MonsterAI _ai) {
		monsterAITheadPool.getScheduledExecutor().remove(_ai);
	}
	

	public NormalNpc getNormalNpc(int _npcModelID){
		// Non-positive IDs return null without a lookup.
		if(_npcModelID <= 0)
			return null;
		return worldMapNpc.get(_npcModelID);
	}
	//	====================================通知=====================================
	/**
	 * 刷新NPC功能列表
	 * @param _player 访问NPC的玩家
	 * @param _npcModelID NPC的ID
	 */
	public void refreshNpcFunctionList(Player _player, int _npcModelID) {
		NormalNpc npc = getNormalNpc(_npcModelID);
		// Sent only when the registered NPC and the player are in the same scene object, compared
		// by reference.
		if (npc != null && npc.where() == _player.where())
			_player.sendMsg(new RefreshNpcFunctionListNotify(npc.getID(), npc.getFunctionList(_player)));
	}
	
	/**
	 * 刷新场景中NPC的功能列表（与任务相关的功能）
	 * @param _player 相关玩家
	 */
	public void refreshNpcFunctionListAboutTask(Player _player) {
		// Scans every unit in the player's current scene and resends lists only for NPCs that
		// offer publish or reward task functions.
		for (Unit unit : _player.where().getUnits()) {
			if (unit instanceof NormalNpc && ((NormalNpc)unit).containsFunction(EFunctionType.PUBLISH_TASK, EFunctionType.REWARD_TASK))
				_player.sendMsg(new RefreshNpcFunctionListNotify(unit.getID(), ((NormalNpc)unit).getFunctionList(_player)));
		}
	}
	
	/**
	 * 刷新临时NPC的形象
	 * @param _npc 要刷新的临时NPC
	 */
	public void refreshNpcAvatar(NormalNpc _npc) {
		if (_npc == null)
			return;
		NpcAvatarRefreshNotify notify = new NpcAvatarRefreshNotify();
		notify.unitID = _npc.getID();
		notify.npcName = _npc.getData().name;
		notify.avatar = _npc.getTempAvatar();
		notify.otherInfo = _npc.getOtherInfo();
		// Broadcast to the whole channel of the NPC's current scene, not to one player.
		_npc.where().getChannel().send(notify);
	}
	
	/**
	 * 下发可接任务的信息
	 * @param _player 相关玩家
	 * @param _npcModelID NPC模版ID
	 * @param _taskID 任务的ID
	 */
	public void sendReceivableTaskInfo(Player _player, int _npcModelID, int _taskID) {
		NormalNpc npc = getNormalNpc(_npcModelID);
		if (npc != null && npc.where() == _player.where()) {
			for (AbstractFunction<? extends AbstractAbility> function : npc.getFunctionSet()) {
				// The first publish-task function whose task ID matches sends its fixed info and
				// receive description, and the loop then stops.
				if (function.getFunctionType() == EFunctionType.PUBLISH_TASK && ((PublishTask)function).getTaskModel() != null &&
						((PublishTask)function).getTaskModel().data.getIntID() == _taskID) {
					_player.sendMsg(new NpcMutualResponse(npc.getID(), function.getID(), 
							new ReceivalbeTaskInfo(((PublishTask)function).getTaskModel().fixedInfo, 
									((PublishTask)function).getTaskModel().expendData.descWhenReceive)));
					break;
				}
			}
		}
	}
	
	/*-------------------------------------------------------*/
	
	/**
	 * 怪物死亡之后触发的事件
	 * @param _scene 怪物所在场景
	 * @param _scriptName 配置的脚本名称
	 * @param _monsterModelID 怪物ID
	 */
	public void monsterDie(com.evrabex.scene.entity.Scene _scene, String _scriptName, int _monsterModelID) {
		// A monster death in a dungeon first checks the pass conditions, then the optional script
		// event is broadcast; both can happen for one death.
		if (_scene.getType() == ESceneType.DUNGEON)
			DungeonService.getInstance().validatePassDungeon(_scene, _monsterModelID);
		if (_scriptName != null)
			_scene.getChannel().send(new MonsterDieEventNotify(_scriptName));
	}
	/**
	 * 校验当前任务
	 * @return 恒为true
	 */
	public boolean validateNowTask(Player _player) {
		// Ignores the player and always returns true.
		return true;
	}


	public HashMap<Integer, HashMap<Integer, ExchangeData>> getExchageMap() {
		// Returns the live map, so changes made by callers affect the service.
		return exchageMap;
	}


	public void setExchageMap(
			HashMap<Integer, HashMap<Integer, ExchangeData>> exchageMap) {
		this.exchageMap = exchageMap;
	}
	 
}
