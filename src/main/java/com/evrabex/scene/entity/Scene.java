/*
 * Holds one live scene: NPCs and static units in npcTable, players in playerTable, and two queues,
 * move points and pending notifies, that run drains onto the network channel. The constructor
 * reads the scene type, spawns actors and links monster patrol graphs before adding static units.
 * Players arrive through playerEnter or switchScene and receive an EnterSceneNotify with visible
 * NPCs and, outside dungeon and personal scenes, a capped random sample of other players linked
 * both ways through their select maps; playerLeave undoes those links. City player moves and some
 * deprecated enter events go to SceneBroadcastThread instead.
 */
package com.evrabex.scene.entity;

import com.elvenia.net.io.Message;
import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.scene.Actor;
import com.elvenia.rpg.scene.Point;
import com.elvenia.rpg.scene.SceneUnit;
import com.elvenia.rpg.scene.ability.ActorPathStart;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.npc.entity.Monster;
import com.evrabex.npc.entity.NormalNpc;
import com.evrabex.npc.service.NpcService;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.ability.SceneType;
import com.evrabex.scene.data.ESceneType;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.scene.data.MovePoint;
import com.evrabex.scene.notify.EnterSceneNotify;
import com.evrabex.scene.notify.UnitEnterNotify;
import com.evrabex.scene.notify.UnitLeftNotify;
import com.evrabex.scene.notify.UnitMoveNotify;
import com.evrabex.scene.service.SceneConfig;
import com.evrabex.scene.service.SceneService;
import com.evrabex.scene.thread.SceneBroadcastThread;
import com.evrabex.share.PublicThreadPool;
import com.evrabex.share.data.TUnitSnap;
import com.evrabex.share.entity.ActiveUnit;
import com.evrabex.share.entity.IVisibleUnit;
import com.evrabex.share.entity.LifelessUnit;
import com.evrabex.share.entity.Unit;
import com.garvinex.message.Notify;
import com.net.server.Channel;
import com.net.server.ChannelListener;
import com.net.server.ClientSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The read/write lock is taken only by dispose and getUnits; other access relies on the concurrent
 * maps or on synchronized blocks over the two LinkedList queues.
 */
public class Scene implements Runnable, ChannelListener {
	/** 读写锁 */
	protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	
	/** 场景NPC单元表线程安全 */
	public final ConcurrentHashMap<Integer,Unit> npcTable = new ConcurrentHashMap<Integer, Unit>();
	
	/** 场景玩家单元表线程安全（本场景中当前所有玩家） */
	private final ConcurrentHashMap<Integer, Player> playerTable = new ConcurrentHashMap<Integer, Player>();
	/** 对象移动数据缓存，由run定时广播 */
	private final LinkedList<MovePoint> movePointList = new LinkedList<MovePoint>();
	/**待发送的Notify广播队列*/
	private final LinkedList<Notify> broadcaseMsgQueue = new LinkedList<Notify>();
	/** 场景数据模型 */
	private SceneModel sceneModel;
	/** 网络通道（场景内信息广播之） */
	private Channel netChannel;
	/** 场景类型 */
	private ESceneType type;
	/** 场景限制等级 */
	private int limitLevel;
	
	/**
	 * Type comes from the first SceneType ability; if there is none it stays null and buildNpc
	 * receives that null. Actors are built before static units are added, so a static unit whose
	 * ID equals a built NPC's ID replaces it in npcTable.
	 */
	public Scene(SceneModel _sceneModel){
		sceneModel = _sceneModel;
		//获取场景类型
		for (AbstractAbility ability : sceneModel.data.getAbilities()) {
			if(ability instanceof SceneType){
				type = ((SceneType) ability).sceneType;
				break;
			}
		}
		//生成场景NPC
		buildNpc();
		for (LifelessUnit lu : _sceneModel.staticUnitList) {
			npcTable.put(lu.getID(), lu);
		}
	}
	
