/*
 * Keeps the server's registry of online players and applies the rules for their experience,
 * currencies, honor, spirit realm, avatar, mount and soul bag. start reads text, ID bases, level
 * tables, avatar defaults, global multipliers and soul tables from resource files, and login and
 * the soul methods rely on those tables afterwards. login puts each player into four concurrent
 * lookup maps and loads or creates its soul bag; logout removes the player from the maps and
 * writes its data back. The money, experience, skill point, honor and soul methods push each
 * change to the client as a notify message and queue an asynchronous database write through Db.
 */
package com.evrabex.player.service;

import com.elvenia.CIO;
import com.evrabex.activity.data.EActivityType;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.battle.BattleService;
import com.evrabex.battle.data.EFightType;
import com.evrabex.battle.entity.EndBattle;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.battle.notify.FightEndNotify;
import com.evrabex.charge.service.ChargeService;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.guide.service.GuideService;
import com.evrabex.guild.service.GuildService;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.data.ECurrencyType;
import com.evrabex.log.service.LogCurrencyService;
import com.evrabex.log.service.LogPlayerService;
import com.evrabex.log.service.LogSoulService;
import com.evrabex.log.service.LogSpiritRealmService;
import com.evrabex.npc.service.NpcService;
import com.evrabex.pet.entity.Pet;
import com.evrabex.pet.notify.MountSceneStatusChangerNotify;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.AvatarDefaultInfo;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.player.data.ESex;
import com.evrabex.player.data.QualityEnum;
import com.evrabex.player.data.Souls;
import com.evrabex.player.data.SoulsCreateConfig;
import com.evrabex.player.data.SoulsLevelUp;
import com.evrabex.player.data.SoulsSnap;
import com.evrabex.player.data.SoulsStatus;
import com.evrabex.player.data.SpiritRealmData;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.data.UpgradeData;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.AvatarChangedNotify;
import com.evrabex.player.notify.FightAbilityNotify;
import com.evrabex.player.notify.FriendActionChangerNotify;
import com.evrabex.player.notify.GetExpNotify;
import com.evrabex.player.notify.HonorChangerNotify;
import com.evrabex.player.notify.LevelChangerNotify;
import com.evrabex.player.notify.LingShiChangeNotify;
import com.evrabex.player.notify.MoneyChangerNotify;
import com.evrabex.player.notify.PropertyChangedNotify;
import com.evrabex.player.notify.SkillPointChangerNotify;
import com.evrabex.player.notify.SoulsBagLoadNotify;
import com.evrabex.player.notify.SoulsStatusNotify;
import com.evrabex.player.notify.SpiritRealmUpgradeConditionNotify;
import com.evrabex.player.notify.SpiritRealmUpgradeNotify;
import com.evrabex.player.notify.UpgradeNotify;
import com.evrabex.rank.service.RankService;
import com.evrabex.scene.data.ESceneType;
import com.evrabex.scene.entity.SceneBroadCastModel;
import com.evrabex.scene.thread.SceneBroadcastThread;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.RandomBuilder;
import com.evrabex.share.ShareService;
import com.evrabex.share.Text;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.TextData;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;
import com.evrabex.share.notify.Warning;
import com.evrabex.soulbag.dao.ITSoulBagService;
import com.evrabex.spirit.data.TSoulBag;
import com.evrabex.spirit.service.SpiritService;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.service.TaskService;
import com.evrabex.util.DateFormat;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;
import com.evrabex.vip.service.VipService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton built once by the static initializer; the constructor is private, so getInstance is
 * the only way to reach it. The inherited config field is cast to PlayerConfig wherever a file
 * name or setting is read.
 */
public class PlayerService extends AbstractService<PlayerConfig> {

	private static PlayerService instance;

	/**
	 * Identity-only key: Object does not override equals, so only this exact reference matches it
	 * in any map.
	 */
	public final static Object SESSION_ACCOUNT_KEY = new Object();

	/** 保存升级经验配置的表格：key-等级 value-经验 */
	private HashMap<Integer, Integer> upgradeExpTable;
	/** 默认的形象信息 */
	private HashMap<EOccupation, HashMap<ESex, HashMap<EAvatarPosition, String>>> defaultAvatarInfoTable;
	/** 玩家实例表 */
	private ConcurrentHashMap<Integer, Player> playerTableByUnitID;
	/** 玩家实例表 */
	private ConcurrentHashMap<Long, Player> playerTableByPlayerID;
	/** 玩家实例表 */
	private ConcurrentHashMap<String, Player> playerTableByName;
	/** 玩家实例表 */
	private ConcurrentHashMap<Integer, Player> playerTableByAccountID;

	/** 全局灵石收益 */
	public static double moneyAddMult = 1;

	/** 全局经验收益 */
	public static double expAddMult = 1;
	/**
	 * Global gold multiplier; in this class it is set to 1 by the constructor and changed only by
	 * changeWorldGoldAddMult.
	 */
	public static double goldAddMult = 1;

	/**
	 * 灵魂基础配置
	 */
	private static HashMap<Integer, SoulsCreateConfig> soulsCreateConfigMap = new HashMap<Integer, SoulsCreateConfig>();
	/**
	 * Soul templates grouped by quality; createSouls picks a random entry from one quality's list,
	 * and soulsIsMaxLevel searches the next quality's list for a template with the same
	 * addValueType.
	 */
	private static HashMap<QualityEnum, ArrayList<Souls>> soulsModelMap = new HashMap<QualityEnum, ArrayList<Souls>>();
	/**
	 * Soul templates by templateId; the ARRAY_ID column of a slot stores these ids, and 0 marks an
	 * empty slot, so callers skip id 0 before looking it up.
	 */
	private static HashMap<Integer, Souls> soulsModelByIDMap = new HashMap<Integer, Souls>();
	// maps a quality to levelUpExp,levelUpExp maps a level to a count of exp;
	private HashMap<QualityEnum, HashMap<Integer, Integer>> levelUpMap = new HashMap<QualityEnum, HashMap<Integer, Integer>>();

	/**
	 * Slot count of a newly created soul bag: its data becomes a MAX_PACK x MAX_SECOND_SIZE int
	 * array, one row per slot.
	 */
	private static final int MAX_PACK = 12;
	/**
	 * Column indexes into each slot row: ARRAY_ID 0, ARRAY_LEVEL 1, ARRAY_EXP 2 and ARRAY_POSITION
	 * 3, with MAX_SECOND_SIZE as the row width.
	 */
	private static final int ARRAY_LEVEL = 1;
	private static final int ARRAY_EXP = 2;
	private static final int ARRAY_ID = 0;
	private static final int ARRAY_POSITION = 3;
	private static final int MAX_SECOND_SIZE = 4;
	/**
	 * Level cap for top-quality (DING_JI) souls; lower qualities stop at MAX_SOULS_LEVEL-1, where
	 * soulsIsMaxLevel can promote them to the next quality.
	 */
	private static int MAX_SOULS_LEVEL=6;
	/**
	 * Next soul bag primary key, seeded by initSoulBagID and handed out by getSoulBagID.
	 */
	private static long SOULS_BAG_INSTANCE;
	/**
	 * Codes sent in SoulsStatus.type after createSouls: SOULS_LEVEL_UP for a level gained,
	 * SOULS_CREATE_NEW for a snapshot new to the list, SOULS_QUALIY_LEVEL_UP for a quality raised.
	 */
	private static int SOULS_LEVEL_UP = 1;
	private static int SOULS_CREATE_NEW = 2;
	private static int SOULS_QUALIY_LEVEL_UP = 3;
	/**
	 * Separator inside friendAction strings and inside the soul name written to the soul log.
	 */
	private static final String SPILE_CHAR = "_";
	/**
	 * Placeholder that initText gives to any Text field with no entry in the text table.
	 */
	private static final String TEXT_ERROR = "系统异常提示";

	/**
	 * Next player primary key, seeded by initPlayerInsID and handed out by getUseableID.
	 */
	static private long INSTANCE_ID;

	static {
		instance = new PlayerService();
	}

	public static PlayerService getInstance() {
		return instance;
	}

	/**
	 * Resets the three global multipliers to 1; loadOtherConf may raise the experience and money
	 * ones later during start.
	 */
	private PlayerService() {
		super();
		this.config = new PlayerConfig();
		this.upgradeExpTable = new HashMap<Integer, Integer>();
		this.playerTableByUnitID = new ConcurrentHashMap<Integer, Player>();
		this.playerTableByPlayerID = new ConcurrentHashMap<Long, Player>();
		this.playerTableByName = new ConcurrentHashMap<String, Player>();
		this.playerTableByAccountID = new ConcurrentHashMap<Integer, Player>();
		moneyAddMult = 1;
		expAddMult = 1;
		goldAddMult = 1;

	}

	@Override
	protected void createRole(long roleID) {
	}

	@Override
	protected void deleteRole(long roleID) {
	}

	/**
	 * Registers the player and prepares its soul bag; the upgrade table and soul tables must
	 * already be loaded by start.
	 */
	@Override
	protected boolean login(IPlayer _player) {
		Player player = (Player) _player;
		System.out.println("玩家登陆：" + player.getData().name);
		// expOfUpgrade is the experience needed to leave the current level; a level missing from
		// the table leaves it 0 and logs the mismatch.
		if (upgradeExpTable.get(player.getData().level) == null) {
			player.getData().expOfUpgrade = 0;
			LogServer.error(PlayerService.class, "ce hua table data not equals [TlevelUp.xls]!");
		} else {
			player.getData().expOfUpgrade = upgradeExpTable.get(player.getData().level);
		}

		// The four maps are kept in step; logout removes the player under the same four keys.
		this.playerTableByUnitID.put(player.getID(), player);
		this.playerTableByName.put(player.getData().name, player);
		this.playerTableByPlayerID.put(player.getData().playerID, player);
		this.playerTableByAccountID.put(player.getAccountInfo().id, player);
		// 初始化战斗阵营坐标
		player.getFightInfo().positionInCamp = player.getData().position;
		// Loads the stored bag or creates the starting bag before the daily reset below touches
		// its count.
		this.loadSoulsPackage(player);
		// When ShareService reports the daily refresh for this player, the daily count of paid
		// soul creations starts again at 0.
		if(ShareService.getInstance().validatePlayerEveryDayChangeDataRefurbish(player)){
			player.getSoulsBag().count=0;
		}
		// Written back right after loading so that a reset count also reaches the database.
		this.updateSoulBag(player, player.getSoulsBag());
		this.sendSoulsBagToClient(player);
		return true;
	}

