/*
 * Holds every scene template and the long-lived world scenes built from them, and moves players
 * between scenes. start loads each scene resource as a template and builds a world scene for each
 * template whose scene type is not a dungeon. It then records NPC task info and reads the world
 * map config, which sets level limits on those scenes and builds a notify that is sent at login.
 * Login and logout put a player into a scene and take them out of it. The transmit, switchScene
 * and switchCity paths check the target, the current scene, fight state, distance or level, answer
 * with EnterSceneResponse result codes, and hand the move itself to Scene.switchScene.
 */
package com.evrabex.scene.service;

import com.elvenia.CIO;
import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.scene.Actor;
import com.elvenia.rpg.scene.SceneUnit;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.server.GameServerNetListener;
import com.evrabex.base.service.GameResourceService;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.npc.entity.NormalNpc;
import com.evrabex.npc.service.NpcService;
import com.evrabex.player.entity.Player;
import com.evrabex.scene.ability.SceneType;
import com.evrabex.scene.data.ESceneType;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.scene.data.SceneInfoInWorld;
import com.evrabex.scene.entity.Scene;
import com.evrabex.scene.entity.SceneModel;
import com.evrabex.scene.notify.SearchPathResultNotify;
import com.evrabex.scene.notify.WorldMapConfigNotify;
import com.evrabex.scene.response.EnterSceneResponse;
import com.evrabex.scene.thread.SceneBroadcastThread;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.PublicThreadPool;
import com.evrabex.share.ShareService;
import com.evrabex.share.data.ECamp;
import com.evrabex.share.entity.Fighter;
import com.evrabex.task.service.TaskService;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class SceneService extends AbstractService<SceneConfig> {
	
	/**
	 * Every scene template keyed by its resource int ID, including dungeon templates;
	 * buildDungeonScene and getDungeonScene read from here.
	 */
	private HashMap<Integer, SceneModel> sceneDataTable;
	
	/**
	 * Only non-dungeon scenes, keyed by Scene ID; every player-facing lookup through getScene goes
	 * here, so a dungeon ID is never found.
	 */
	private HashMap<Integer, Scene> worldSceneTable;
	
	/**
	 * Stays null if the world map file fails to load or is empty, in which case login sends
	 * nothing.
	 */
	private WorldMapConfigNotify worldMapConfigNofity;
	
	/**
	 * Set in loadScene, which exits the process if it is missing, so login can fall back to it
	 * without a null check.
	 */
	private Scene defaultBornScene;
	
	private SceneService() {
		super();
		config = new SceneConfig();
		sceneDataTable = new HashMap<Integer, SceneModel>();
		worldSceneTable = new HashMap<Integer, Scene>();
	}
	
	/**
	 * Returns the single instance created when the class is initialised by the static field at the
	 * end of the class.
	 */
	public static SceneService getInstance() {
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
		Player player = (Player)_player;
		// A saved scene ID that is not a world scene, such as a dungeon ID, yields null here and
		// the player enters the default born scene at their saved coordinates.
		Scene scene = getScene(player.getData().sceneID);
		if (scene == null) {
			scene = defaultBornScene;
		}
		scene.playerEnter(player,EnterSceneAction.ACTON_LOGIN,player.getData().x,player.getData().y,null);
		if (worldMapConfigNofity != null) {
			player.sendMsg(worldMapConfigNofity);
		}
		return false;
	}

	@Override
	protected boolean logout(IPlayer _player) {
		Player player = (Player)_player;
		try {
			// Any failure while leaving the scene is logged and swallowed, so logout still
			// completes.
			player.where().playerLeave(player);
		} catch (Exception e) {
			LogServer.error(SceneService.class, e);
		}
		return false;
	}
	
	public void start(){
		// loadScene runs first because the NPC and world map steps both iterate or look up
		// worldSceneTable.
		loadScene();
		
		// 初始化场景怪信息
		DungeonService.getInstance().loadMonsterName();
		
		setTaskInfoAboutNpc();
		
		loadWorldMapConfig();
		
		//场景中间广播
		Executors.newSingleThreadExecutor().execute(new SceneBroadcastThread());
	}
	
	private void loadScene(){
		// Every template is stored, whatever its type, before world scenes are built in the second
		// loop.
		for (com.elvenia.rpg.scene.Scene sceneData : GameResourceService.getInstance().getResManager().getAllRPGScenes().values()) {
			SceneModel sceneModel = new SceneModel(sceneData);
			sceneModel.init();
			sceneDataTable.put(sceneData.getIntID(), sceneModel);
		}
		Scene worldScene;
		for (SceneModel model : sceneDataTable.values()) {
			// Only the first SceneType ability decides: the break leaves the loop after it, and a
			// template without any SceneType ability gets no world scene.
			for (AbstractAbility ability : model.data.getAbilities()) {
				if (ability instanceof SceneType) {
					if (((SceneType)ability).sceneType != ESceneType.DUNGEON) {
						worldScene = buildScene(model);
						// If two templates produce the same scene ID, the first one built is kept;
						// HashMap iteration order decides which one that is.
						if (!worldSceneTable.containsKey(worldScene.getID())) {
							worldSceneTable.put(worldScene.getID(), worldScene);
						}
					}
					break;
				}
			}
		}
		//默认出生场景
		defaultBornScene = worldSceneTable.get(config.default_born_scene_id);
		// The default born scene must be a non-dungeon scene; otherwise the process exits with
		// status 1.
		if (defaultBornScene == null) {
			LogServer.error(SceneService.class, "Don not found default born scene,id is " + config.default_born_scene_id);
			System.exit(1);
		}
		
	}
	
	private void loadWorldMapConfig(){
		try {
			// The format argument is the last four characters of the path, for example "xlsx" for
			// "world.xlsx" or ".xls" for "world.xls".
			List<SceneInfoInWorld> sceneInfoInWorldList = (List<SceneInfoInWorld>) ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL+config.world_map_config_file_path),
					config.world_map_config_file_path.substring(config.world_map_config_file_path.length()-4),SceneInfoInWorld.class);
			if (sceneInfoInWorldList != null && sceneInfoInWorldList.size()>0) {
				worldMapConfigNofity = new WorldMapConfigNotify(sceneInfoInWorldList.size());
				SceneInfoInWorld infoInWorld;
				Scene sceneProxy;
				// Every entry goes into the notify, even one whose scene ID has no world scene;
				// such an entry is only printed and gets no level limit.
				for (int i=0;i<sceneInfoInWorldList.size();i++) {
					infoInWorld = sceneInfoInWorldList.get(i);
					worldMapConfigNofity.infoList[i] = infoInWorld;
					sceneProxy = worldSceneTable.get(infoInWorld.sceneID);
					if (sceneProxy != null) {
						sceneProxy.setLimitLevel(infoInWorld.limitLevel);
					} else {
						System.out.println("世界地图配置中的信息错误，地图编号：" + infoInWorld.sceneID); 
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(SceneService.class, e);
		}
	}
	
	/**
	 * This is not called from start, and it must run after loadScene; each world scene gets a
	 * channel under a fresh number from ShareService, and is then scheduled to run repeatedly.
	 */
	public void initWorldSceneNetChannel(){
		for (Scene worldScene : worldSceneTable.values()) {
			worldScene.setChannel(GameServerNetListener.getServer().
				getChannelManager().createChannel(ShareService.getInstance().getOnlyOneNumber(),worldScene));
			PublicThreadPool.getInstance().scheduleAtFixedRate(worldScene, config.broadcast_inverval,config.broadcast_inverval);
		}
	}
	
	/**
	 * 根据场景编号获得场景
	 * @param _sceneID(场景编号)
	 * @return	根据给定的场景编号获得对应的场景
	 */
	public Scene getScene(int _sceneID) {
		return worldSceneTable.get(_sceneID);
	}
	
	/**
	 * 获得所有的世界场景
	 * @return
	 */
	public Collection<Scene> getWorldScene() {
		return worldSceneTable.values();
	}
	
	/**
	 * 此方法将NPC的名字设置到容器中，方便查找相关NPC的名字
	 */
	private void setTaskInfoAboutNpc(){
		for (Scene scene : worldSceneTable.values()) {
			for (SceneUnit sceneUnit : scene.getModel().data.scene_units) {
				if (sceneUnit instanceof Actor) {
					// template_unit_id is parsed as an int, so a non-numeric value throws
					// NumberFormatException out of start.
					NormalNpc npc = NpcService.getInstance().getNormalNpc(Integer.parseInt(((Actor)sceneUnit).template_unit_id));
					if (npc != null) {
						TaskService.getInstance().setNpcInfo(npc.getData().npc_type, npc.getData().name, sceneUnit.getAbilities());
					}
				}
			}
		}
	}
	
	/**
	 * 传送
	 * @param _player(玩家)
	 * @param _targetSceneID(目标场景编号)
	 * @param _targetX(目标位置X坐标)
	 * @param _targetY(目标位置Y坐标)
	 */
	public void transmit(Player _player,int _targetSceneID,short _targetX,short _targetY) {
		// An unknown ID gives a null scene, which the full overload answers with
		// RESULT_OF_SCENE_NOT_EXIST.
		transmit(_player, SceneService.getInstance().getScene(_targetSceneID), _targetX, _targetY,EnterSceneAction.ACTON_TRANSPORT);
	}
	
	/**
	 * 传送
	 * @param _player(玩家)
	 * @param _scene(目标场景)
	 * @param _targetX(目标X坐标)
	 * @param _targetY(目标Y坐标)
	 * @param _enterSceneAction(进入场景行为)
	 */
	public void transmit(Player _player,Scene _scene,short _targetX,short _targetY,EnterSceneAction _enterSceneAction) {
		transmit(_player, _scene, _targetX, _targetY, _enterSceneAction, null);
	}
	
	/**
	 * 传送
	 * @param _player(玩家)
	 * @param _scene(目标场景)
	 * @param _targetX(目标X坐标)
	 * @param _targetY(目标Y坐标)
	 * @param _enterSceneAction(进入场景行为)
	 * @param _fightName(PK玩家时，需要的对手名字)
	 */
	public void transmit(Player _player,Scene _scene,short _targetX,short _targetY,EnterSceneAction _enterSceneAction,String _fightName) {
		// A response is sent in every case, and its result stays unset when the move goes ahead or
		// when the player has no current scene.
		EnterSceneResponse response = new EnterSceneResponse();
		if (_scene != null) {
			if (_player.where() != null) {
				if (_player.isFighting()) {
					// 状态为PK状态，不能传送
					response.result = EnterSceneResponse.RESULT_OF_IN_FIGHTING;
				} else {
					_scene.switchScene(_player,_enterSceneAction,_targetX,_targetY,_fightName);
				}
			}
		} else {
			// 所在地图原因，不能传送
			response.result = EnterSceneResponse.RESULT_OF_SCENE_NOT_EXIST;
		}
		_player.sendMsg(response);
	}
	
	/**
	 * 切换场景
	 * @param _player(切换者)
	 * @param _currentX(原坐标点X位置)
	 * @param _currentY(原坐标点Y位置)
	 * @param _transmitPointID(传送点编号)
	 * @param _targetSceneID(目标活动场景的编号)
	 */
	public void switchScene(Player _player,short _currentX,short _currentY,int _transmitPointID,int _targetSceneID){
		Scene nextScene = SceneService.getInstance().getScene(_targetSceneID);
		EnterSceneResponse response = new EnterSceneResponse();
		if (nextScene != null) {
			if (_player.where() != null) {
				if (_player.isFighting()) {
					// 状态为PK状态，不能传送
					response.result = EnterSceneResponse.RESULT_OF_IN_FIGHTING;
				} else {
					// [0]：传送点Id,[1]:传送点位置x坐标,[2]:传送点位置y位置坐标,[3]:下一个传送点的场景ID
					// [4]:传送点位置X坐标，[5]传送点位置Y坐标
					int[] transmitPointInfo = _player.where().getTransmitPointInfo(_transmitPointID);
					// The point must exist in the current scene and lead to the requested scene.
					// For example, point (100,200) and client position (103,204) give
					// sqrt(9+16)=5, which passes when transmit_range_radius is 5 or more.
					if (transmitPointInfo != null && transmitPointInfo[3] == _targetSceneID) {
						double distance = Math.sqrt(Math.pow(transmitPointInfo[1] - _currentX, 2)
									 + Math.pow(transmitPointInfo[2] - _currentY, 2));
						if (distance <= config.transmit_range_radius) {
							// The player arrives at the entry coordinates stored in slots 4 and 5
							// of the point info, not at any position sent by the client.
							nextScene.switchScene(_player,EnterSceneAction.ACTON_TRANSPORT,transmitPointInfo[4],transmitPointInfo[5]);
						} else {
							// 距离传送点过远，不能传送
							response.result = EnterSceneResponse.RESULT_OF_ERROR_POINT;
						}
					} else {
						// 坐标点不正确，不能传送
						response.result = EnterSceneResponse.RESULT_OF_ERROR_POINT;
					}
				}
			}
		} else {
			// 所在地图原因，不能传送
			response.result = EnterSceneResponse.RESULT_OF_SCENE_NOT_EXIST;
		}
		_player.sendMsg(response);
	}
	
	/**
	 * 离开出生点
	 * @param _player(玩家)
	 */
	public void leftBornScene(Player _player) {
		// This sends no response, and it does nothing if the novice scene is not a world scene.
		Scene noviceScene = SceneService.getInstance().getScene(config.novice_scene_id);
		if (noviceScene != null) {
			if (noviceScene.getDefaultEnterRegion() != null) {
				noviceScene.switchScene(_player,EnterSceneAction.ACTON_TRANSPORT,
						(int)noviceScene.getDefaultEnterRegion().pos.x,(int)noviceScene.getDefaultEnterRegion().pos.y);
			} else {
				noviceScene.switchScene(_player,EnterSceneAction.ACTON_TRANSPORT,config.default_born_x,config.default_born_y);
			}
		}
	}
	
	/**
	 * 切换城市
	 * @param _player(玩家)
	 * @param _targetCitySceneID(目标城市场景编号) 
	 */
	public void switchCity(Player _player,int _targetCitySceneID){
		Scene targetCityScene = SceneService.getInstance().getScene(_targetCitySceneID);
		EnterSceneResponse response = new EnterSceneResponse();
		// The checks run in this order and stop at the first failure, each sending its own result
		// code; the level limit comes from the world map config.
		if (targetCityScene == null) {
			// 持有的目标场景编号错误
			response.result = EnterSceneResponse.RESULT_OF_SCENE_NOT_EXIST;
			_player.sendMsg(response);
		} else if (_player.where() == null) {
			// 当前场景不存在
			response.result = -1;
			_player.sendMsg(response);
		} else if (_player.where() == targetCityScene) {
			// 目标场景与当前的一样
			response.result = EnterSceneResponse.RESULT_OF_ALREADY_IN;
			_player.sendMsg(response);
		} else if (_player.isFighting()) {
			// 状态为PK状态，不能传送
			response.result = EnterSceneResponse.RESULT_OF_IN_FIGHTING;
			_player.sendMsg(response);
		} else if (_player.getData().level < targetCityScene.getLimitLevel()) {
			// 等级不足
			response.result = EnterSceneResponse.RESULT_OF_LEVLE_LOWER;
			_player.sendMsg(response);
		} else {
			// On success the response goes out before the move, whereas transmit and switchScene
			// send theirs after it.
			_player.sendMsg(response);
			if (targetCityScene.getDefaultEnterRegion() != null) {
				targetCityScene.switchScene(_player,EnterSceneAction.ACTON_TRANSPORT,
						(int)targetCityScene.getDefaultEnterRegion().pos.x,(int)targetCityScene.getDefaultEnterRegion().pos.y);
			} else {
				targetCityScene.switchScene(_player,EnterSceneAction.ACTON_TRANSPORT,config.default_born_x,config.default_born_y);
			}
		}
	}
	
	/**
	 * 进入荣耀殿堂
	 * @param _player(玩家)
	 * @param _sceneID(场景编号)
	 */
	public void enterHonourScene(Player _player ,int _sceneID){
		Scene scene = SceneService.getInstance().getScene(_sceneID);
		if (scene != null) {
			if (_player.where() != null) {
				// A fighting player, a missing scene or a missing current scene gets no reply at
				// all.
				if (_player.isFighting()) {
					// 状态为PK状态，不能传送
				} else {
					if (scene.getDefaultEnterRegion() != null) {
						// The path target uses the arena config's scene ID, while the coordinates
						// come from the scene looked up by _sceneID; the player is not moved here.
						sendSearchPathResult(_player,ArenaService.getInstance().getConfig().arena_scene_config_id,
								(int)scene.getDefaultEnterRegion().pos.x,(int)scene.getDefaultEnterRegion().pos.y,0,0,0);
					} else {
						sendSearchPathResult(_player,ArenaService.getInstance().getConfig().arena_scene_config_id,config.default_born_x
								,config.default_born_y,0,0,0);
					}
					
				}
			}
		}
	}
	
	/**
	 * 告知客户端寻路信息
	 */
	public void sendSearchPathResult(Player _player,int _targetSceneID,int _targetScenehX,int _targetSceneY,
			int _targetTaskID,int _targetNpcUnitID,int _targetDungeonID) {
		_player.sendMsg(new SearchPathResultNotify(_targetSceneID,_targetScenehX,_targetSceneY,
				_targetTaskID,_targetNpcUnitID,_targetDungeonID,
				_targetDungeonID == 0 ? 0 : DungeonService.getInstance().getDungeonByID(_targetDungeonID).type.getValue()));
	}
	
	/**
	 * 根据给定的场景信息创建一个场景对象
	 * @param _sceneModel(场景信息)
	 * @return
	 */
	public Scene buildScene(SceneModel _sceneModel) {
		if (_sceneModel == null) {
			return null;
		}
		return new Scene(_sceneModel);
	}
	
	/**
	 * 创建并初始化一个场景
	 * @param _sceneID(场景编号)
	 * @param _dungeonSceneID(场景副本编号)
	 */
	public Scene buildDungeonScene(int _sceneID,int _dungeonSceneID) {
		// Any template can be used, including dungeon ones. Each call builds a new Scene whose
		// channel is keyed by _dungeonSceneID and schedules it like a world scene.
		SceneModel sceneModel = sceneDataTable.get(_sceneID);
		if (sceneModel == null) {
			return null;
		}
		Scene scene = new Scene(sceneModel);
		scene.setChannel(GameServerNetListener.getServer().getChannelManager().createChannel(_dungeonSceneID, scene));
		PublicThreadPool.getInstance().scheduleAtFixedRate(scene, config.broadcast_inverval,
						config.broadcast_inverval);
		return scene;
	}
	
	/**
	 * 根据id得到场景
	 * @param sceneId
	 * @return  场景模板
	 */
	public SceneModel getDungeonScene(int sceneId){
		// Returns the template rather than a Scene, and null for an unknown ID.
		SceneModel sceneModel=sceneDataTable.get(sceneId);
		return sceneModel;
	}
	
	/**
	 * 获得距离某个点最近的敌人
	 * @param _scene(所在场景)
	 * @param _pointX(点的X坐标)
	 * @param _pointY(点的Y坐标)
	 * @param _friendCamp(友方阵营)
	 * @param _searchRange(搜索的最大范围)
	 * @return
	 */
	public Fighter findNearestEnemy(Scene _scene,double _pointX,double _pointY,ECamp _friendCamp,int _searchRange) {
		if (_scene.getPlayerCount() == 0) {
			return null;
		}
		Collection<Player> playerSet = _scene.getPlayerSet();
		Fighter target = null;
		double tempDistance;
		// The nearest distance starts at 99999, so _searchRange is the bound that actually limits
		// the search.
		double nearestDistance = 99999;
		for (Player player : playerSet) {
			// Only players are considered: those in another camp who are not refusing battle. For
			// a point (0,0) with enemies at (3,4) and (6,8), a range of 8 picks (3,4) at distance
			// 5, and a range of 4 returns null.
			if (player.getData().camp != _friendCamp && !player.isRefuseBattle()) {
				tempDistance = Math.sqrt(Math.pow(_pointX - player.pos.x, 2) + Math.pow(_pointY - player.pos.y, 2));
				// The strict less-than keeps the first player found when two are at the same
				// distance.
				if (tempDistance <= _searchRange && tempDistance < nearestDistance) {
					target = player;
					nearestDistance = tempDistance;
				}
			}
		}
		return target;
	}
	
	private static SceneService instance = new SceneService();

}