	/**
	 * 生成场景内所有活动Npc
	 */
	private void buildNpc() {
		// Only Actor units are spawned; template_unit_id must parse as an int, or Integer.parseInt
		// throws NumberFormatException and construction fails.
		for (SceneUnit _sceneUnit : sceneModel.data.scene_units) {
			if (_sceneUnit instanceof Actor) {
				// NPC、怪物、Boss
				int objectID = Integer.parseInt(((Actor) _sceneUnit).template_unit_id);
				ActiveUnit _u = NpcService.getInstance().buildSceneNpc(objectID, _sceneUnit.getAbilities(), type, sceneModel.data.name);
				// A null result from buildSceneNpc means that template produced no unit, and the
				// actor is skipped.
				if (_u != null) {
					npcTable.put(_u.getID(), _u);
					// Coordinates are cast from float to int here, while setOriginalPostion below
					// keeps the float values.
					_u.live(this, (int) _sceneUnit.x, (int) _sceneUnit.y);
					if(_u instanceof Monster){
						// 怪物Npc
						Monster _monster = ((Monster) _u);
						ActorPathStart moveStart = _monster.getPathStart();
						_monster.setOriginalPostion(_sceneUnit.x, _sceneUnit.y);
						if(moveStart != null){
							// The path start name must resolve to a Point; another unit type fails
							// the cast, and a null reaches initMonsterMovePath and fails on
							// next_ids.
							Point startPoint = (Point) sceneModel.data.getSceneUnit(moveStart.point_name);
							PathPoint rootPathPoint = initMonsterMovePath(new ArrayList<PathPoint>(), startPoint);
							_monster.setPathRoot(rootPathPoint);
						}
						// AI starts only after the path root, if any, has been attached.
						_monster.startAI();
					}
				}
			}
		}
	}
	/**
	 * 生成怪物移动路径点
	 * @param _uniqueCheckedPointList 唯一标记点记录列表（避免路径成环时无限递归）
	 * @param _point
	 * @return
	 */
	private PathPoint initMonsterMovePath(ArrayList<PathPoint> _uniqueCheckedPointList, Point _point){
		// The node is registered before its successors are built, so a successor that loops back
		// finds it in the list and reuses it instead of recursing. Example: with A→B and B→A, A is
		// registered, B is built recursively, and B's successor resolves to the existing A node,
		// giving a two-node cycle.
		PathPoint pathPoint = new PathPoint(_point);
		_uniqueCheckedPointList.add(pathPoint);
		// Points without next_ids keep a null successor array, which makes PathPoint.nextPoint
		// return null.
		if(_point.next_ids != null && _point.next_ids.size() > 0){
			PathPoint[] nextPoints = new PathPoint[_point.next_ids.size()];
			pathPoint.setNextPoints(nextPoints);
			for (int i = 0; i < _point.next_ids.size(); i++) {
				String nextID = (String) _point.next_ids.get(i);
				Point nextPoint = (Point) sceneModel.data.getSceneUnit(nextID);
				// Matching is by Point reference against every node registered so far in the whole
				// graph, not just this branch.
				for (PathPoint _uniquePoint : _uniqueCheckedPointList) {
					if(_uniquePoint.point == nextPoint){
						nextPoints[i] = _uniquePoint;
					}
				}
				// Only unseen points recurse, so recursion depth grows with the longest chain of
				// new points.
				if(nextPoints[i] == null){
					nextPoints[i] = initMonsterMovePath(_uniqueCheckedPointList, nextPoint);
				}
			}
		}
		return pathPoint;
	}
	
	//==================================场景信息==================================
	
	/** 获取场景传送点信息列表 */
	public int[][] getTransmitPointInfoList() {
		return sceneModel.transmitPointInfoList;
	}

	/**
	 * 查找目标传送点位置（根据场景传送点ID）
	 * @param _transmitPointID	传送点ID
	 * @return	传送点信息，首元素为点ID；未找到返回null
	 */
	public int[] getTransmitPointInfo(int _transmitPointID) {
		// A linear scan on element 0 of each entry; the first match wins, so a duplicate ID
		// shadows later entries.
		for (int[] _transmitPointInfo : sceneModel.transmitPointInfoList) {
			if (_transmitPointInfo[0] == _transmitPointID) {
				return _transmitPointInfo;
			}
		}
		return null;
	}

	/** 收到场景内消息 */
	public void receivedMessage(Channel received_channel, ClientSession session, Message msg) {}

	/** 用户加入场景通道 */
	public void sessionJoined(Channel received_channel, ClientSession session) {
	}