	/**
	 * Unregisters the player and saves its data only if it changed or the session was long enough.
	 */
	@Override
	protected boolean logout(IPlayer _player) {
		Player player = (Player) _player;
		this.playerTableByUnitID.remove(player.getID());
		this.playerTableByName.remove(player.getData().name);
		this.playerTableByPlayerID.remove(player.getData().playerID);
		this.playerTableByAccountID.remove(player.getAccountInfo().id);

		player.logout();
		System.out.println("add offlinePlayer:" + player.getData().name);
		System.out.println("玩家下线：" + player.getData().name);

		// Saves only when dataChanged is set or the session lasted more than 10 whole seconds; for
		// example, an 8-second session with no change skips the save and its online time is not
		// added.
		if (player.dataChanged || (System.currentTimeMillis() - player.getLoginTime()) / 1000 > 10) {
			player.getData().totalOnlineTime += (System.currentTimeMillis() - player.getLoginTime()) / 1000;
			// Positions inside a dungeon are not stored, so the saved x and y stay at the last
			// place recorded outside one.
			if (player.where() != null && player.where().getType() != ESceneType.DUNGEON) {
				// 记录掉线的场景和坐标
				player.getData().x = (int) player.pos.x;
				player.getData().y = (int) player.pos.y;
			}
			player.getData().lastOfflineTime = new Date();
			// 更新玩家数据
			this.updatePlayerData(player);
			this.updatePlayerAttachDB(player);
		}
		LogPlayerService.getInstance().playerLogOnOut(player);
		return true;
	}

	/**
	 * Order matters: initText fills Text before any message uses it, the level and soul tables
	 * must exist before the first login, and initSoulBagID seeds the key that login uses when it
	 * creates a bag.
	 */
	public void start() {
		// 读取多语言包
		this.initText();
		// ID生成器初始化
		this.initPlayerInsID();
		// 加载升级经验表
		this.loadUpgradeExpData();
		// 加载默认的形象信息
		this.loadDefaultAvatarInfo();
		this.loadOtherConf();
		
		// 加载灵魂信息
		this.loadSoulsCreateConfig();
		this.loadSoulsTemplet();
		this.initSoulBagID();
		this.loadLevelUp();
	}
	
	/**
	 * Fills each public field of Text, matched by field name, from the key and prompt rows of the
	 * text table, through reflection.
	 */
	public void initText() {
		try {
			List<TextData> tdList = ExcelLoador
					.getData(GameServerConfig.RES_ROOT_URL + ((PlayerConfig) config).text_config_file,
							null, 0, 0, 1, TextData.class);
			HashMap<String, String> hmTemp = new HashMap<String, String>();
			TextData td = null;
			for (int i = 0; i < tdList.size(); i++) {
				td = tdList.get(i);
				if (td != null) {
					hmTemp.put(td.key, td.prompt);
				}
			}
			// set(null, value) writes static fields, so a public field of Text that is not a
			// static, non-final String throws and is logged, and the loop moves on to the next
			// field.
			final Class<?> cls = Class.forName("com.evrabex.share.Text");
			final Field[] fs = cls.getFields();
			String value = null;
			for (int i = 0; i < fs.length; i++) {
				try {
					value = hmTemp.get(fs[i].getName());
					// A key missing from the table still gets a value, the TEXT_ERROR placeholder,
					// so no Text field stays null after this runs.
					if (value == null) {
						value = TEXT_ERROR;
						LogServer.error(ShareService.class, "[UNSET ERROR]"
								+ fs[i].getName());
					}
					fs[i].set(null, value);
				} catch (Exception e) {
					LogServer.error(ShareService.class, e);
				}
			}
		} catch (Exception e) {
			LogServer.error(ShareService.class, e);
		}
	}
	
	/**
	 * Exp needed to leave _level for a soul of _quality, from the table built by loadLevelUp; a
	 * missing quality or level gives 0.
	 */
	public int getSoulsExp(QualityEnum _quality, Integer _level) {
		HashMap<Integer, Integer> map = levelUpMap.get(_quality);
		if (map == null) {
			return 0;
		}
		if (map.get(_level) != null) {
			return map.get(_level);
		}
		return 0;
	}
	/**
	 * Seeds INSTANCE_ID with the largest stored player key plus one; with no rows, or a maximum of
	 * 0, it starts at SERVER_ID*10^15+1, for example 2000000000000001 on server 2.
	 */
	private void initPlayerInsID() {
		try {
			ITPlayerService iTPlayerService = (ITPlayerService) BeanFactoryUtil.getBean(ITPlayerService.class);
			Object value = iTPlayerService.loadMaxPrimaryKey();
			if (value == null) {
				INSTANCE_ID = ((long) (GameServerConfig.SERVER_ID * Math.pow(10, 15) + 1));
			} else {
				// A value that is not a Number leaves INSTANCE_ID unchanged.
				if (value instanceof Number) {
					INSTANCE_ID = ((Number) value).longValue();
					if (0 == INSTANCE_ID) {
						INSTANCE_ID = ((long) (GameServerConfig.SERVER_ID * Math.pow(10, 15) + 1));
					} else {
						INSTANCE_ID++;
					}

				}
			}

		} catch (Exception e) {
			// Any failure while seeding ends the process, so the server never hands out player IDs
			// from an unseeded base.
			e.printStackTrace();
			System.exit(0);
		}

	}
	