	/** 用户离开场景通道 */
	public void sessionLeaved(Channel received_channel, ClientSession session) {
	}

	/** 获取场景ID */
	public int getID() {
		return sceneModel.data.getIntID();
	}
	
	public String getName(){
		return sceneModel.data.name;
	}
	
	/**
	 * 场景背景音乐
	 */
	public String getBackgroupMusicName() {
		return sceneModel.data.bgm_sound_name;
	}

	/** 获取场景类型 */
	public ESceneType getType() {
		return type;
	}
	
	public void setLimitLevel(int _limitLevel){
		limitLevel = _limitLevel;
	}
	public int getLimitLevel(){
		return limitLevel;
	}
	//==================================
	
	/** 场景数据模型 */
	public SceneModel getModel() {
		return sceneModel;
	}
	
	public RegionUnit getDefaultEnterRegion(){
		return this.sceneModel.startRegion;
	}
	
	/** 场景网络通道 */
	public Channel getChannel() {
		return netChannel;
	}

	/** 设置场景网络通道 */
	public void setChannel(Channel _channel) {
		netChannel = _channel;
	}

	@Override
	public String toString() {
		return this.getName() + " : " + this.getID();
	}

	/** 场景生命结束,清空场景内单元 */
	public void dispose() {
		// Unlike destory, dispose leaves the channel, the broadcast queue and monster AI untouched
		// and does not touch the scheduled executor.
		lock.writeLock().lock();
		try {
			npcTable.clear();
			playerTable.clear();
			synchronized (movePointList) {
				movePointList.clear();
			}
		} finally {
			lock.writeLock().unlock();
		}
	}
	
	/**
	 * 获取本区域玩家列表-根据玩家ID列表
	 * @param _playerUnitIDSet
	 * @return 无匹配时返回null
	 */
	public ArrayList<Unit> getPlayers(Set<Integer> _playerUnitIDSet){
		// Returns null rather than an empty list when nothing matches, so callers must check for
		// null; playerTable is read without the lock.
		ArrayList<Unit> list = new ArrayList<Unit>();
		for (Unit _player : playerTable.values()) {
			if(_playerUnitIDSet.contains(_player.getID())){
				list.add(_player);
			}
		}
		return list.size() == 0 ? null : list;
	}

	/**
	 * 查询场景内所有单位
	 */
	public ArrayList<Unit> getUnits() {
		lock.readLock().lock();
		try {
			// A copy is returned so callers can iterate while units enter and leave; players are
			// not included because they live in playerTable.
			return new ArrayList<Unit>(npcTable.values());
		} finally {
			lock.readLock().unlock();
		}
	}

	public int getPlayerCount() {
		return playerTable.size();
	}

	/** 查询场景内所有玩家 */
	public Collection<Player> getPlayerSet() {
		// Null for an empty scene; otherwise a live view of the map's values, so it reflects later
		// entries and removals.
		return playerTable.size() == 0 ? null : playerTable.values();
	}
	
	/**
	 * 提供某玩家可以看到的所有列表，包含Npc和其他玩家
	 * @param _player
	 * @return
	 */
	public ArrayList<TUnitSnap> getUnitSnapShots(Player _player){
		// NPC and static units count only if they implement IVisibleUnit, are visible to _player
		// and yield a non-null snap. Players are then filtered the same way, and _player itself is
		// not skipped.
		ArrayList<TUnitSnap> unitSnapList = new ArrayList<TUnitSnap>();
		for (Unit _unit : npcTable.values()) {
			if(_unit instanceof IVisibleUnit){
				IVisibleUnit _visibleUnit = (IVisibleUnit)_unit;
				if(_visibleUnit.isVisible(_player)){
					TUnitSnap _snap = _visibleUnit.getSnap(_player);
					if(_snap != null){
						unitSnapList.add(_snap);
					}
				}
			}
		}
		for (Player _sPlayer : playerTable.values()) {
			if(_sPlayer.isVisible(_player)){
				TUnitSnap _snap = _sPlayer.getSnap(_player);
				if(_snap != null){
					unitSnapList.add(_snap);
				}
			}
		}
		return unitSnapList;
	}
	
	/**
	 * 将玩家可见的Npc快照追加到传入的_arrayList中并返回之
	 * @param _arrayList 来自外部，可已有其他unitSnap数据
	 * @param _player
	 * @return
	 */
	public ArrayList<TUnitSnap> getNpcSnapShots(ArrayList<TUnitSnap> _arrayList,Player _player){
		// Uses the same filter as the NPC half of getUnitSnapShots, but appends to the caller's
		// list and returns that same list.
		for (Unit _unit : npcTable.values()) {
			if(_unit instanceof IVisibleUnit){
				IVisibleUnit _visibleUnit = (IVisibleUnit)_unit;
				if(_visibleUnit.isVisible(_player)){
					TUnitSnap _snap = _visibleUnit.getSnap(_player);
					if(_snap != null){
						_arrayList.add(_snap);
					}
				}
			}
		}
		return _arrayList;
	}
	
	/**
	 * 将Npc单位放入场景内，由Npc单位本身来控制具体移动及逻辑处理
	 * @param _npcUnit
	 * @param _action
	 * @param _posX
	 * @param _posY
	 */
	public void npcEnter(Unit _npcUnit , EnterSceneAction _action ,int _posX, int _posY){
		// Player instances are ignored here without any error.
		if(!(_npcUnit instanceof Player)){
			_npcUnit.live(this, _posX, _posY);
			// putIfAbsent keeps an existing entry with the same ID, yet live and onEnterScene
			// still run for the passed unit.
			npcTable.putIfAbsent(_npcUnit.getID(), _npcUnit);
			_npcUnit.onEnterScene(this, _action);
			// Personal scenes skip the enter broadcast.
			if(ESceneType.PERSIONAL != this.type){
				//广播单位进入
				broadcastUnitEnter(_npcUnit);
			}
		}
	}
	
	/**
	 * 过期
	 * @param _player
	 * @param _action
	 * @param _posX
	 * @param _posY
	 * @param _fightName
	 */
	@Deprecated
	public void playerEnterFight(Player _player , EnterSceneAction _action ,int _posX, int _posY, String _fightName){
		// On login only a queued task is created and no previous scene is left; for other actions
		// the scene from where() is left first.
		if(EnterSceneAction.ACTON_LOGIN == _action){
			//初次登陆需要排队广播
			SceneBroadcastThread.putBroadCastTask(new SceneBroadCastModel(_player,this,_action,null,SceneBroadCastModel.MOVE_TYPE_LOGIN));
		}else{
			// Leaving a dungeon for a non-dungeon scene resets momentum.
			if(ESceneType.DUNGEON == _player.where().getType() && ESceneType.DUNGEON != this.type){
				_player.resetMomentum();
			}
			if(ESceneType.PERSIONAL != this.type){
				// Outside personal scenes, unless the player comes from a dungeon, both the enter
				// into this scene and the quit from the old one are queued to
				// SceneBroadcastThread.
				if(_player.where().getType() != ESceneType.DUNGEON){
					SceneBroadcastThread.putBroadCastTask(new SceneBroadCastModel(_player,this,_action,null,SceneBroadCastModel.MOVE_TYPE_LOGIN));
					SceneBroadcastThread.putBroadCastTask(new SceneBroadCastModel(_player,_player.where(),_action,null,SceneBroadCastModel.MOVE_TYPE_QUIT_SCENE));
				}
			}
			
			// A dungeon source also gets removeUnit, which broadcasts the leave there, before
			// removeScenePlayer runs.
			if(_player.where().getType() == ESceneType.DUNGEON){
				_player.where().removeUnit(_player);
			}
			_player.where().removeScenePlayer(_player);
		}
		_player.live(this, _posX, _posY);
		playerTable.putIfAbsent(_player.getID(), _player);
		_player.onEnterScene(this, _action);
		if(ESceneType.CITY == type){
			//发送副本列表缓存数据到客户端
			DungeonService.getInstance().sendDungeonList(_player);
		}
		//发送最新场景信息
		if(ESceneType.CITY != type){
			EnterSceneNotify _msg = new EnterSceneNotify(getID(),sceneModel.data.scene_node.cpj_project_name,sceneModel.data.scene_node.cpj_object_id,type,sceneModel.data.name);
			_msg.backgroudMusicName = getBackgroupMusicName();
			_msg.unitSnaps = getUnitSnapShots(_player);
			_msg.action = _action;
			_msg.transmitPointInfo = getTransmitPointInfoList();
			_msg.selfSnap = _player.getSnap(_player);
			_msg.blockPoints = sceneModel.blockPoints;
			_msg.fightName = _fightName;
			_player.sendMsg(_msg);
		}
		
		// Dungeons announce the player through this scene's queue; other non-personal scenes queue
		// an enter task, except on login, which already queued one above.
		if(ESceneType.DUNGEON == type){
			//多人副本广播玩家
			this.broadcastUnitEnter(_player);
		}else if(ESceneType.PERSIONAL != type && EnterSceneAction.ACTON_LOGIN != _action){
			//广播上线消息排线程
			SceneBroadcastThread.putBroadCastTask(new SceneBroadCastModel(_player,this,_action,null,SceneBroadCastModel.MOVE_TYPE_ENETER_SCENE));
		}
	}
	