	/**
	 * Same seeding as initPlayerInsID, for soul bag keys; a failure here is only logged and
	 * SOULS_BAG_INSTANCE keeps its current value.
	 */
	private void initSoulBagID() {
		try {
			ITSoulBagService iTSoulBagService = (ITSoulBagService) BeanFactoryUtil.getBean(ITSoulBagService.class);
			Object value=iTSoulBagService.loadMaxPrimaryKey();
			if (value == null) {
				SOULS_BAG_INSTANCE = ((long) (GameServerConfig.SERVER_ID * Math.pow(10, 15) + 1));
			} else {
				if (value instanceof Number) {
					SOULS_BAG_INSTANCE = ((Number) value).longValue();
					if (0 == SOULS_BAG_INSTANCE) {
						SOULS_BAG_INSTANCE = ((long) (GameServerConfig.SERVER_ID * Math.pow(10, 15) + 1));
					} else {
						SOULS_BAG_INSTANCE++;
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(SpiritService.class, e);
		}
	}
	
	/**
	 * Synchronized post-increment: returns the current key and advances it, so concurrent callers
	 * on this single instance get distinct IDs.
	 */
	private synchronized long getSoulBagID() {
		return SOULS_BAG_INSTANCE++;
	}
	
	/**
	 * Snapshots of occupied slots in slot order; empty slots and unknown template ids are skipped,
	 * so a snapshot's place in the list can differ from its slot index.
	 */
	public ArrayList<SoulsSnap> getSoulsList(Player _player) {
		ArrayList<SoulsSnap> list = new ArrayList<SoulsSnap>();
		for (int index = 0; index < _player.getSoulsBag().data.length; index++) {
			if (_player.getSoulsBag().data[index][ARRAY_ID] == 0) {
				continue;
			}
			Souls souls = soulsModelByIDMap.get(_player.getSoulsBag().data[index][ARRAY_ID]);
			if (souls == null) {
				continue;
			}
			SoulsSnap snap = souls.getSnap(index, _player.getSoulsBag().data[index][ARRAY_LEVEL],
					_player.getSoulsBag().data[index][ARRAY_EXP], _player.getSoulsBag().data[index][ARRAY_POSITION]);
			list.add(snap);
		}
		return list;
	}
	
	/**
	 * Returns true when no promotion happens and false after promoting the soul in slot _index to
	 * the next quality; createSouls uses the answer to decide whether to roll for a new soul.
	 */
	public boolean soulsIsMaxLevel(Souls _souls, Player _player, int _index){
		if(_souls==null){
			return true;
		}
		// Souls of the top quality, and a null soul, are never promoted.
		if(_souls.quality.getValue()>=QualityEnum.DING_JI.getValue()){
			return true;
		}
		// Returns true unless the slot is at level MAX_SOULS_LEVEL-1 with at least that level's
		// table exp; only then does the promotion below run.
		if(!(_player.getSoulsBag().data[_index][ARRAY_LEVEL]==(MAX_SOULS_LEVEL-1) && _player.getSoulsBag().data[_index][ARRAY_EXP]>=getSoulsExp(_souls.quality, (MAX_SOULS_LEVEL-1)))){
			return true;
		}
		// Promotion keeps the addValueType: the first next-quality template of that type replaces
		// the slot and all exp earned so far is replayed from level 1. With a table of 100, 200,
		// 300, 400 for levels 1 to 4, level 5 with 30 exp replays 30+1000=1030.
		QualityEnum quality=QualityEnum.GetQuality(_souls.quality.getValue()+1);
		ArrayList<Souls> list=this.soulsModelMap.get(quality);
		for(Souls souls:list){
			if(_souls.addValueType==souls.addValueType){
				int allexp=getExp(_souls, _player.getSoulsBag().data[_index][ARRAY_EXP], _player.getSoulsBag().data[_index][ARRAY_LEVEL]);
				_player.getSoulsBag().data[_index][ARRAY_EXP]=0;
				_player.getSoulsBag().data[_index][ARRAY_LEVEL]=1;
				_player.getSoulsBag().data[_index][ARRAY_ID]=souls.templateId;
				this.soulLevelUpProcess(_player, souls,1, allexp, _index);
				break;
			}
		}
		// false also comes back when the next quality has no template of the same type, in which
		// case the slot is left unchanged.
		return false;
	}
	
	/**
	 * Runs _count soul creation rounds with the settings for _level, charging gold and money for
	 * all rounds up front before any round runs.
	 */
	public void createSouls(Player _player,int _level,int _index,int _count) {
		try {
			boolean isRefurbish=false;
			Souls newSouls=null;
			Souls oldSouls=null;
			// Bad count or slot index returns without a message or charge.
			if (_count <= 0 || _index < 0 || _index >= _player.getSoulsBag().data.length) {
				return;
			}
			// Levels above 1 are limited per day: the bag's count is compared with the VIP table
			// value for the player's VIP level.
			if(_level>1){
				if (_player.getSoulsBag().count >= VipService.getInstance().getIntValue(_player.getData().vipLevel, 6)) {
					_player.sendMsg(new Warning(Text.EVERY_DAY_VIP_CREATE_SOULS));
					return;
				}
			}
			SoulsCreateConfig config = this.soulsCreateConfigMap.get(_level);
			// 升级金灵石，炼魂符
			Souls selectSouls = this.soulsModelByIDMap.get(_player.getSoulsBag().data[_index][ARRAY_ID]);
			// A top-quality soul at MAX_SOULS_LEVEL whose exp equals the table value for that
			// level is full, and the call is refused before any charge.
			if (selectSouls != null) {
				if (selectSouls.quality == QualityEnum.DING_JI && _player.getSoulsBag().data[_index][ARRAY_LEVEL] == MAX_SOULS_LEVEL) {
					if (_player.getSoulsBag().data[_index][ARRAY_EXP] == this
							.getSoulsExp(QualityEnum.DING_JI, MAX_SOULS_LEVEL)){
						_player.sendMsg(new Warning(Text.SOULS_LEVLE_IS_MAX));
						return;
					}
				}
			}

			// The long multiply keeps a large count from overflowing int; for several rounds the
			// warning names how many the money covers, for example 250 money at 100 per round
			// shows 2.
			if ((long) config.money * _count > _player.getData().money) {
				int count=_player.getData().money/config.money;
				if(_count==1){
					// 金灵石不足
					_player.sendMsg(new Warning(Text.NOT_ENOUCH_MONEY));
				return;
				}else{
					_player.sendMsg(new Warning(Text.PLAYER_SOULS_MONEY_UNUSER+count+Text.PLAYER_SOULS_MONEY_COUNT));
					return;
				}
			}

			if(_player.getData().gold < (long) config.bigMoney * _count){
				_player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
				return;
			}
			// The daily count rises once per call, not once per round.
			if(_level>1){
				_player.getSoulsBag().count++;
			}
			// Costs are passed as negative amounts, so addGold records them as consumption and
			// addMoney clamps the balance at 0.
			this.getInstance().addGold(_player, -config.bigMoney*_count,
					ECurrencyChange.GOLD_DUNGEON);
			this.getInstance().addMoney(_player, -config.money*_count,
					ECurrencyChange.GOLD_SPIRIT);
			// Snapshot taken before the rounds and compared with the one taken after them to build
			// the status list.
			ArrayList<SoulsSnap> oldList = this.getSoulsList(_player);
			for (int countIndex = 0; countIndex < _count; countIndex++) {
				float random = 0;
				QualityEnum quality = null;
				int exp = 0;
				// Read again each round because an earlier round may have replaced the template in
				// this slot.
				selectSouls = this.soulsModelByIDMap.get(_player.getSoulsBag().data[_index][ARRAY_ID]);
				if (selectSouls != null) {
					// Each round first feeds config.exp on top of the slot's current exp into the
					// selected soul.
					exp += config.exp;
					exp += _player.getSoulsBag().data[_index][ARRAY_EXP];
					this.soulLevelUpProcess(_player, selectSouls,
							_player.getSoulsBag().data[_index][ARRAY_LEVEL], exp, _index);
				}
				if(this.soulsIsMaxLevel(selectSouls, _player, _index)){
					// Quality roll against cumulative chances: with elementary 0.5, center 0.3,
					// batter 0.15 and max 0.04, a roll of 0.62 gives ZHONG_JI and a roll of 0.995
					// gives no quality at all.
					random = (float) RandomBuilder.getInt(0, 1000) / 1000;
					if (random < config.elementary) {
						quality = QualityEnum.DI_JI;
					} else if (random < (config.elementary + config.center)) {
						quality = QualityEnum.ZHONG_JI;
					} else if (random < (config.elementary + config.center + config.batter)) {
						quality = QualityEnum.GAO_JI;
					} else if (random < (config.elementary + config.center + config.batter + config.max)) {
						quality = QualityEnum.DING_JI;
					}
					
					if(quality!=null){
						ArrayList<Souls> list = soulsModelMap.get(quality);
						int randomIndex = RandomBuilder.getIndex(list.size());
						newSouls = list.get(randomIndex);

						// Finds the first soul in the bag with the same addValueType as the rolled
						// one; isHave tells whether any was found.
						boolean isHave = false;
						int oldIndex = 0;
						for (int index = 0; index < _player.getSoulsBag().data.length; index++) {
							isHave = false;
							if (_player.getSoulsBag().data[index][ARRAY_ID] == 0) {
								continue;
							}
							oldSouls = this.soulsModelByIDMap.get(_player.getSoulsBag().data[index][ARRAY_ID]);
							if (oldSouls.addValueType != newSouls.addValueType) {
								continue;
							} else {
								isHave = true;
								oldIndex = index;
								break;
							}
						}

						if (isHave) {
							// A rolled soul of equal or lower quality than the same-type soul is
							// discarded; the selected slot is only run again with its current
							// level and exp, so it gains nothing.
							if (newSouls.quality.getValue() <= oldSouls.quality.getValue()) {
								// 天赋类型相同品质比当前低
								if (selectSouls != null) {
									int allexp = _player.getSoulsBag().data[_index][ARRAY_EXP];
									soulLevelUpProcess(_player, selectSouls,
											_player.getSoulsBag().data[_index][ARRAY_LEVEL], allexp, _index);
								}
							} else {
								// A better soul replaces the same-type soul in that soul's own
								// slot, which keeps its position, and that slot's accumulated exp
								// is replayed from level 1.
								if (oldIndex != _index) {
									int allexp = getExp(oldSouls, _player.getSoulsBag().data[oldIndex][ARRAY_EXP],
											_player.getSoulsBag().data[oldIndex][ARRAY_LEVEL]);
									_player.getSoulsBag().data[oldIndex][ARRAY_EXP] = 0;
									_player.getSoulsBag().data[oldIndex][ARRAY_LEVEL] = 1;
									_player.getSoulsBag().data[oldIndex][ARRAY_ID] = newSouls.templateId;
									this.soulLevelUpProcess(_player, newSouls, _player.getSoulsBag().data[oldIndex][ARRAY_LEVEL], allexp,oldIndex);
								} else {
									// When the same-type soul is the selected one, it is replaced
									// in place and its exp is replayed into the new template.
									int allexp = getExp(selectSouls, _player.getSoulsBag().data[_index][ARRAY_EXP],
											_player.getSoulsBag().data[_index][ARRAY_LEVEL]);
									_player.getSoulsBag().data[oldIndex][ARRAY_EXP] = 0;
									_player.getSoulsBag().data[oldIndex][ARRAY_LEVEL] = 1;
									_player.getSoulsBag().data[oldIndex][ARRAY_ID] = newSouls.templateId;
									this.soulLevelUpProcess(_player, newSouls,1, allexp, _index);
								}

							}
						} else {
							// With no same-type soul, the new one goes into the first empty slot
							// at level 1, unequipped; with no empty slot it is not kept.
							for (int index = 0; index < _player.getSoulsBag().data.length; index++) {
								if (_player.getSoulsBag().data[index][ARRAY_ID] == 0) {
									_player.getSoulsBag().data[index][ARRAY_ID] = newSouls.templateId;
									_player.getSoulsBag().data[index][ARRAY_EXP] = 0;
									_player.getSoulsBag().data[index][ARRAY_LEVEL] = 1;
									_player.getSoulsBag().data[index][ARRAY_POSITION] = 0;
									break;
								}
							}
						}
					}else {
						// No quality rolled: with a selected soul, a second roll below
						// config.makeUp grants config.makeUpExp as bonus exp to that soul.
						if(selectSouls==null){
							continue;
						}
						random = (float) RandomBuilder.getInt(0, 1000) / 1000;
						if (random < config.makeUp) {
							// 幸运暴击
							exp = config.makeUpExp;
							this.soulLevelUpProcess(_player, this.soulsModelByIDMap.get(_player.getSoulsBag().data[_index][ARRAY_ID]), _player.getSoulsBag().data[_index][ARRAY_LEVEL],
									_player.getSoulsBag().data[_index][ARRAY_EXP] + exp, _index);
						}
					}
				}
				
				
			}
			// One save and one bag message after all rounds, not one per round.
			this.updateSoulBag(_player, _player.getSoulsBag());
			this.sendSoulsBagToClient(_player);

			ArrayList<SoulsSnap> newList = this.getSoulsList(_player);
			ArrayList<SoulsStatus> statusList = new ArrayList<SoulsStatus>();
			SoulsSnap newSnap = null;
			// Compared by list position, so status.index is the snapshot's place in the list
			// rather than its slot, and entries beyond the old list's length count as new.
			for (int index = 0; index < newList.size(); index++) {
				int ret = 0;
				newSnap = newList.get(index);
				if (newSnap == null) {
					continue;
				}
				if (index >= oldList.size()) {
					ret = SOULS_CREATE_NEW;
				} else {
					SoulsSnap oldSnap = oldList.get(index);
					if (oldSnap == null) {
						ret = SOULS_CREATE_NEW;
					} else {
						if (newSnap.level > oldSnap.level) {
							ret = SOULS_LEVEL_UP;
						} else if (newSnap.quality.getValue() > oldSnap.quality.getValue()) {
							ret = SOULS_QUALIY_LEVEL_UP;
						}
					}
				}

				if (ret != 0) {
					SoulsStatus status = new SoulsStatus();
					status.index = index;
					status.type = ret;
					statusList.add(status);
					// Properties are recomputed only when an equipped soul, one with a position
					// other than 0, gained a level or a quality.
					if (newSnap.position != 0 && (ret == SOULS_LEVEL_UP || ret == SOULS_QUALIY_LEVEL_UP)) {
						isRefurbish = true;
					}
				}
			}
			// 重新计算玩家属性
			if (isRefurbish) {
				PlayerService.getInstance().refreshProperty(_player);
			}
			
			// Liveness counts level 1 once per round and level 2 once per call; other levels
			// report nothing.
			if(_level==1){
				for(int i=0;i<_count;i++){
					LivenessService.getInstance().dayCommonLieHun(_player);
				}
			}else if(_level==2){
				LivenessService.getInstance().dayVipZhaoHun(_player);
			}
			
			SoulsStatusNotify statusNotify = new SoulsStatusNotify();
			statusNotify.list = statusList;
			_player.sendMsg(statusNotify);
			LogSoulService.getInstance().createNewSoul(_player, config.bigMoney, 
					config.money,_player.getData().gold,_player.getData().money,
					selectSouls.templateId+SPILE_CHAR+selectSouls.name, newSouls);
		} catch (Exception e) {
			LogServer.error(PlayerService.class, e);
		}
	}
	
	/**
	 * Total exp a soul has earned: _exp plus the table exp of every level below _level; for
	 * example level 3 with 40 exp and table values 100 and 200 gives 340.
	 */
	public int getExp(Souls _souls,int _exp,int _level){
		int exp=_exp;
		for(int index=1;index<_level;index++){
			exp+=getSoulsExp(_souls.quality, index);
		}
		return exp;
	}
	
	/**
	 * Positions 2 to 7 need player level 20, 30, 40, 50, 60 and 70; position 8 needs VIP level 3;
	 * position 1 and any other value pass.
	 */
	public boolean validateEquipSouls(Player _player,int _position){
		boolean accord=true;
		switch (_position) {
		case 1:
			accord=true;
			break;
		case 2:
			if(_player.getData().level<20){
				accord=false;
			}
			break;
		case 3:
			if(_player.getData().level<30){
				accord=false;
			}
			break;
		case 4:
			if(_player.getData().level<40){
				accord=false;
			}
			break;
		case 5:
			if(_player.getData().level<50){
				accord=false;
			}
			break;
		case 6:
			if(_player.getData().level<60){
				accord=false;
			}
			break;
		case 7:
			if(_player.getData().level<70){
				accord=false;
			}
			break;
		case 8:
			if(_player.getData().vipLevel<3){
				accord=false;
			}
			break;
		}
		return accord;
	}
	
	/**
	 * _type 1 unequips slot _index; otherwise slot _index moves to _position, swapping with
	 * whichever slot held that position.
	 */
	public void soulsEquipToPlayer(Player _player,int _position,int _index,int _type){
		try{
			if (_index < 0 || _index >= _player.getSoulsBag().data.length) {
				return;
			}
			if(_type==1){
				if(_player.getSoulsBag().data[_index][ARRAY_ID]!=0){
					_player.getSoulsBag().data[_index][ARRAY_POSITION]=0;
				}
				this.updateSoulBag(_player, _player.getSoulsBag());
				this.sendSoulsBagToClient(_player);
				PlayerService.getInstance().refreshProperty(_player);
				return;
			}
			if(_position==0){
				return;
			}
			
			boolean accord=this.validateEquipSouls(_player, _position);
			if(!accord){
				// 条件不满足
				_player.sendMsg(new Warning(Text.SOULS_EQUIP_FAIL));
				return;
			}
			boolean isfind=false;
			for(int index=0;index<_player.getSoulsBag().data.length;index++){
				if(_player.getSoulsBag().data[index][ARRAY_POSITION]==_position){
					// Swap example: slot 2 sits at position 1 and slot 5 at position 3; moving
					// slot 5 to position 1 leaves slot 5 at 1 and slot 2 at 3.
					if(_player.getSoulsBag().data[_index][ARRAY_POSITION]!=0){
						int temp=_player.getSoulsBag().data[_index][ARRAY_POSITION];
						_player.getSoulsBag().data[_index][ARRAY_POSITION]=_position;
						_player.getSoulsBag().data[index][ARRAY_POSITION]=temp;
					}else{
						_player.getSoulsBag().data[_index][ARRAY_POSITION]=_position;
						_player.getSoulsBag().data[index][ARRAY_POSITION]=0;
					}
					isfind=true;
					break;
				}
			}
			
			// No slot held the position, so the slot simply takes it and its old position is
			// freed.
			if(!isfind){
				_player.getSoulsBag().data[_index][ARRAY_POSITION]=_position;
			}
			this.updateSoulBag(_player, _player.getSoulsBag());
			this.sendSoulsBagToClient(_player);
			PlayerService.getInstance().refreshProperty(_player);
			return;
		}catch(Exception e){
			LogServer.error(PlayerService.class, e);
		}
	}
	
	/**
	 * Sends all occupied slots plus notify.count, the creations left today: the VIP table value
	 * minus the bag's count; a failure there is logged and the list is still sent.
	 */
	public void sendSoulsBagToClient(Player _player){
		Souls oldSouls=null;
		ArrayList<SoulsSnap> list=new ArrayList<SoulsSnap>();
		for(int index=0;index<_player.getSoulsBag().data.length;index++){
			if(_player.getSoulsBag().data[index][ARRAY_ID]==0){
				continue;
			}
			oldSouls=this.soulsModelByIDMap.get(_player.getSoulsBag().data[index][ARRAY_ID]);
			if(oldSouls==null){
				continue;
			}
			SoulsSnap snap=oldSouls.getSnap(index, _player.getSoulsBag().data[index][ARRAY_LEVEL],
					_player.getSoulsBag().data[index][ARRAY_EXP], _player.getSoulsBag().data[index][ARRAY_POSITION]);
			list.add(snap);
		}
		SoulsBagLoadNotify notify=new SoulsBagLoadNotify();
		notify.list=list;
		try {
			notify.count = VipService.getInstance().getIntValue(_player.getData().vipLevel, 6) - _player.getSoulsBag().count;
			LogServer.info(PlayerService.class, "player.getSoulsBag().count=" + _player.getSoulsBag().count + ",notify.count=" + notify.count);
		} catch (Exception e) {
			LogServer.error(PlayerService.class, e);
		}
		_player.sendMsg(notify);
	}
	
	/**
	 * Only equipped souls count; each adds its snapshot addValue to the base property named by its
	 * addValueType, for a Player or a VirtualPlayer alike.
	 */
	public void setPlayerSoulsAddAttribute(Fighter unit){
		if(unit instanceof Player){
			Player player=(Player)unit;
			Souls oldSouls=null;
			for(int index=0;index<player.getSoulsBag().data.length;index++){
				if(player.getSoulsBag().data[index][ARRAY_ID]==0){
					continue;
				}
				if(player.getSoulsBag().data[index][ARRAY_POSITION]==0){
					continue;
				}
				oldSouls=this.soulsModelByIDMap.get(player.getSoulsBag().data[index][ARRAY_ID]);
				SoulsSnap snap=oldSouls.getSnap(index, player.getSoulsBag().data[index][ARRAY_LEVEL],
						player.getSoulsBag().data[index][ARRAY_EXP], player.getSoulsBag().data[index][ARRAY_POSITION]);
				player.getPropertiesBase().change(oldSouls.addValueType, snap.addValue);
			}
			}else if(unit instanceof VirtualPlayer){
			VirtualPlayer player=(VirtualPlayer)unit;
			Souls oldSouls=null;
			for(int index=0;index<player.getSoulsBag().data.length;index++){
				if(player.getSoulsBag().data[index][ARRAY_ID]==0){
					continue;
				}
				if(player.getSoulsBag().data[index][ARRAY_POSITION]==0){
					continue;
				}
				oldSouls=this.soulsModelByIDMap.get(player.getSoulsBag().data[index][ARRAY_ID]);
				SoulsSnap snap=oldSouls.getSnap(index, player.getSoulsBag().data[index][ARRAY_LEVEL],
						player.getSoulsBag().data[index][ARRAY_EXP], player.getSoulsBag().data[index][ARRAY_POSITION]);
				player.getPropertiesBase().change(oldSouls.addValueType, snap.addValue);
			}
		}
		}
	
	/**
	 * Applies _exp to a soul at _level, passing levels while exp exceeds the table value, then
	 * writes level and leftover exp into the slot. Level 1 with 340 exp and table values 100, 200,
	 * 300 ends at level 3 with 40 left.
	 */
	private int soulLevelUpProcess(Player _player, Souls _souls, int _level, int _exp,int _index) {
		if (_souls.quality == QualityEnum.DING_JI) {
			// A level missing from the table counts as 0, so any positive exp keeps passing levels
			// until the cap.
			while (_exp > this.getSoulsExp(_souls.quality, _level)) {
				if (_level >= MAX_SOULS_LEVEL)	break;
				if (_exp >= this.getSoulsExp(_souls.quality, _level)) {
					_exp -= this.getSoulsExp(_souls.quality, _level);
					_level++;
				} 
			}
		} else {
			while (_exp > this.getSoulsExp(_souls.quality, _level)) {
				// Qualities below DING_JI stop one level below MAX_SOULS_LEVEL, where
				// soulsIsMaxLevel takes over.
				if (_level >= MAX_SOULS_LEVEL-1)	break;
				if (_exp >= this.getSoulsExp(_souls.quality, _level)) {
					_exp -= this.getSoulsExp(_souls.quality, _level);
					_level++;
				}
			}
		}
		// A top-quality soul at the cap keeps no leftover exp.
		if (_level == MAX_SOULS_LEVEL && _souls.quality == QualityEnum.DING_JI) {
			_exp = 0;
		}
		_player.getSoulsBag().data[_index][ARRAY_EXP] = _exp;
		_player.getSoulsBag().data[_index][ARRAY_LEVEL] = _level;
		return _exp;
	}
	
	/**
	 * Each row holds one level and the exp for the four qualities, q1 to q4 mapped to DI_JI,
	 * ZHONG_JI, GAO_JI and DING_JI; a later row for the same level overwrites an earlier one.
	 */
	private void loadLevelUp() {
		try {
			// The last four characters of the file name are passed as the format hint, for example
			// ".xls" for a name ending in .xls.
			List<SoulsLevelUp> soulsLevelUpList = ExcelLoador.getData(
					CIO.getInputStream(GameServerConfig.RES_ROOT_URL + ((PlayerConfig) this.config).levelup_config_file),
					((PlayerConfig) this.config).levelup_config_file.substring(((PlayerConfig) this.config).levelup_config_file.length() - 4),
					null, 1, 1, 2, SoulsLevelUp.class);
			if (soulsLevelUpList != null && soulsLevelUpList.size() > 0) {
				for (SoulsLevelUp levelUp : soulsLevelUpList) {
					if (levelUp != null) {
						HashMap<Integer, Integer> mapDiJi = this.levelUpMap.get(QualityEnum.DI_JI);
						if (mapDiJi == null) {
							mapDiJi = new HashMap<Integer, Integer>();
							this.levelUpMap.put(QualityEnum.DI_JI, mapDiJi);
						}
						mapDiJi.put(levelUp.level, levelUp.q1);

						HashMap<Integer, Integer> mapZhongJi = this.levelUpMap.get(QualityEnum.ZHONG_JI);
						if (mapZhongJi == null) {
							mapZhongJi = new HashMap<Integer, Integer>();
							this.levelUpMap.put(QualityEnum.ZHONG_JI, mapZhongJi);
						}
						mapZhongJi.put(levelUp.level, levelUp.q2);

						HashMap<Integer, Integer> mapGaoJi = this.levelUpMap.get(QualityEnum.GAO_JI);
						if (mapGaoJi == null) {
							mapGaoJi = new HashMap<Integer, Integer>();
							this.levelUpMap.put(QualityEnum.GAO_JI, mapGaoJi);
						}
						mapGaoJi.put(levelUp.level, levelUp.q3);

						HashMap<Integer, Integer> mapDingJi = this.levelUpMap.get(QualityEnum.DING_JI);
						if (mapDingJi == null) {
							mapDingJi = new HashMap<Integer, Integer>();
							this.levelUpMap.put(QualityEnum.DING_JI, mapDingJi);
						}
						mapDingJi.put(levelUp.level, levelUp.q4);
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(SpiritService.class, e);
		}
	}
	
	/**
	 * Synchronized post-increment on the single instance, so each caller gets a distinct player
	 * ID.
	 */
	synchronized public long getUseableID() {
		return INSTANCE_ID++;
	}

	/**
	 * setdata is given the bag's current array before the asynchronous write, which is queued
	 * under the player's ID.
	 */
	private void updateSoulBag(Player _player, TSoulBag _soulBag) {
		_soulBag.setdata(_soulBag.data);
		Db.asyncUpdate(_soulBag, String.valueOf(_player.getData().playerID));
	}

	/**
	 * Unlike the Player version, nothing is created when no bag is stored; the virtual player
	 * keeps whatever bag it already has.
	 */
	public void loadSoulsPackage(VirtualPlayer _player) {
		ITSoulBagService iTSoulBagService = (ITSoulBagService) BeanFactoryUtil.getBean(ITSoulBagService.class);
		QueryParamMap queryParams = new QueryParamMap();
		queryParams.put("playerID", _player.getData().playerID);
		List<TSoulBag> list = iTSoulBagService.getRecords(queryParams);
		if ((list == null || list.size() <= 0)) {
			return;
		} else {
			_player.setSoulsBag(list.get(0));
		}
	}

	/** GM tool: the souls of the player's stored soul bag, built as getSoulsList does. */
	public List<SoulsSnap> gameManagerSearchSouls(long _playerID) {
		List<SoulsSnap> list = new ArrayList<SoulsSnap>();
		TSoulBag bag = this.loadSoulBag(_playerID);
		if (bag == null) {
			return list;
		}
		for (int index = 0; index < bag.data.length; index++) {
			Souls souls = soulsModelByIDMap.get(bag.data[index][ARRAY_ID]);
			if (bag.data[index][ARRAY_ID] != 0 && souls != null) {
				list.add(souls.getSnap(index, bag.data[index][ARRAY_LEVEL], bag.data[index][ARRAY_EXP], bag.data[index][ARRAY_POSITION]));
			}
		}
		return list;
	}

	/** GM tool: empties slot _index of the player's stored soul bag; false when no soul is there. */
	public boolean gameManagerDeleteSouls(long _playerID, int _index) {
		// _playerID is a long, so this is the playerID lookup; an online player's own bag is
		// edited so memory and database agree.
		Player online = this.getPlayer(_playerID);
		TSoulBag bag = online != null ? online.getSoulsBag() : this.loadSoulBag(_playerID);
		if (bag == null || _index < 0 || _index >= bag.data.length || bag.data[_index][ARRAY_ID] == 0) {
			return false;
		}
		// A fresh zeroed row empties the slot: id 0 marks it empty and position 0 leaves it
		// unequipped.
		bag.data[_index] = new int[MAX_SECOND_SIZE];
		bag.setdata(bag.data);
		Db.asyncUpdate(bag, String.valueOf(_playerID));
		return true;
	}

	/**
	 * First stored bag for the player, or null when there is none.
	 */
	private TSoulBag loadSoulBag(long _playerID) {
		ITSoulBagService soulsBagService = (ITSoulBagService) BeanFactoryUtil.getBean(ITSoulBagService.class);
		QueryParamMap queryParams = new QueryParamMap();
		queryParams.put("playerID", _playerID);
		List<TSoulBag> list = soulsBagService.getRecords(queryParams);
		return list == null || list.size() <= 0 ? null : list.get(0);
	}
	
	/**
	 * A player with no stored bag gets one of MAX_PACK slots with the configured starting soul at
	 * level 1, unequipped, in slot 0, inserted asynchronously.
	 */
	private void loadSoulsPackage(Player _player) {
		ITSoulBagService soulsBagService = (ITSoulBagService) BeanFactoryUtil.getBean(ITSoulBagService.class);
		QueryParamMap queryParams = new QueryParamMap();
		queryParams.put("playerID", _player.getData().playerID);
		List<TSoulBag> list = soulsBagService.getRecords(queryParams);
		if ((list == null || list.size() <= 0)) {
			TSoulBag soulsBag = new TSoulBag();
			soulsBag.playerID=_player.getData().playerID;
			soulsBag.data=new int[MAX_PACK][MAX_SECOND_SIZE];
			soulsBag.data[0][ARRAY_ID]=((PlayerConfig)config).init_souls_templet;
			soulsBag.data[0][ARRAY_EXP]=0;
			soulsBag.data[0][ARRAY_LEVEL]=1;
			soulsBag.data[0][ARRAY_POSITION]=0;
			soulsBag.count=0;
			soulsBag.id=this.getSoulBagID();
			soulsBag.setdata(soulsBag.data);
			
			_player.setSoulsBag(soulsBag);
			Db.asyncInsert(soulsBag, String.valueOf(soulsBag.playerID));
		} else {
			_player.setSoulsBag(list.get(0));
		}
	}

	/**
	 * Builds empty tables for three occupations with two sexes each, then fills them from the
	 * file.
	 */
	private void loadDefaultAvatarInfo() {
		this.defaultAvatarInfoTable = new HashMap<EOccupation, HashMap<ESex, HashMap<EAvatarPosition, String>>>();

		HashMap<ESex, HashMap<EAvatarPosition, String>> sexTable = new HashMap<ESex, HashMap<EAvatarPosition, String>>();
		sexTable.put(ESex.MALE, new HashMap<EAvatarPosition, String>());
		sexTable.put(ESex.WOMAN, new HashMap<EAvatarPosition, String>());
		defaultAvatarInfoTable.put(EOccupation.WARRIOR, sexTable); // [悟念战士]

		sexTable = new HashMap<ESex, HashMap<EAvatarPosition, String>>();
		sexTable.put(ESex.MALE, new HashMap<EAvatarPosition, String>());
		sexTable.put(ESex.WOMAN, new HashMap<EAvatarPosition, String>());
		defaultAvatarInfoTable.put(EOccupation.MAGE, sexTable); // [星罗法师]

		sexTable = new HashMap<ESex, HashMap<EAvatarPosition, String>>();
		sexTable.put(ESex.MALE, new HashMap<EAvatarPosition, String>());
		sexTable.put(ESex.WOMAN, new HashMap<EAvatarPosition, String>());
		defaultAvatarInfoTable.put(EOccupation.PRIEST, sexTable); // [国帛牧师]

		try {
			List<AvatarDefaultInfo> defaultAvatarInfoList = ExcelLoador.getData(
					CIO.getInputStream(GameServerConfig.RES_ROOT_URL + ((PlayerConfig) this.config).avatar_default_config_file),
					((PlayerConfig) this.config).avatar_default_config_file.substring(((PlayerConfig) this.config).avatar_default_config_file.length() - 4),
					AvatarDefaultInfo.class);
			if (defaultAvatarInfoList != null && defaultAvatarInfoList.size() > 0) {
				for (AvatarDefaultInfo avatarInfo : defaultAvatarInfoList) {
					// Each row must name one of these three occupations and two sexes, since the
					// lookups chain get calls with no null checks; a later row for the same pair
					// overwrites an earlier one.
					defaultAvatarInfoTable.get(avatarInfo.occupation).get(avatarInfo.sex).put(EAvatarPosition.HAIR, avatarInfo.hair);
					defaultAvatarInfoTable.get(avatarInfo.occupation).get(avatarInfo.sex).put(EAvatarPosition.WEAPON, avatarInfo.weapon);
					defaultAvatarInfoTable.get(avatarInfo.occupation).get(avatarInfo.sex).put(
							EAvatarPosition.CLOTHES, avatarInfo.clothes);
					defaultAvatarInfoTable.get(avatarInfo.occupation).get(avatarInfo.sex).put(EAvatarPosition.ARM, avatarInfo.arm);
					defaultAvatarInfoTable.get(avatarInfo.occupation).get(avatarInfo.sex).put(EAvatarPosition.HAT, avatarInfo.hat);
				}
			} else {
				LogServer.info(PlayerService.class, "缺少缺省AVATAR配置数据文件");
			}
		} catch (Exception e) {
			LogServer.error(PlayerService.class, e);
		}
	}

	/**
	 * The first row for each level wins; duplicate rows are only logged.
	 */
	private void loadUpgradeExpData() {
		try {

			List<UpgradeData> upgradeDataList = ExcelLoador.getData(
					CIO.getInputStream(GameServerConfig.RES_ROOT_URL + ((PlayerConfig) this.config).upgrade_exp_config_file_path),
					((PlayerConfig) this.config).upgrade_exp_config_file_path.substring(((PlayerConfig) this.config).upgrade_exp_config_file_path.length() - 4),
					"player", 1, 1, 2, UpgradeData.class);
			if (upgradeDataList != null && upgradeDataList.size() > 0) {
				for (UpgradeData upgradeData : upgradeDataList) {
					if (!this.upgradeExpTable.containsKey(upgradeData.level)) {
						this.upgradeExpTable.put(upgradeData.level, upgradeData.exp);
					} else {
						LogServer.info(PlayerService.class, "升级经验配置数据中存在相同的等级信息");
					}
				}
			} else {
				LogServer.info(PlayerService.class, "缺少升级经验配置数据文件");
			}
		} catch (Exception e) {
			LogServer.error(PlayerService.class, e);
		}
	}
	
	/**
	 * Indexes each template both by id and within its quality's list, the two maps createSouls
	 * draws from.
	 */
	public void loadSoulsTemplet(){
		try {
			List<Souls> soulsList = ExcelLoador.getData(
					CIO.getInputStream(GameServerConfig.RES_ROOT_URL + ((PlayerConfig) this.config).souls_templet_config),
					((PlayerConfig) this.config).souls_templet_config.substring(((PlayerConfig) this.config).souls_templet_config.length() - 4),
					"sheet0", 1, 1, 2, Souls.class);
			if (soulsList != null && soulsList.size() > 0) {
				for (Souls data : soulsList) {
					this.soulsModelByIDMap.put(data.templateId, data);
					if (this.soulsModelMap.containsKey(data.quality)) {
						ArrayList<Souls> list = this.soulsModelMap.get(data.quality);
						list.add(data);
					} else {
						ArrayList<Souls> list = new ArrayList<Souls>();
						list.add(data);
						this.soulsModelMap.put(data.quality, list);
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(PlayerService.class, e);
		}
	}
	
	/**
	 * A multiplier file is applied only if the current time lies between its start_time and
	 * end_time. The multiplier is then set directly, and the file is left as it is. The gold file is
	 * not read here.
	 */
	private void loadOtherConf() {
		FileInputStream fis = null;
		try {

			GregorianCalendar now = new GregorianCalendar();

			// 经验加成
			File configFile = new File(System.getProperty("user.dir") + File.separator + ((PlayerConfig) this.config).exp_conf_file);
			if (configFile.exists()) {
				fis = new FileInputStream(configFile);
				Properties expAddConfig = new Properties();
				expAddConfig.load(fis);
				String startTime = expAddConfig.getProperty("start_time");
				if (startTime != null && now.getTimeInMillis() >= DateFormat.parseToDate(startTime).getTime()) {
					String endTime = expAddConfig.getProperty("end_time");
					if (endTime != null && now.getTimeInMillis() <= DateFormat.parseToDate(endTime).getTime()) {
						String expMult = expAddConfig.getProperty("exp_mult");
						expAddConfig.clear();
						// The value must parse as a positive float; text that does not parse
						// throws into the catch, which also skips the money file that follows.
						if (expMult != null && Float.parseFloat(expMult) > 0) {
							expAddMult = Float.parseFloat(expMult);
						}
					}
				}
				fis.close();
				fis = null;
			}

			// 金币加成
			configFile = new File(System.getProperty("user.dir") + File.separator + ((PlayerConfig) this.config).money_conf_file);
			if (configFile.exists()) {
				fis = new FileInputStream(configFile);
				Properties moneyAddConfig = new Properties();
				moneyAddConfig.load(fis);
				String startTime = moneyAddConfig.getProperty("start_time");
				if (startTime != null && now.getTimeInMillis() >= DateFormat.parseToDate(startTime).getTime()) {
					String endTime = moneyAddConfig.getProperty("end_time");
					if (endTime != null && now.getTimeInMillis() <= DateFormat.parseToDate(endTime).getTime()) {
						String moneyMult = moneyAddConfig.getProperty("money_mult");
						moneyAddConfig.clear();
						if (moneyMult != null && Float.parseFloat(moneyMult) > 0) {
							moneyAddMult = Float.parseFloat(moneyMult);
						}
					}
				}
				fis.close();
				fis = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogServer.error(PlayerService.class, e);
		} finally {
			// Closes a stream left open when an exception interrupted the reading above.
			if (fis != null) {
				try {
					fis.close();
					fis = null;
				} catch (Exception e) {
				}
			}
		}
	}

	/** 获取在线玩家数量 */
	public int getPlayerNumber() {
		return this.playerTableByUnitID.size();
	}

	/** 获取Player实例，通过玩家单元ID */
	public Player getPlayer(int _unitID) {
		return this.playerTableByUnitID.get(_unitID);
	}

	/** 获取Player实例，通过账号ID */
	public Player getPlayerByAccountID(int _accountID) {
		return this.playerTableByAccountID.get(_accountID);
	}

	/** 获取Player实例，通过玩家ID */
	public Player getPlayer(long _playerID) {
		return this.playerTableByPlayerID.get(_playerID);
	}

	/** 获取Player实例，通过玩家名 */
	public Player getPlayer(String _playerName) {
		return this.playerTableByName.get(_playerName);
	}

	/** 获取所有玩家 */
	public Collection<Player> getPlayerList() {
		return this.playerTableByUnitID.values();
	}

	/** 获取拥有指定等级所需经验 */
	public int getUpgradeExp(int _palyerLevel) {
		return this.upgradeExpTable.get(_palyerLevel);
	}

	/** 增加玩家经验 */
	public boolean addExp(Player _player, int _exp) {
		if (_player.getData().level >= ((PlayerConfig) this.config).max_level) {
			return false;
		}

		if (_exp <= 0) {
			return false;
		}

		if ((Integer.MAX_VALUE - _exp) < _player.getData().exp) {
			_player.getData().exp = Integer.MAX_VALUE;
		} else {
			_player.getData().exp += _exp;
		}

		_player.sendMsg(new GetExpNotify(_exp)); // 获得经验的消息通知
		boolean upgraded = false;
		// 当前拥有经验大于升级所需经验，连续升级
		while (_player.getData().exp >= _player.getData().expOfUpgrade) {
			_player.getData().level++;
			_player.getData().exp -= _player.getData().expOfUpgrade;
			if (upgradeExpTable.get(_player.getData().level) == null) {
				_player.getData().expOfUpgrade = 0;
				LogServer.error(PlayerService.class, "ce hua table data not equals [TlevelUp.xls]!");
			} else {
				_player.getData().expOfUpgrade = upgradeExpTable.get(_player.getData().level);
			}
			upgraded = true;

			// 玩家已到达最高等级
			if (_player.getData().level == ((PlayerConfig) this.config).max_level) {
				_player.getData().exp = 0;
				break;
			}
		}
		// Everything below runs once per call, however many levels were gained.
		if (upgraded) {
			// 发送等级变动消息
			_player.sendMsg(new LevelChangerNotify(_player.getData().exp, _player.getData().expOfUpgrade,
					_player.getData().level));
			// 广播升级消息并刷新属性
			UpgradeNotify notify = new UpgradeNotify(_player.getID(), _player.getData().level);
			SceneBroadcastThread.putBroadCastTask(new SceneBroadCastModel(_player, _player.where(), null, notify,
					SceneBroadCastModel.VISIBLE_CHANGE_BROADCAST));
			// 重新计算玩家属性
			PlayerService.getInstance().refreshProperty(_player);

			// 触发升级任务
			TaskService.getInstance().happenedActionAboutTask(_player, ETaskTargetType.UPGRADE_LEVEL, 0);
			// 触发NPC功能列表
			NpcService.getInstance().refreshNpcFunctionListAboutTask(_player);

			// 触发活动
			ActivityService.getInstance().updateActivityStatus(_player, EActivityType.SHENG_JI, 0, null);

			SpiritService.getInstance().levelUpGainSpirit(_player);
			// 升级后自动加入竞技场
			ArenaService.getInstance().joinToArena(_player);

			// 打印升级流水
			LogPlayerService.getInstance().playerLevelUp(_player);
			
			// 触发日常活动
			LivenessService.getInstance().playerUpgrade(_player);
			
			// 升级后检查工会等级信息
			GuildService.getInstance().playerLevelUp(_player);
			
			// 触发等级指引
			GuideService.getInstance().touchOffGuideByLevel(_player);
		}
		// Saved even without a level change, since exp itself changed.
		this.updatePlayerData(_player);

		return true;
	}

	/** 增加玩家灵石 */
	public void addMoney(Player _player, int _money, ECurrencyChange _resonSource) {
		if (_money == 0) {
			return;
		}
		if (_money > 0) {
			if ((Integer.MAX_VALUE - _money) < _player.getData().money) {
				_player.getData().money = Integer.MAX_VALUE;
			} else {
				_player.getData().money += _money;
			}
		} else {
			_player.getData().money += _money;
			if (_player.getData().money < 0) {
				_player.getData().money = 0;
			}
		}
		_player.sendMsg(new MoneyChangerNotify(_money, _player.getData().money, _resonSource.getTag()));
		this.updatePlayerData(_player);

		// The log gets the absolute amount, so costs and gains are told apart only by
		// _resonSource.
		LogCurrencyService.getInstance().currencyChange(_player, _resonSource, Math.abs(_money), ECurrencyType.MONEY);
	}

	/** 增加玩家灵石 */
	public void addLingShi(Player _player, int _lingShi) {
		if (_lingShi == 0) {
			return;
		}
		if (_lingShi > 0) {
			if ((Integer.MAX_VALUE - _lingShi) < _player.getData().lingShi) {
				_player.getData().lingShi = Integer.MAX_VALUE;
			} else {
				_player.getData().lingShi += _lingShi;
			}
		} else {
			_player.getData().lingShi += _lingShi;
			if (_player.getData().lingShi < 0) {
				_player.getData().lingShi = 0;
			}
		}
		_player.sendMsg(new LingShiChangeNotify(_lingShi, _player.getData().lingShi));
		this.updatePlayerData(_player);
	}

	/**
	 * friendAction is stored as points, SPILE_CHAR, activities; only the points change, so "120_3"
	 * plus 30 becomes "150_3".
	 */
	public void addFriendAction(Player _player, int _friendAction) {
		int playerFriendAction = Integer.parseInt(_player.getAttachData().friendAction.split(SPILE_CHAR)[0]);
		int activities = Integer.parseInt(_player.getAttachData().friendAction.split(SPILE_CHAR)[1]);
		if (_friendAction == 0) {
			return;
		}
		if (_friendAction > 0) {
			if ((Integer.MAX_VALUE - _friendAction) < playerFriendAction) {
				playerFriendAction = Integer.MAX_VALUE;
			} else {
				playerFriendAction += _friendAction;
			}
		} else {
			playerFriendAction += _friendAction;
			if (playerFriendAction < 0) {
				playerFriendAction = 0;
			}
		}
		_player.sendMsg(new FriendActionChangerNotify(_friendAction, playerFriendAction));
		_player.getAttachData().friendAction = playerFriendAction + SPILE_CHAR + activities;
		Db.asyncUpdate(_player.getAttachData(), String.valueOf(_player.getData().playerID));
	}

	/**
	 * Spending counts fully toward TOTAL_CONSUME; a gain counts at a tenth, rounded down, toward
	 * three recharge activities, so 95 gold counts as 9. The balance itself is changed by
	 * ChargeService.
	 */
	public void addGold(Player _player, int _gold, ECurrencyChange _resonSource) {
		if (_gold < 0) {
			ActivityService.getInstance().updateActivityStatus(_player, EActivityType.TOTAL_CONSUME, -_gold, "0");
		} else {
			ActivityService.getInstance().updateActivityStatus(_player, EActivityType.ONCE_RECHARGE, _gold / 10, "0");
			ActivityService.getInstance().updateActivityStatus(_player, EActivityType.LEI_JI_CHONG_ZHI, _gold / 10, "0");
			ActivityService.getInstance().updateActivityStatus(_player, EActivityType.DI_YI_CHONG_ZHI, _gold / 10, "0");
		}
		ChargeService.getInstance().addGold(_player, _gold);
		LogCurrencyService.getInstance().currencyChange(_player, _resonSource, Math.abs(_gold), ECurrencyType.GOLD);
	}

	/** 增加玩家技能点 */
	public void addSkillPoint(Player _player, int _skillPoint) {
		if (_skillPoint == 0) {
			return;
		}
		if (_skillPoint > 0) {
			if ((Integer.MAX_VALUE - _skillPoint) < _player.getData().skillPoint) {
				_player.getData().skillPoint = Integer.MAX_VALUE;
			} else {
				_player.getData().skillPoint += _skillPoint;
			}
		} else {
			_player.getData().skillPoint += _skillPoint;
			if (_player.getData().skillPoint < 0) {
				_player.getData().skillPoint = 0;
			}
		}

		_player.sendMsg(new SkillPointChangerNotify(_skillPoint, _player.getData().skillPoint));
		this.updatePlayerData(_player);
	}

	/** 增加玩家荣誉值 */
	public void addHonor(Player _player, int _honor) {
		if (_honor == 0) {
			return;
		}
		if (_honor > 0) {
			if ((Integer.MAX_VALUE - _honor) < _player.getData().honor) {
				_player.getData().honor = Integer.MAX_VALUE;
				_player.getData().totalHonor = Integer.MAX_VALUE;
			} else {
				_player.getData().honor += _honor;
				_player.getData().totalHonor += _honor;
			}
		} else {
			_player.getData().honor += _honor;
			if (_player.getData().honor < 0) {
				_player.getData().honor = 0;
			}
		}

		HonorChangerNotify notify = new HonorChangerNotify();
		notify.honor = _honor;
		notify.honorBalance = _player.getData().honor;
		_player.sendMsg(notify);
		this.updatePlayerData(_player);
	}

	/** 增减荣誉值，玩家不在线时直接更新数据库 */
	public void addHonorOffLine(long _playerID, int _honor) {
		Player _player = PlayerService.getInstance().getPlayer(_playerID);
		if (_honor == 0) {
			return;
		}
		if (_player != null) {
			if (_honor > 0) {
				if ((Integer.MAX_VALUE - _honor) < _player.getData().honor) {
					_player.getData().honor = Integer.MAX_VALUE;
					_player.getData().totalHonor = Integer.MAX_VALUE;
				} else {
					_player.getData().honor += _honor;
					_player.getData().totalHonor += _honor;
				}
			} else if (_honor < 0) {
				_player.getData().honor += _honor;
				if (_player.getData().honor < 0) {
					_player.getData().honor = 0;
				}
			}
			HonorChangerNotify notify = new HonorChangerNotify();
			notify.honor = _honor;
			notify.honorBalance = _player.getData().honor;
			_player.sendMsg(notify);
			this.updatePlayerData(_player);
		} else {
			ITPlayerService iTPlayerService = (ITPlayerService) Db.getServiceInterface(ITPlayerService.class);
			QueryParamMap queryParamMap = new QueryParamMap();
			queryParamMap.put("playerID", _playerID);
			TPlayer player = (TPlayer) iTPlayerService.getRecord(queryParamMap);
			QueryParamMap updateParamMap = new QueryParamMap();
			// long arithmetic keeps the sum from overflowing before clamping to
			// 0..Integer.MAX_VALUE; for example stored 100 with -150 writes 0.
			updateParamMap.put("honor", (int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) player.honor + _honor)));
			if (_honor > 0) {
				updateParamMap.put("totalHonor", (int) Math.min(Integer.MAX_VALUE, (long) player.totalHonor + _honor));
			}
			updateParamMap.put("wPlayerID", _playerID);
			iTPlayerService = (ITPlayerService) Db.getServiceInterface(ITPlayerService.class);
			iTPlayerService.update(updateParamMap);
		}
	}

	/** 更新玩家数据 */
	public void updatePlayerData(Player _player) {
		Db.asyncUpdate(_player.getData(), String.valueOf(_player.getData().playerID));
		_player.dataChanged = false;
	}

	/** 重新计算属性并发送消息通知玩家 */
	public void refreshProperty(Player _player) {
		ShareService.getInstance().caluUnitProperty(_player, false);
		_player.sendMsg(new PropertyChangedNotify(_player.getPropertiesBase()));

		int curFightAbility = calPlayerAbilityToFight(_player);
		if (_player.getData().abilityToFight != curFightAbility) {
			int abilityToFight = _player.getData().abilityToFight;
			_player.getData().abilityToFight = curFightAbility;
			_player.sendMsg(new FightAbilityNotify(abilityToFight, curFightAbility));
			RankService.getInstance().changeRank(_player);
		}
	}

	/** 渡劫发起，玩家在渡劫副本战斗中 */
	public void upgradeSpiritRealm(final Player _player) {
		SpiritRealmData spiritRealmData = null;
		// Finds the row for the player's current realm and occupation; when none matches,
		// spiritRealmData stays at the last row of the list.
		for (int i = 0; i < ShareService.getInstance().spiritRealmDataList.size(); i++) {
			spiritRealmData = ShareService.getInstance().spiritRealmDataList.get(i);
			if (spiritRealmData.spiritRealm.equals(_player.getData().getSpiritRealm())
					&& spiritRealmData.occupation == _player.getData().occupation) {
				if (_player.getData().level < spiritRealmData.needLevel) {
					_player.sendMsg(new Warning(Text.PLAYER_DU_JIE_OF_LEVLE_LESS + spiritRealmData.needLevel));
					return;
				}

				spiritRealmData = ShareService.getInstance().spiritRealmDataList.get(i);
				break;
			}
		}

		if (ESceneType.DUNGEON == _player.where().getType()) {
			_player.sendMsg(new Warning(Text.PLAYER_DU_JIE_OF_IN_DUNGEON));
			return;
		}

		// Already fighting: returns without a message.
		if (_player.isFighting()) {
			return;
		}

		// The item is taken only when its goods model exists, and it is removed before the battle
		// starts, so losing does not return it.
		final TGoods goods = GoodsService.getInstance().getGoodsModel(spiritRealmData.needItemID);
		if (goods != null) {
			if (!GoodsService.getInstance().removeGoodsByGoodsId(_player, spiritRealmData.needItemID, 1)) {
				_player.sendMsg(new Warning(Text.PLAYER_DU_JIE_OF_NEED_ITEM + Text.COMMON_PREFIX + goods.name
						+ Text.COMMON_SUFFIX));
				return;
			}
		}

		// Captured before the battle so the callback uses the next realm of the row found here.
		final String nextSpiritRealm = spiritRealmData.nextSpiritRealm;
		BattleService.getInstance().pve(_player, spiritRealmData.monsterModelID, EFightType.DU_JIE, "dujie.png",
				"dujie.png", new EndBattle() {

					@Override
					public void end(boolean _fightResult, FightScene _fightScene) {
						if (_fightResult) {
							FightEndNotify nofity = new FightEndNotify();
							nofity.result = FightEndNotify.RESULT_OF_WIN;
							_fightScene.sendMsg(nofity);

							// Only the first Player in camp B is promoted.
							for (Fighter fighter : _fightScene.getCampBFighterList()) {
								if (fighter instanceof Player) {
									Player player = (Player) fighter;
									PlayerService.getInstance().changeSpiritRealm(player, nextSpiritRealm);
									break;
								}
							}
						} else {
							FightEndNotify nofity = new FightEndNotify();
							nofity.result = FightEndNotify.RESULT_OF_LOSE;
							_fightScene.sendMsg(nofity);

							for (Fighter fighter : _fightScene.getCampBFighterList()) {
								if (fighter instanceof Player) {
									Player player = (Player) fighter;
									player.sendMsg(new SpiritRealmUpgradeNotify(null));
									break;
								}
							}
						}
					}
				});
	}

	/** 渡劫成功 */
	public void changeSpiritRealm(Player _player, String _newSpiritRealm) {
		// Sets the new realm, recomputes and saves properties, then tells the client the
		// conditions for the next step.
		if (_newSpiritRealm == null) {
			return;
		}

		_player.getData().setSpiritRealm(_newSpiritRealm);

		refreshProperty(_player);

		_player.sendMsg(new SpiritRealmUpgradeNotify(_newSpiritRealm));
		System.out.println("渡劫成功，境界提升：" + _player.getData().getSpiritRealm());
		LogSpiritRealmService.getInstance().spritRealmSuccess(_player);

		this.updatePlayerData(_player);

		SpiritRealmData spiritRealmData = null;
		// The row of the new realm supplies the next realm, level and item required for the
		// following trial.
		for (int i = 0; i < ShareService.getInstance().spiritRealmDataList.size(); i++) {
			spiritRealmData = ShareService.getInstance().spiritRealmDataList.get(i);
			if (spiritRealmData.spiritRealm.equals(_newSpiritRealm)
					&& spiritRealmData.occupation == _player.getData().occupation) {
				SpiritRealmUpgradeConditionNotify notify = new SpiritRealmUpgradeConditionNotify(
						spiritRealmData.nextSpiritRealm, spiritRealmData.needLevel, spiritRealmData.needItemID,
						spiritRealmData.needItemName, "");
				// The property bonuses shown come from the next row in the list, or none past the
				// last row; each is appended as the type's text, "+" and the value, with no
				// separator between entries.
				spiritRealmData = i + 1 < ShareService.getInstance().spiritRealmDataList.size() ? ShareService.getInstance().spiritRealmDataList.get(i + 1) : new SpiritRealmData();
				if (spiritRealmData.propertyType1 != null && spiritRealmData.propertyValue1 > 0) {
					notify.propertyChangerDesc += (spiritRealmData.propertyType1.toString() + "+" + spiritRealmData.propertyValue1);
				}
				if (spiritRealmData.propertyType2 != null && spiritRealmData.propertyValue2 > 0) {
					notify.propertyChangerDesc += (spiritRealmData.propertyType2.toString() + "+" + spiritRealmData.propertyValue2);
				}
				if (spiritRealmData.propertyType3 != null && spiritRealmData.propertyValue3 > 0) {
					notify.propertyChangerDesc += (spiritRealmData.propertyType3.toString() + "+" + spiritRealmData.propertyValue3);
				}
				_player.sendMsg(notify);
				break;
			}
		}

	}

	/** 修改玩家形象 */
	public void changeAvatar(Player _player, EAvatarPosition _avatarPosition, String _avatarInfo, boolean _isOver,
			boolean _isNeedHair) {
		// A null value falls back to the defaults: hair only when _isNeedHair is set, clothes
		// together with arm, and hat or weapon; other positions stay null.
		if (_avatarInfo == null) {
			if (_isNeedHair && EAvatarPosition.HAIR == _avatarPosition) {
				// 玩家存在需要初始发型但是该参数为空时
				_avatarInfo = this.getDefaultAvatarInfo(_player.getData().occupation, _player.getData().sex,
						_avatarPosition);
			} else if (EAvatarPosition.CLOTHES == _avatarPosition) {
				// 恢复默认的衣服
				_avatarInfo = this.getDefaultAvatarInfo(_player.getData().occupation, _player.getData().sex,
						_avatarPosition);
				// 恢复默认的胳膊
				String _armAvatarInfo = this.getDefaultAvatarInfo(_player.getData().occupation, _player.getData().sex,
						EAvatarPosition.ARM);
				// The arm call passes a non-null value, so it does not fall back or recurse again.
				changeAvatar(_player, EAvatarPosition.ARM, _armAvatarInfo, true, true);
			} else if (EAvatarPosition.HAT == _avatarPosition || EAvatarPosition.WEAPON == _avatarPosition) {
				// 恢复默认的头盔/武器
				_avatarInfo = this.getDefaultAvatarInfo(_player.getData().occupation, _player.getData().sex,
						_avatarPosition);
			}
		}
		// Saves and broadcasts only when avatarChanged reports a change.
		if (_player.avatarChanged(_avatarPosition, _avatarInfo, _isOver)) {
			updatePlayerData(_player);
			// 向周围格子的玩家发送
			SceneBroadcastThread.putBroadCastTask(new SceneBroadCastModel(_player, _player.where(), null,
					new AvatarChangedNotify(_player.getID(), _avatarPosition, _avatarInfo), SceneBroadCastModel.VISIBLE_CHANGE_BROADCAST));
		}
	}

	/** 将PlayerAttach缓存信息同步到数据库 */
	public void updatePlayerAttachDB(Player _player) {
		// Copies the in-memory dungeon cooldowns into the attach data before it is written.
		_player.getAttachData().setDungeonTimeMap(_player.getAttachData().coldRecordMap); // 更新副本冷却时间
		Db.asyncUpdate(_player.getAttachData(), String.valueOf(_player.getData().playerID));
	}

	/** 同步当前坐骑信息 */
	public void mountChanged(Player _player, boolean _isInit) {
		// With a mount, the mount sets view info and move speed; without one, the configured
		// default speed applies.
		Pet mount = _player.getPetBag().getRidePet();
		if (mount != null) {
			_player.getSnap(null).mountSceneViewInfo = mount.getModel().getMountSceneViewInfo(_player);
			_player.getData().moveSpeed = mount.getModel().moveSpeed;

			// _isInit only sets the in-memory view and speed, with no save or broadcast.
			if (!_isInit) {
				if (_player.getData().sex == ESex.MALE) {
					_player.getData().avatar.mount = mount.getModel().avatarMaleID;
				} else {
					_player.getData().avatar.mount = mount.getModel().avatarWomanID;
				}
				_player.getData().refreshAvatar();
				updatePlayerData(_player);
				SceneBroadcastThread.putBroadCastTask(new SceneBroadCastModel(_player, _player.where(), null,
						new MountSceneStatusChangerNotify(_player.getID(), mount.getModel().getMountSceneViewInfo(
								_player)), SceneBroadCastModel.VISIBLE_CHANGE_BROADCAST));
			}
		} else {
			_player.getSnap(null).mountSceneViewInfo = null;
			_player.getData().moveSpeed = ((PlayerConfig) config).default_move_speed;
			if (!_isInit) {
				_player.getData().avatar.mount = null;
				_player.getData().refreshAvatar();
				PlayerService.getInstance().refreshProperty(_player);
				updatePlayerData(_player);
				// Dismounting sends straight on the scene channel instead of queuing a broadcast,
				// after a property recompute.
				_player.where().getChannel().send(new MountSceneStatusChangerNotify(_player.getID(), null));
			}
		}
	}

	/**
	 * 获取玩家缺省形象信息
	 * 
	 * @param _occupation
	 * @param _sex
	 * @param _position
	 * 
	 * @return
	 */
	public String getDefaultAvatarInfo(EOccupation _occupation, ESex _sex, EAvatarPosition _position) {
		// Occupation and sex must be ones built by loadDefaultAvatarInfo, or the chained get calls
		// throw NullPointerException.
		if (_occupation == null || _sex == null || _position == null) {
			return null;
		}
		return defaultAvatarInfoTable.get(_occupation).get(_sex).get(_position);
	}

	/**
	 * 获取指定用户名下的所有角色
	 * 
	 * @param _username
	 */
	public List<TPlayer> getPlayerDataList(String _username) {
		// A null name returns null instead of an empty list.
		if (_username == null) {
			return null;
		}
		QueryParamMap<String, String> queryCondition = new QueryParamMap<String, String>();
		queryCondition.put("username", _username);
		List<TPlayer> roleInfoList = ((ITPlayerService) BeanFactoryUtil.getBean(ITPlayerService.class))
				.getRecords(queryCondition);
		return roleInfoList;
	}

	/**
	 * 获取指定账号下的所有角色
	 * 
	 * @param _accountID
	 */
	public List<TPlayer> getPlayerDataList(int _accountID) {
		// Account IDs of 0 or less return null without a query.
		if (_accountID <= 0) {
			return null;
		}
		QueryParamMap<String, Integer> queryCondition = new QueryParamMap<String, Integer>();
		queryCondition.put("accountID", _accountID);
		List<TPlayer> roleInfoList = ((ITPlayerService) BeanFactoryUtil.getBean(ITPlayerService.class))
				.getRecords(queryCondition);
		return roleInfoList;
	}

	/**
	 * 根据角色名称获取角色详细信息
	 * 
	 * @param _roleName
	 * @return 返回的结果有可能是null
	 */
	public TPlayer getPlayerData(String _roleName) {
		// Online players come first, so their in-memory data wins over the stored row.
		if (_roleName == null) {
			return null;
		}
		// 在线列表中角色
		Player player = playerTableByName.get(_roleName);
		if (player != null) {
			return player.getData();
		}
		// 数据库中角色
		QueryParamMap<String, String> queryCondition = new QueryParamMap<String, String>();
		queryCondition.put("name", _roleName);
		List<TPlayer> roleInfoList = ((ITPlayerService) BeanFactoryUtil.getBean(ITPlayerService.class))
				.getRecords(queryCondition);
		if (roleInfoList.size() > 0) {
			return roleInfoList.get(0);
		}
		return null;
	}

	/**
	 * 根据角色ID获取角色详细信息
	 * 
	 * @param _roleID
	 * @return 返回的结果有可能是null
	 */
	public TPlayer getPlayerData(long _roleID) {
		if (0 >= _roleID) {
			return null;
		}
		// 在线列表中角色
		Player player = playerTableByPlayerID.get(_roleID);
		if (player != null) {
			return player.getData();
		}
		// 数据库中角色
		QueryParamMap<String, String> queryCondition = new QueryParamMap<String, String>();
		// The ID is passed as a string in the query map.
		queryCondition.put("playerID", String.valueOf(_roleID));
		List<TPlayer> roleInfoList = ((ITPlayerService) BeanFactoryUtil.getBean(ITPlayerService.class))
				.getRecords(queryCondition);
		if (roleInfoList.size() > 0) {
			return roleInfoList.get(0);
		}
		return null;
	}

	/** 玩家是否处于锁定状态 */
	public boolean playerIsLocked(TPlayerAttach _playerAttach) {
		// Locked while now is before the unlock time truncated to the minute; for example an
		// unlock at 10:30:45 counts as 10:30:00, so at 10:30:10 the player is free.
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date databaseDate = _playerAttach.playerUnlockedTime;
			if (databaseDate == null) {
				return false;
			}
			databaseDate = format.parse(format.format(databaseDate));
			return (new Date()).before(databaseDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * One minute in milliseconds, 60,000.
	 */
	private final static long OFFLINE_CLEAN_DELAY = 1000l * 60;

	/** 计算玩家战斗力 */
	public int calPlayerAbilityToFight(Player _player) {
		int physicAttack = 0;
		int magicAttack = 0;
		int physicDefense = 0;
		int magicDefense = 0;
		int maxHp = 0;
		int baoJi = 0;
		int mingZhong = 0;
		int shanBi = 0;
		int qiShi = 0;
		int sudu = 0;

		physicAttack = _player.getPropertiesBase().table.get(EFightProperty.PHYSICS_ATTACK).value;
		magicAttack = _player.getPropertiesBase().table.get(EFightProperty.MAGIC_ATTACK).value;
		physicDefense = _player.getPropertiesBase().table.get(EFightProperty.PHYSICS_DEFENSE).value;
		magicDefense = _player.getPropertiesBase().table.get(EFightProperty.MAGIC_DEFENSE).value;
		maxHp = _player.getPropertiesBase().table.get(EFightProperty.HP_MAX).value;
		baoJi = _player.getPropertiesBase().table.get(EFightProperty.CRITICAL_LVL).value;
		mingZhong = _player.getPropertiesBase().table.get(EFightProperty.HIT_LVL).value;
		shanBi = _player.getPropertiesBase().table.get(EFightProperty.DODGE_LVL).value;
		qiShi = _player.getPropertiesBase().momentum;
		sudu = _player.getPropertiesBase().table.get(EFightProperty.ATTACK_SPEED).value;

		// Weighted sum truncated to int; for example maxHp 1000, physical attack 100, level 10 and
		// all other values 0 give 500+113+500=1113.
		return (int) (0.5 * maxHp + 1.13 * physicAttack + 1.13 * magicAttack + 1.34 * physicDefense + 1.34
				* magicDefense + 0.91 * mingZhong + 1.14 * shanBi + 5 * baoJi + sudu + _player.getData().level * 50);
	}

	/** 改变全局的灵石收益 */
	public void changeWorldMoneyAddMult(double _mult) {
		// Non-positive values are ignored; the multiplier changes in memory at once, and the file
		// write can fail and be logged without undoing it.
		if (_mult <= 0) {
			return;
		}
		moneyAddMult = _mult;

		FileOutputStream out = null;
		try {
			File configFile = new File(System.getProperty("user.dir") + File.separator + ((PlayerConfig) this.config).money_conf_file);
			if (!configFile.exists()) {
				configFile.createNewFile();
			}
			out = new FileOutputStream(configFile);
			Properties property = new Properties();
			property.setProperty("money_mult", String.valueOf(moneyAddMult));
			// Both bounds of the window get the current time from DateFormat.getCurrentDateTime.
			property.setProperty("start_time", DateFormat.getCurrentDateTime());
			property.setProperty("end_time", DateFormat.getCurrentDateTime());
			property.store(out, null);
			property.clear();
			out.close();
			out = null;
		} catch (Exception e) {
			LogServer.error(PlayerService.class, e);
		} finally {
			if (out != null) {
				try {
					out.close();
					out = null;
				} catch (Exception e) {
				}
			}
		}
	}

	/** 改变全局的经验收益 */
	public void changeWorldExpAddMult(double _mult) {
		if (_mult <= 0) {
			return;
		}
		// Same flow as changeWorldMoneyAddMult, for experience and exp_conf_file.
		expAddMult = _mult;

		FileOutputStream out = null;
		try {
			File configFile = new File(System.getProperty("user.dir") + File.separator + ((PlayerConfig) this.config).exp_conf_file);
			if (!configFile.exists()) {
				configFile.createNewFile();
			}
			out = new FileOutputStream(configFile);
			Properties property = new Properties();
			property.setProperty("exp_mult", String.valueOf(expAddMult));
			property.setProperty("start_time", DateFormat.getCurrentDateTime());
			property.setProperty("end_time", DateFormat.getCurrentDateTime());
			property.store(out, null);
			property.clear();
			out.close();
			out = null;
		} catch (Exception e) {
			LogServer.error(PlayerService.class, e);
		} finally {
			if (out != null) {
				try {
					out.close();
					out = null;
				} catch (Exception e) {
				}
			}
		}

	}

	public void changeWorldGoldAddMult(double _mult) {
		if (_mult <= 0) {
			return;
		}
		// Same flow as changeWorldMoneyAddMult, writing gold_mult to gold_conf_file.
		goldAddMult = _mult;

		FileOutputStream out = null;
		try {
			File configFile = new File(System.getProperty("user.dir") + File.separator + ((PlayerConfig) this.config).gold_conf_file);
			if (!configFile.exists()) {
				configFile.createNewFile();
			}
			out = new FileOutputStream(configFile);
			Properties property = new Properties();
			property.setProperty("gold_mult", String.valueOf(goldAddMult));
			property.setProperty("start_time", DateFormat.getCurrentDateTime());
			property.setProperty("end_time", DateFormat.getCurrentDateTime());
			property.store(out, null);
			property.clear();
			out.close();
			out = null;
		} catch (Exception e) {
			LogServer.error(PlayerService.class, e);
		} finally {
			if (out != null) {
				try {
					out.close();
					out = null;
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Keyed by creation level, the _level argument of createSouls; a later row for the same level
	 * overwrites an earlier one.
	 */
	public void loadSoulsCreateConfig(){
		try {
			List<SoulsCreateConfig> soulsCreateConfigList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + ((PlayerConfig) this.config).souls_create_config), ((PlayerConfig) this.config).souls_create_config.substring(((PlayerConfig) this.config).souls_create_config
					.length() - 4), null, 1, 1, 2, SoulsCreateConfig.class);
			if (soulsCreateConfigList != null && soulsCreateConfigList.size() > 0) {
				for (SoulsCreateConfig data : soulsCreateConfigList) {
					if(data!=null){
						this.soulsCreateConfigMap.put(data.level, data);
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(PlayerService.class, e);
		}
	}
	
	/**
	 * 给玩家添加额外属性
	 */
	public void addPlayerAddProperty(Player _player,EFightProperty _ep,int _propertyValue){
		// Only these eight properties accumulate; any other type leaves the values as they are,
		// yet the row is still written.
		if(_ep==EFightProperty.HP_MAX){
			_player.getPlayerAddProperty().maxHp+=_propertyValue;
		}else if(_ep==EFightProperty.CRITICAL_LVL){
			_player.getPlayerAddProperty().baoJi+=_propertyValue;
		}else if(_ep==EFightProperty.PHYSICS_ATTACK){
			_player.getPlayerAddProperty().phyAttack+=_propertyValue;
		}else if(_ep==EFightProperty.PHYSICS_DEFENSE){
			_player.getPlayerAddProperty().phyDefense+=_propertyValue;
		}else if(_ep==EFightProperty.MAGIC_ATTACK){
			_player.getPlayerAddProperty().magicAttack+=_propertyValue;
		}else if(_ep==EFightProperty.MAGIC_DEFENSE){
			_player.getPlayerAddProperty().magicDefense+=_propertyValue;
		}else if(_ep==EFightProperty.HIT_LVL){
			_player.getPlayerAddProperty().mingZhong+=_propertyValue;
		}else if(_ep==EFightProperty.DODGE_LVL){
			_player.getPlayerAddProperty().shanBi+=_propertyValue;
		}
		Db.asyncUpdate(_player.getPlayerAddProperty(), String.valueOf(_player.getData().playerID));
	}
	
	/* 获取在线玩家数量 */
	public int getOnlineNumber() {
		// Counted from the playerID map; login and logout keep it in step with the unit-ID map
		// that getPlayerNumber counts.
		return this.playerTableByPlayerID.size();
	}
	
	/**
	 * Prints sample values of the key base formula from initPlayerInsID for a server ID of 123.
	 */
	public static void main(String[] args) {
		System.out.println((long)(Math.pow(10, 15)));
		System.out.println((long)(123*Math.pow(10, 15)));
		System.out.println((long)(123*Math.pow(10, 15)+1));
		System.out.println(123*10000000);
	}
}