	/**
	 * 玩家进入场景
	 * @param _player
	 * @param _action
	 * @param _posX
	 * @param _posY
	 * @param _fightName
	 */
	public void playerEnter(Player _player , EnterSceneAction _action ,int _posX, int _posY, String _fightName){
		
		// Players are copied before _player is added, so the newcomer is not in its own sample;
		// the shuffle randomizes which players are chosen.
		ArrayList<Player> onlinePlayerList = new ArrayList<Player>();
		onlinePlayerList.addAll(playerTable.values());
		Collections.shuffle(onlinePlayerList);
		
		// Clearing the select map first drops links left from any previous scene.
		_player.getMoveSelectPlayerMap().clear();
		
		_player.live(this, _posX, _posY);
		playerTable.putIfAbsent(_player.getID(), _player);
		_player.onEnterScene(this, _action);
		
		//npc信息
		ArrayList<TUnitSnap> visibleUnitSnaps = new ArrayList<TUnitSnap>();
		// NPC snaps go into the list first; sampled player snaps are appended after them.
		getNpcSnapShots(visibleUnitSnaps, _player);
		
		//发送副本列表缓存数据到客户端
		if(ESceneType.CITY == type){
			DungeonService.getInstance().sendDungeonList(_player);
		}
		// Dungeon and personal scenes send only NPC snaps.
		if(ESceneType.DUNGEON != type && ESceneType.PERSIONAL != type){
			/**随机其他玩家信息*/
			int informConst = ((SceneConfig) SceneService.getInstance().getConfig()).scene_player_visible_count;
			int count = 0;
			Player personalPlayer = null;
			for (Player _player2 : onlinePlayerList) {
				if(_player2 != null && _player2.getData().playerID != _player.getData().playerID){
					// A player counts as online only with a session and a PlayerService lookup by
					// name; others are removed from playerTable here, with no leave broadcast.
					if(_player2.getClientSession() != null && PlayerService.getInstance().getPlayer(_player2.getData().name) != null ){
						personalPlayer = _player2;
					}else{
						//已离线的玩家移出场景
						playerTable.remove(_player2.getID());
						personalPlayer = null;
						continue;
					}
					if(count < informConst){
						// Links are made both ways so playerLeave can find and notify every player
						// that selected the one leaving.
						_player.getMoveSelectPlayerMap().put(personalPlayer.getID(),personalPlayer);
						personalPlayer.getMoveBeSelectBroadcastPlayerMap().put(_player.getID(),_player);
						// A null viewer is passed, so the sampled snap is built without
						// viewer-specific data.
						visibleUnitSnaps.add(personalPlayer.getSnap(null));
						count++;
					}else{
						break;
					}
				}
			}
		}
		
		// Unlike playerEnterFight, every scene type, city included, receives this notify.
		EnterSceneNotify _msg = new EnterSceneNotify(getID(),sceneModel.data.scene_node.cpj_project_name,sceneModel.data.scene_node.cpj_object_id,type,sceneModel.data.name);
		_msg.backgroudMusicName = getBackgroupMusicName();
		_msg.unitSnaps = visibleUnitSnaps;
		_msg.action = _action;
		_msg.transmitPointInfo = getTransmitPointInfoList();
		_msg.selfSnap = _player.getSnap(_player);
		_msg.blockPoints = sceneModel.blockPoints;
		_msg.fightName = _fightName;
		_player.sendMsg(_msg);
	}
	
	/** 玩家离开场景,并将与之相关的随机广播点数据清除,简单概括就是截断玩家广播关联数据 */
	public void playerLeave(Player player){
		// Only the select-map links are undone; nothing goes to the scene queue and onLeaveScene
		// is not called.
		player.getMoveSelectPlayerMap().clear();
		
		/** 通知相关人员玩家退出玩家广播列表 */
		UnitLeftNotify _notify = new UnitLeftNotify(player.getID());
		HashMap<Integer,Player> tempMap = player.getMoveBeSelectBroadcastPlayerMap();
		Iterator<Integer> iter = tempMap.keySet().iterator();
		Player p = null;
		while(iter.hasNext()){
			p = tempMap.get(iter.next());
			if(p != null){
				p.sendMsg(_notify);
				// Each watcher also drops the leaving player from its select map, so the link is
				// removed on both sides.
				p.getMoveSelectPlayerMap().remove(player.getID());
			}
		}
		playerTable.remove(player.getID());
		player.getMoveBeSelectBroadcastPlayerMap().clear();
	}
	
	/** 玩家正常地图切换功能 */
	public void switchScene(Player _player ,EnterSceneAction _action ,int _posX, int _posY, String _fightName){
		// Leave runs on the player's current scene before entering this one, so switching into the
		// same scene clears and rebuilds its links.
		_player.where().playerLeave(_player);
		this.playerEnter(_player, _action, _posX, _posY,_fightName);
	}
	public void switchScene(Player _player ,EnterSceneAction _action ,int _posX, int _posY){
		this.switchScene(_player, _action, _posX, _posY, null);
	}
	
	/**
	 * 过期
	 * @param _player
	 * @param _action
	 * @param _posX
	 * @param _posY
	 */
	@Deprecated
	public void playerEnter_old(Player _player , EnterSceneAction _action ,int _posX, int _posY){
		playerEnterFight(_player, _action, _posX, _posY, null);
	}
	
	/**
	 * 移除场景内单元，并执行广播消息及其他场景单元清除等逻辑操作
	 * @param _unit 
	 */
	public boolean removeUnit(Unit _unit) {
		// Routes by type to the matching table, then queues the leave broadcast; it returns true
		// even when the unit was not present.
		if (_unit instanceof Player) {
			playerTable.remove(_unit.getID());
		} else {
			npcTable.remove(_unit.getID());
		}
		_unit.onLeaveScene(this);
		broadcastUnitLeave(_unit);
		return true;
	}
	/**
	 * 移除场景内玩家，且没有广播消息操作，直接去掉即可
	 * @param _player
	 */
	public void removeScenePlayer(Player _player) {
		// No broadcast here; playerEnterFight uses it when the quit is announced by a queued task
		// instead.
		playerTable.remove(_player.getID());
		_player.onLeaveScene(this);
	}
	/** 广播单元进入本场景 */
	private void broadcastUnitEnter(Unit _unit) {
		// Units that are not IVisibleUnit are never announced.
		if (_unit instanceof IVisibleUnit) {
			//广播Npc信息
			if (_unit instanceof NormalNpc) {
				for (Player _p : playerTable.values()) {
					_p.sendMsg(new UnitEnterNotify(((IVisibleUnit) _unit).getSnap(_p)));
				}
			} else {
				this.broadcast(new UnitEnterNotify(((IVisibleUnit) _unit).getSnap(null)));
			}
		}
	}

	/** 广播某单元离开本场景 */
	private void broadcastUnitLeave(Unit _unit) {
		this.broadcast(new UnitLeftNotify(_unit.getID()));
	}

	/** 广播消息到此场景内的所有用户,此方法仅收集要发送的消息缓存至队列中 */
	public void broadcast(Notify _msg){
		// Only enqueues; nothing is sent until run drains the queue onto netChannel.
		synchronized (broadcaseMsgQueue) {
			broadcaseMsgQueue.add(_msg);
		}
	}
	
	public Unit getNpc(int _npcUnitID){
		return npcTable.get(_npcUnitID);
	}
	
	public Unit getPlayer(int _playerUnitID){
		return playerTable.get(_playerUnitID);
	}
	
	/**
	 * 查找当前场景内是否存在指定玩家单位
	 * 
	 * @param _playerUnitID
	 * @return
	 */
	public boolean validatePlayerInScene(int _playerUnitID){
		if(playerTable.containsKey(_playerUnitID)){
			return true;
		} else{
			return false;
		}
	}

	/**
	 * 场景循环
	 */
	@Override
	public void run() {

		/** 对象移动广播处理 */
		broadcastMovingNotify();
		
	}

	/**
	 * 将场景内对象移动信息登记到场景移动列表中
	 * 
	 * @param _unit
	 *            移动对象
	 * @param _x
	 *            目标x
	 * @param _y
	 *            目标y
	 */
	public final void registMovingObject(Unit _unit, short _x, short _y) {
		// Moves from units that are not in this scene are dropped.
		if(_unit.where() == this){
			if(_unit instanceof Player){
				// In city scenes each player move becomes a SceneBroadcastThread task; NPC moves,
				// and player moves elsewhere, use the shared move list.
				if(this.type != ESceneType.CITY){
					synchronized (movePointList) {
						movePointList.add(new MovePoint(_unit.getID(), _x, _y));
					}
				}else{
					//城市场景交由场景广播线程处理
					SceneBroadcastThread.putBroadCastTask(new SceneBroadCastModel((Player)_unit,this,new MovePoint(_unit.getID(), _x, _y),SceneBroadCastModel.MOVE_TYPE_MOVE));
				}
			}else{
				//Npc
				synchronized (movePointList) {
					movePointList.add(new MovePoint(_unit.getID(), _x, _y));
				}
			}
		}
	}

	/**
	 * 广播场景内移动数据通知
	 */
	private void broadcastMovingNotify() {
		int movePointSize = 0;
		// All queued moves become one UnitMoveNotify whose arrays are sized to the queue length.
		// Example: three queued moves fill indices 0 to 2, go out as one message, and leave the
		// queue empty.
		synchronized (movePointList) {
			if (movePointList.size() > 0) {
				int _objectIndex = 0;
				movePointSize = movePointList.size();
				UnitMoveNotify _moveNotify = new UnitMoveNotify(getID(),movePointSize);
				while (movePointSize > 0) {
					MovePoint _moveObj = movePointList.pop();
					_moveNotify.objects_id[_objectIndex] = _moveObj.unitID;
					_moveNotify.objects_x[_objectIndex] = _moveObj.x;
					_moveNotify.objects_y[_objectIndex] = _moveObj.y;
					_objectIndex++;
					movePointSize--;
				}
				// netChannel must have been set through setChannel before any move is queued and
				// run is called.
				netChannel.send(_moveNotify);
			}
		}
		// Each queued notify is sent separately, in enqueue order; movePointSize is reused as the
		// counter.
		synchronized (broadcaseMsgQueue) {
			if(broadcaseMsgQueue.size() > 0){
				movePointSize = broadcaseMsgQueue.size();
				while(movePointSize > 0){
					netChannel.send(broadcaseMsgQueue.pop());
					movePointSize--;
				}
			}
		}
	}

	/**
	 * 关闭本场景区域，清除各种移动对象及Npc
	 */
	public void destory() {
		// Teardown order: players and moves are cleared, the channel is disposed, each Monster is
		// destroyed, the NPC table is cleared, then the scene is removed from the shared scheduled
		// executor.
		playerTable.clear();
		synchronized (movePointList) {
			movePointList.clear();
		}
		netChannel.dispose();
		for (Unit _npc : npcTable.values()) {
			if (_npc instanceof Monster) {
				((Monster)_npc).destory();
			}
		}
		npcTable.clear();
		PublicThreadPool.getInstance().getScheduledExecutor().remove(this);
	}

	/**
	 * 副本怪物是否全部阵亡
	 * 
	 * @return true：全部阵亡 false：还有怪物存活
	 */
	public boolean monsterAllDied() {
		// Non-monster units are ignored, so a scene with no monsters returns true.
		for (Unit unit : npcTable.values()) {
			if (unit instanceof Monster) {
				if (!((Monster) unit).isDead()) {
					return false;
				}
			}
		}
		return true;
	}

}
