/*
 * Keeps each player's spirits and runs their lifecycle: loading them at login, recruiting new ones
 * from templates, moving them between battle slots and the bench, adding experience, and
 * recomputing their combat stats. start() fills three shared tables: the next-ID counter, the
 * template map keyed by templetID and the per-level experience table. Later calls such as
 * createSpirit, addExp and refreshProperty read those tables, so start() has to run before them.
 * In-memory state sits in each player's spirit map. Changes are queued with Db's async insert,
 * update and delete calls keyed by the player ID string, and the client is told through notify
 * messages.
 */
package com.evrabex.spirit.service;

import com.elvenia.CIO;
import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.data.TMagicProperty;
import com.evrabex.goods.entity.Equip;
import com.evrabex.goods.entity.EquipFightPropertyValue;
import com.evrabex.goods.entity.Goods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.service.LogPartnerService;
import com.evrabex.player.dao.ITPlayerGridService;
import com.evrabex.player.data.ELocationType;
import com.evrabex.player.data.TPlayerGrid;
import com.evrabex.player.data.UpgradeData;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.rank.service.RankService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.ClearDataCacheService;
import com.evrabex.share.Text;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;
import com.evrabex.share.notify.Warning;
import com.evrabex.share.quartz.ICallbackWithClear0;
import com.evrabex.share.quartz.Timer0DianTask;
import com.evrabex.spirit.dao.ITSpiritService;
import com.evrabex.spirit.data.ESpiritStatusType;
import com.evrabex.spirit.data.SpiritTemplet;
import com.evrabex.spirit.data.TSpirit;
import com.evrabex.spirit.data.TSpiritSnap;
import com.evrabex.spirit.entity.Spirit;
import com.evrabex.spirit.notify.AddSpiritNotify;
import com.evrabex.spirit.notify.ConscribeListNotify;
import com.evrabex.spirit.notify.ConscribePartnerNotify;
import com.evrabex.spirit.notify.SpiritAddExpNotify;
import com.evrabex.spirit.notify.SpiritLevelUpNotify;
import com.evrabex.spirit.notify.SpiritPropertyChangeNotify;
import com.evrabex.spirit.notify.SpiritStatusChangeNotify;
import com.evrabex.task.service.TaskService;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide singleton reached through getInstance(). INSTANCE_ID is a static counter for new
 * spirit IDs. TYPE_IS_PLAYER and TYPE_IS_SPIRIT tag the old and new slot fields of status-change
 * replies, and PAGE_CONSCRIBE is the template type value that marks a template as recruitable.
 */
public class SpiritService extends AbstractService<SpiritConfig> {
	/**
	 * 日志
	 */
	private Logger logger = LoggerFactory.getLogger(SpiritService.class);

	/**
	 * 守护灵系统服务
	 */
	private static SpiritService instance = new SpiritService();

	/**
	 * 守护灵ID
	 */
	private static long INSTANCE_ID;

	/**
	 * 征召ID
	 */
	public static int PAGE_CONSCRIBE = 2;

	/**
	 * 玩家temp为1代表为玩家
	 */
	public static int TYPE_IS_PLAYER = 1;

	/**
	 * 玩家temp为2代表为守护灵
	 */
	public static int TYPE_IS_SPIRIT = 2;

	/**
	 * 守护灵升级经验表
	 */
	private HashMap<Integer, Integer> upgradeExpTable;

	/**
	 * 守护灵模板数据结构
	 */
	public HashMap<Integer, SpiritTemplet> spiritModelMap = new HashMap<Integer, SpiritTemplet>();

	/**
	 * 构造函数
	 */
	private SpiritService() {
		super();
		// Other methods cast config back to SpiritConfig to read the template file path, the
		// experience file path and the starting level of new spirits.
		config = new SpiritConfig();
		upgradeExpTable = new HashMap<Integer, Integer>();

		// 每日0点清除数据缓存
		Timer0DianTask.registZeroTimerTaskInStart(Timer0DianTask.NO_PLAYER,
				new ICallbackWithClear0() {
					@Override
					public void callback(Player _player) {
						// This task is registered once, when the singleton is built, under
						// NO_PLAYER. At midnight it clears the shared data cache and then
						// refreshes the dungeon's daily data; it never reads its player argument.
						ClearDataCacheService clrCache = new ClearDataCacheService();
						clrCache.clearDataCache();
						// 统一刷新更新地下城数据
						DungeonService.getInstance().updateDungeonClodDay();
					}
				});
	}

	/**
	 * 单例返回
	 * 
	 * @return
	 */
	public static SpiritService getInstance() {
		return instance;
	}

	/**
	 * 获得当前等级限制开放出战位置
	 * 
	 * @param _player
	 * @param _position
	 * @return
	 */
	public boolean validteLevelLimit(Player _player, int _position) {
		// Only slots 1, 3, 4 and 6 are gated: they need levels 10, 30, 20 and 40. Any other slot
		// passes. For example, a level 25 player may use slot 4 but not slot 3.
		boolean validate = true;
		switch (_position) {
		case 1:
			if (_player.getData().level < 10) {
				validate = false;
			}
			break;
		case 3:
			if (_player.getData().level < 30) {
				validate = false;
			}
			break;
		case 4:
			if (_player.getData().level < 20) {
				validate = false;
			}
			break;
		case 6:
			if (_player.getData().level < 40) {
				validate = false;
			}
			break;
		default:
		}
		return validate;
	}

	/**
	 * 根据玩家等级获得队伍里能有玩家和守护灵的总数
	 * 主角和守护灵的人数和
	 * @param _player
	 * @return
	 */
	public int getSpiritFightMaxNum(Player _player) {
		// Returns the total number of fighters, the player included. Below level 30 it is 3, from
		// level 30 to 49 it is 4, and from level 50 on it is 5. A level 49 player therefore gets
		// 4.
		if (_player.getData().level > 29
				&& _player.getData().level < 50) {
			return 4;
		} else if (_player.getData().level > 49) {
			return 5;
		}
		return 3;
	}

	/**
	 * 守护灵状态的改变情景
	 * 
	 * @param _player
	 * @param _replaceID
	 * @param _status
	 * @param _position
	 * @param _playerID
	 */
	public void changeSpiritStatus(Player _player, long _replaceID, int _status,
			int _position, long _playerID) {
		// res records the unit leaving a slot (old*) and the unit entering it (new*). Fields are
		// filled only on the paths that touch them, so a move into an empty slot leaves old*
		// unset.
		SpiritStatusChangeNotify res = new SpiritStatusChangeNotify();
		ESpiritStatusType statusType = ESpiritStatusType
				.getSpiritStatusTypByValue(_status);
		// Read up front but only consulted when a spirit enters a slot without displacing anyone.
		int fightNum = SpiritService.getInstance().getSpiritFightMaxNum(_player);
		// Any move into battle is first checked against the level gate for the target slot,
		// whether the mover is the player or a spirit.
		if (statusType == ESpiritStatusType.ZHAN_DOU) {
			boolean validate = validteLevelLimit(_player, _position);
			if (!validate) {
				_player.sendMsg(new Warning(Text.BOX_UNOPEN));
				return;
			}
		}

		// 说明是人下场上
		if (_playerID != 0) {
			// 人下场但是人处在回营或者人下场下面
			if (statusType == ESpiritStatusType.UNUSED || _position == 0) {
				// A nonzero _playerID means the player character is the one moving. The player
				// cannot be benched or sent to slot 0, so such requests get a warning and no
				// reply.
				_player.sendMsg(new Warning(Text.PLAYER_MACH_IN_ARRAY));
				return;
			}
			// 遍历找到在对应人上下场的位置的已上场守护灵，修改
			for (Iterator<Long> iterator = _player.getSpiritMap().keySet()
					.iterator(); iterator.hasNext();) {
				// Looks for the fighting spirit that already holds the target slot and moves it
				// into the player's current slot, so the two trade places. The break stops the
				// loop after the first match.
				Long key = (Long) iterator.next();
				Spirit oldSpirit = (Spirit) _player.getSpiritMap().get(key);
				if (oldSpirit.getData().Estatus == ESpiritStatusType.ZHAN_DOU) {
					if (_position == oldSpirit.getData().position) {
						oldSpirit.getData().setSpiritStatus(
								ESpiritStatusType.ZHAN_DOU);
						oldSpirit.getData().position = _player.getData().position;
						oldSpirit.getFightInfo().positionInCamp = _player.getData().position;

						res.oldPosition = _player.getData().position;
						res.oldID = oldSpirit.getData().id;
						res.oldType = TYPE_IS_SPIRIT;
						res.oldStatus = (byte) ESpiritStatusType.ZHAN_DOU.getValue();

						Db.asyncUpdate(oldSpirit.getData(), String
								.valueOf(_player.getData().playerID));
						break;
					}
				}
			}
			// 修改人的位置
			_player.getData().position = _position;
			_player.getFightInfo().positionInCamp = _position;

			// 返回给客户端消息
			res.newType = TYPE_IS_PLAYER;
			// The player is reported as the new occupant of the target slot, always with fighting
			// status.
			res.newPosition = _position;
			res.newID = _playerID;
			res.newStatus = (byte) ESpiritStatusType.ZHAN_DOU.getValue();

			// The player's new position is queued for saving; a displaced spirit was queued inside
			// the loop.
			Db.asyncUpdate(_player.getData(), _player.getData().playerID + "");
		} else {
			if (statusType == ESpiritStatusType.ZHAN_DOU) {
				// 获得替代方
				Spirit spirit = _player.getSpiritMap().get(_replaceID);
				// An unknown spirit ID ends the call silently, with no warning and no reply.
				if (spirit == null) {
					return;
				}
				// 判断该单位有没有在该队伍中
				if (_player.getData().position != _position) {
					// The target slot belongs to some other unit, not the player. isHave records
					// whether a fighting spirit there was swapped out.
					boolean isHave = false;

					// 遍历人穿戴的守护灵，如果该位置已有上场守护灵，将其与替代方交换位置
					for (Iterator<Long> iterator = _player.getSpiritMap()
							.keySet().iterator(); iterator.hasNext();) {
						Long key = (Long) iterator.next();
						Spirit oldSpirit = (Spirit) _player.getSpiritMap()
								.get(key);
						if (oldSpirit.getData().Estatus == ESpiritStatusType.ZHAN_DOU) {
							if (_position == oldSpirit.getData().position) {
								// The displaced spirit takes the incoming spirit's current status
								// and position, so a benched newcomer sends it to the bench at
								// position 0. These reads must come before the newcomer's own
								// fields are overwritten below, or the displaced spirit would copy
								// the new values.
								oldSpirit.getData().setSpiritStatus(
										spirit.getData().Estatus);
								oldSpirit.getData().position = spirit
										.getData().position;
								oldSpirit.getFightInfo().positionInCamp = spirit
										.getData().position;
								res.oldID = oldSpirit.getData().id;
								res.oldStatus = (byte) spirit.getData().Estatus
										.getValue();
								res.oldType = TYPE_IS_SPIRIT;
								res.oldPosition = spirit.getData().position;
								Db.asyncUpdate(oldSpirit.getData(), String
										.valueOf(_player.getData().playerID));
								isHave = true;
								break;
							}
						}
					}

					// 如果没有替代的守护灵，那么判断守护灵站位是否满员,如果超出了，不准上场
					if (!isHave && fightNum <= _player.getFightNum()) {
						// This is reached only when nobody was displaced, so a new fighter would
						// be added. For example, a level 35 player allows 4 fighters; once
						// getFightNum() reports 4, the spirit is refused.
						_player.sendMsg(new Warning(Text.SPIRIT_ARRAY_LIMIT));
						return;
					}

					// 修改守护灵的位置
					Spirit newSpirit = _player.getSpiritMap().get(_replaceID);
					// The same map lookup as above, so this is the spirit already fetched. It
					// takes fighting status and the target slot in both memory and fight info.
					newSpirit.getData().setSpiritStatus(statusType);
					newSpirit.getData().position = _position;
					newSpirit.getFightInfo().positionInCamp = _position;

					res.newType = TYPE_IS_SPIRIT;
					res.newID = _replaceID;
					res.newStatus = (byte) statusType.getValue();
					res.newPosition = _position;
					Db.asyncUpdate(newSpirit.getData(), String
							.valueOf(_player.getData().playerID));

				} else {
					// The target slot is the player's own. A benched spirit cannot swap directly
					// with the player, so it is refused.
					if (spirit.getData().status == ESpiritStatusType.UNUSED
							.getValue()) {
						_player.sendMsg(new Warning(Text.PLAYER_MACH_IN_ARRAY));
						return;
					}
					// 替代方和被替代方转换
					res.oldID = _player.getData().playerID;
					res.oldType = TYPE_IS_PLAYER;
					res.oldStatus = (byte) ESpiritStatusType.ZHAN_DOU.getValue();
					res.oldPosition = spirit.getData().position;

					// The player moves to the spirit's old slot, and the spirit then takes the
					// player's slot. Both records are saved.
					_player.getData().position = spirit.getData().position;
					_player.getFightInfo().positionInCamp = spirit.getData().position;

					spirit.getData().position = _position;
					spirit.getFightInfo().positionInCamp = _position;
					spirit.getData().setSpiritStatus(statusType);

					res.newID = spirit.getData().id;
					res.newType = TYPE_IS_SPIRIT;
					res.newStatus = (byte) ESpiritStatusType.ZHAN_DOU.getValue();
					res.newPosition = _position;
					Db.asyncUpdate(_player.getData(), _player.getData().playerID + "");
					Db.asyncUpdate(spirit.getData(), _player.getData().playerID + "");
				}
			} else if (statusType == ESpiritStatusType.UNUSED) {
				// 获得替代方
				Spirit newSpirit = _player.getSpiritMap().get(_replaceID);
				if (newSpirit == null) {
					return;
				}
				// Benching clears the position in both the stored record and the fight info,
				// because addExp and the virtual-player loader treat position 0 as "not in
				// battle".
				newSpirit.getData().setSpiritStatus(statusType);
				newSpirit.getData().position = 0;
				newSpirit.getFightInfo().positionInCamp = 0;
				Db.asyncUpdate(newSpirit.getData(), String
						.valueOf(_player.getData().playerID));

				res.newID = _replaceID;
				res.newType = TYPE_IS_SPIRIT;
				res.newStatus = (byte) ESpiritStatusType.UNUSED.getValue();
				res.newPosition = 0;
			}
		}
		// Sent on every path that did not return early. If the status matches neither fighting nor
		// unused, and no player ID was given, res goes out with none of its fields set.
		_player.sendMsg(res);
	}

	/**
	 * 初始化玩家独有的守护灵信息入内存
	 * 
	 * @param _player
	 */
	public void initSpiritToPlayer(Player _player) {
		// 查询玩家所有的守护灵信息
		ITSpiritService tSpiritService = (ITSpiritService) BeanFactoryUtil
				.getBean(ITSpiritService.class);
		QueryParamMap qpm = new QueryParamMap();
		qpm.put("playerID", _player.getData().playerID);
		// Loads every stored spirit of this player and wraps each in a Spirit keyed by its record
		// id. No stats are computed here.
		List<TSpirit> list = tSpiritService.getRecords(qpm);
		Spirit spirit;
		HashMap<Long,Spirit> map=new HashMap<Long,Spirit>();
		
		for (TSpirit tSpirit : list) {
			spirit=new Spirit(tSpirit);
			map.put(tSpirit.id, spirit);
		}
		// Replaces the whole map, so any spirits already in memory for this player are dropped.
		_player.setSpiritMap(map);
	}

	/**
	 * 向客户端发送守护灵的属性信息
	 * 
	 * @param _player
	 */
	public void sendSpiritToClient(Player _player) {

	}

	/**
	 * 守护灵增加经验 /其他模块要加经验的接口
	 * 
	 * @param _player
	 * @param exp
	 *            守护灵等级达到主角等级后，超出的经验值设置成等级经验-1（防溢出）
	 */

	public void addExp(Player _player, int exp) {
		// 没有守护灵或者exp<=0时不处理
		if (_player.getSpiritMap().size() == 0 || exp <= 0)
			return;
		// Only spirits in a battle slot (positionInCamp not 0) and below the player's level
		// receive the full amount. Each spirit gets its own level-up loop and its own
		// notifications.
		for (Spirit spirit : _player.getSpiritMap().values()) {
			if (spirit == null || spirit.getFightInfo().positionInCamp == 0) // 只给上阵的守护灵加经验
				continue;
			else if (spirit.getData().level < _player.getData().level) {
				int levelUpExp = 0;// 等级阈值

				SpiritAddExpNotify notify = new SpiritAddExpNotify();
				notify.addExp = exp;
				notify.spiritID = spirit.getData().id;
				// 寻找当前下一等级经验
				levelUpExp = upgradeExpTable.get(spirit.getData().level)
						.intValue();

				// Every level reached must have an entry in upgradeExpTable, which maps a level to
				// the experience needed to leave it.
				spirit.getData().exp += exp; // 灵 先增加经验
				boolean levelUp = false;
				// For example, a level 5 spirit with 0 exp, owned by a level 7 player, gains 320
				// exp, where level 5 needs 100 and level 6 needs 150. It reaches level 6 with 220
				// exp, then level 7 with 70. The loop stops there if 70 is below level 7's
				// threshold.
				while (spirit.getData().exp >= levelUpExp) {// 升级触发
					if (spirit.getData().level >= _player.getData().level) { // 等于也不让升

						// For example, with the player at level 6, the same spirit gaining 400 exp
						// reaches level 6 with 300. That is at the cap and 300 is at least 150, so
						// exp is set to 149 instead of levelling further.
						spirit.getData().exp = levelUpExp - 1; // 达到主角等级时，
																// 经验停在阈值以下
						break;
					}
					spirit.getData().exp -= levelUpExp;
					spirit.getData().level++;
					levelUp = true;
					levelUpExp = upgradeExpTable.get(spirit.getData().level).intValue();
				}

				// The record is saved once, after all level changes, rather than on each step.
				updateSpirit(_player, spirit); // 数据库修改

				if (levelUp) {
					// 发送升级通知
					SpiritLevelUpNotify notifyLevelUp = new SpiritLevelUpNotify();
					notifyLevelUp.level = spirit.getData().level;
					notifyLevelUp.spiritId = spirit.getData().id;
					_player.sendMsg(notifyLevelUp);// 升级通知
					// Stats depend on level, so they are rebuilt and sent only when at least one
					// level was gained.
					refreshProperty(spirit, _player, true);
				}
				// nextExp is read after levelling, so it is the threshold of the final level, not
				// the starting one.
				notify.nextExp = upgradeExpTable.get(spirit.getData().level).intValue(); // 下一级需要经验
				notify.nowExp = spirit.getData().exp; // 当前经验		
				_player.sendMsg(notify); // 经验变化通知
			}
		}
	}

	/**
	 * 修改守护灵
	 * 
	 * @param _spirit
	 */
	public void updateSpirit(Player _player, Spirit _spirt) {
		// Queues a save of the spirit's record under the owning player's ID; nothing is sent to
		// the client.
		Db.asyncUpdate(_spirt.getData(), _player.getData().playerID + "");
	}

	/**
	 * 添加守护灵
	 * 
	 * @param _player
	 * @param type
	 * @param _templetID
	 */
	public TSpirit createSpirit(Player _player, ESpiritStatusType type,
			int _templetID) {
		// 初始化出一个数据结构对象
		TSpirit TSpiritData = new TSpirit();
		// The ID is taken from the synchronized counter that initSpiritID seeded.
		TSpiritData.id = getSpiritID();
		TSpiritData.abilityToFight = 0;
		TSpiritData.playerID = _player.getData().playerID;
		TSpiritData.Estatus = type;
		// Every new spirit starts at the configured level, whatever its template.
		TSpiritData.level = ((SpiritConfig) config).give_one_spirit_level;
		TSpiritData.name = Text.SPIRIT_NAME;
		TSpiritData.position = 0;
		TSpiritData.templetID = _templetID;
		// The record ends with setSpiritStatus(UNUSED) and position 0, so a new spirit starts on
		// the bench.
		TSpiritData.setSpiritStatus(ESpiritStatusType.UNUSED);

		Spirit spirit = new Spirit(TSpiritData);
		// Stats are computed before the spirit joins the map, so the reply below can include them;
		// no property message is sent here.
		refreshProperty(spirit, _player, false);

		// 更新内存
		_player.getSpiritMap().put(spirit.getData().id, spirit);

		// 将信息存入数据库
		Db.asyncInsert(TSpiritData, _player.getData().playerID + "");

		// 给前端发送
		AddSpiritNotify ret = new AddSpiritNotify();
		// fightingCapacity is sent as 0 instead of being computed by calPlayerAbilityToFight.
		ret.spiritSnap = spirit.getSnap(_player);
		ret.properties = spirit.properties;
		ret.fightingCapacity = 0;
		_player.sendMsg(ret);
		// Lets task progress react to obtaining this template.
		TaskService.getInstance().refreshGetPartnerTask(_player, _templetID);
		return TSpiritData;
	}

	/**
	 * 查询守护灵
	 * 
	 * @param _playerID
	 */
	public List<TSpirit> selectSpirit(long _playerID) {
		// Reads straight from the database, bypassing the player's in-memory map.
		ITSpiritService tSpiritService = (ITSpiritService) BeanFactoryUtil
				.getBean(ITSpiritService.class);
		QueryParamMap qpm = new QueryParamMap();
		qpm.put("playerID", _playerID);
		List<TSpirit> list = tSpiritService.getRecords(qpm);
		return list;
	}

	/**
	 * 删除守护灵
	 * 
	 * @param _playerID
	 * @param _spiritTempletID
	 */
	public void deleteSpirit(long _playerID, int _spiritTempletID) {
		ITSpiritService tSpiritService = (ITSpiritService) BeanFactoryUtil
				.getBean(ITSpiritService.class);
		QueryParamMap qpm = new QueryParamMap();
		qpm.put("playerID", _playerID);
		qpm.put("templetID", _spiritTempletID);
		// Removes every stored spirit of that template for the player. Only the database rows
		// change; an in-memory map that already holds the spirit keeps it.
		tSpiritService.delete(qpm);
	}

	/**
	 * 清除玩家ID成功后的事件
	 */
	@Override
	protected void deleteRole(long _roleID) {
	}

	/**
	 * 将得到守护灵模板返回
	 * 
	 * @param _teampletID
	 * @return
	 */
	public SpiritTemplet getSpiritModel(int _teampletID) {
		// Returns null for a templetID that was not loaded by loadSpiritModelMap.
		return spiritModelMap.get(_teampletID);
	}

	/**
	 * 守护灵登录
	 */
	@Override
	protected boolean login(IPlayer p) {
		Player _player = (Player) p;
		// Login only loads stored spirits into memory; their stats are not computed at this step.
		initSpiritToPlayer(_player);
		return false;
	}
	
	/**
	 * 初始化虚拟玩家的守护灵
	 */
	public void initSpiritToVirtualPlayer(VirtualPlayer _virtualPlayer) {
		ITSpiritService tSpiritService = (ITSpiritService) BeanFactoryUtil
				.getBean(ITSpiritService.class);
		QueryParamMap qpm = new QueryParamMap();
		// Unlike the other queries, this one passes the player ID as a String.
		qpm.put("playerID", _virtualPlayer.getData().playerID + "");
		List<TSpirit> list = tSpiritService.getRecords(qpm);
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			TSpirit tSpiritData = list.get(i);
			// Only spirits holding a battle slot are loaded for a virtual player; benched ones are
			// skipped.
			if (tSpiritData.position > 0) {
				Spirit spirit = new Spirit(tSpiritData);
				refreshProperty(spirit, _virtualPlayer, false);
				_virtualPlayer.getSpiritMap().put(spirit.getData().id, spirit);
			}
		}

		/**
		 * 初始化守护灵装备
		 */
		if (_virtualPlayer.getSpiritMap() != null
				&& _virtualPlayer.getSpiritMap().size() != 0) {
			try {
				QueryParamMap qps = new QueryParamMap();
				qps.put("playerID", _virtualPlayer.getData().playerID);
				// The grid query is keyed by the player ID and by the spice value TPlayerGrid
				// derives from that ID.
				qps.put("spice", TPlayerGrid.getSpice(_virtualPlayer
						.getData().playerID));

				ITPlayerGridService playerGridService = Db
						.getServiceInterface(ITPlayerGridService.class);
				List<TPlayerGrid> playerGridList = playerGridService
						.getRecords(qps);

				/**
				 * 是不是有空格子的情况还需要考虑(有可能是非法加载)
				 */
				
				for (TPlayerGrid playerGrid : playerGridList) {
					// 这个格子中对应的数据库物品id
					int goodsId = playerGrid.goodsId;
					// A grid row whose goodsId has no entry in the goods dictionary is queued for
					// deletion and skipped.
					TGoods goods = null;
					// 获取对应的物品填充数据
					goods = GoodsService.getInstance().getGoodsDataDict().get(goodsId);
					// 对空格子的处理
					if (goods == null) {
						// 遗留的非法空格子数据清空
						Db.asyncDelete(playerGrid, _virtualPlayer
								.getData().playerID + "");
						continue;
					}

					Goods vgoods = null;
					vgoods = Goods.getTypeGoods(goods, playerGrid);
					vgoods.getPlayerGrid().slotNum = playerGrid.slotNum;
					vgoods.getPlayerGrid().setLocationType(
							playerGrid.locationType);
					vgoods.getPlayerGrid().goodsCount = playerGrid.goodsCount;

					// Items are fitted only when the grid row is of spirit location type and its
					// spiritID matches a spirit loaded above. Rows for benched spirits therefore
					// add nothing.
					if (playerGrid.locationType == ELocationType.SPIRIT && _virtualPlayer.getSpiritMap().get(playerGrid.spiritID)!=null) {
							((Spirit)_virtualPlayer.getSpiritMap().get(playerGrid.spiritID)).getEquipSlots().initEquipSlots(vgoods);
					}
				}

				// Stats were first computed without equipment. This second pass adds the bonuses
				// of the items just fitted.
				for (Spirit aSpirit : _virtualPlayer.getSpiritMap().values())
					getInstance().refreshProperty(aSpirit, _virtualPlayer, false);

			} catch (Exception e) {
				LogServer.error(SpiritService.class, e);
			}
		}
	}

	/**
	 * 将玩家之前拥有装备的守护灵给予玩家
	 * 
	 * @param _player
	 */
	public void levelUpGainSpirit(Player _player) {
	}

	/**
	 * GM后台查询某个角色所拥有的守护灵
	 *
	 * @param _playerID
	 *            GM填入的玩家ID
	 * @return
	 */
	public List<TSpiritSnap> gmSerachSpirit(long _playerID) {
		// 初始化守护灵适配器
		ITSpiritService tSpiritService = (ITSpiritService) BeanFactoryUtil
				.getBean(ITSpiritService.class);
		QueryParamMap qpm = new QueryParamMap();
		qpm.put("playerID", _playerID);
		List<TSpirit> list = tSpiritService.getRecords(qpm);

		List<TSpiritSnap> snapList = new ArrayList<TSpiritSnap>();
		PlayerService.getInstance().getPlayerData(_playerID);
		if (list != null && list.size() >= 1) {
			for (int i = 0; i < list.size(); i++) {
				TSpirit tSpiritDate = list.get(i);
				// 这步初始化很重要，为了获得快照
				Spirit spirit = new Spirit(tSpiritDate);
				// The snapshot is built with a null player, because the GM view may have no online
				// player.
				TSpiritSnap snap = spirit.getSnap(null);
				snapList.add(snap);
			}
			return snapList;
		} else {
			// Returns null rather than an empty list when the player has no spirits.
			return null;
		}
	}

	/**
	 * GM后台删除某个编号的守护灵
	 * 
	 * @param _spirtID
	 * @return 是否找到并删除
	 */
	public boolean gmDeleteSpirit(long _spirtID) {

		// 初始化守护灵适配器
		ITSpiritService tSpiritService = (ITSpiritService) BeanFactoryUtil
				.getBean(ITSpiritService.class);

		QueryParamMap qpm = new QueryParamMap();
		// The lookup is by spirit id alone. The first match is queued for deletion under its
		// owner's ID; an in-memory copy for an online owner is not touched.
		qpm.put("id", _spirtID);
		List<TSpirit> list = tSpiritService.getRecords(qpm);

		if (list.size() > 0) {
			Db.asyncDelete(list.get(0), list.get(0).playerID + "");
			return true;
		}
		return false;
	}

	/**
	 * 守护灵登出
	 */
	@Override
	protected boolean logout(IPlayer p) {
		try {
			Player _player = (Player) p;
		} catch (Exception e) {
			LogServer.error(SpiritService.class, e);
		}
		return true;
	}

	/**
	 * 启动守护灵系统
	 */
	@Override
	public void start() {
		// 初始化守护灵ID
		initSpiritID();
		// 初始化守护灵模板数据结构
		loadSpiritModelMap();
		// 初始化守护灵升级配置文件
		loadUpgradeExpData();

	}

	/**
	 * 获得当前守护灵ID的最大值
	 */
	private void initSpiritID() {
		try {
			ITSpiritService spiritAdapter = (ITSpiritService) BeanFactoryUtil
					.getBean(ITSpiritService.class);
			Object value = spiritAdapter.loadMaxPrimaryKey();
			if (value == null) {
				// With no stored spirits, IDs start at SERVER_ID × 10^15 + 1,000,000,001. For
				// SERVER_ID 3 that gives 3,000,001,000,000,001, which keeps each server's IDs in
				// their own range.
				INSTANCE_ID = (long) (GameServerConfig.SERVER_ID
						* Math.pow(10, 15) + 1000000000 + 1);
			} else if (value instanceof Number) {
				INSTANCE_ID = ((Number) value).longValue();
				if (0 == INSTANCE_ID) {
					INSTANCE_ID = (long) (GameServerConfig.SERVER_ID
							* Math.pow(10, 15) + 1000000000 + 1);
				} else {
					// Otherwise the next ID is one past the largest stored key. If loading throws,
					// the counter stays at its default of 0.
					INSTANCE_ID++;
				}
			}
		} catch (Exception e) {
			LogServer.error(SpiritService.class, e);
		}
	}

	/**
	 * 获得新守护灵的ID
	 * 
	 * @return
	 */
	public synchronized long getSpiritID() {
		// Returns the current value and then advances it; synchronized so that concurrent
		// creations never get the same ID.
		return INSTANCE_ID++;
	}

	/**
	 * 获得升级数据
	 * 
	 * @param _level
	 * 
	 */
	public int getSpiritLevelUpExp(int _level) {
		// Expects a level present in the loaded table.
		return upgradeExpTable.get(_level).intValue();
	}

	/**
	 * <pre>
	 * 加载模板信息
	 * </pre>
	 * 
	 */
	private void loadSpiritModelMap() {
		try {
			List<SpiritTemplet> templetList = null;
			// The last four characters of the configured path (for example ".xls") are passed to
			// the loader as the file type.
			templetList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL	+ ((SpiritConfig) config).spirit_templet_config),((SpiritConfig) config).spirit_templet_config.substring(((SpiritConfig) config).spirit_templet_config.length() - 4),null, 1, 1, 2, SpiritTemplet.class);

			if (templetList != null && templetList.size() > 0) {
				for (SpiritTemplet data : templetList) {
					if (data != null) {
						// The snapshot is prepared once at load time; the recruit list later sends
						// model.getSnap() for each offered template.
						data.initSnap();
						// A repeated templetID overwrites the earlier row. Any exception is only
						// logged, which leaves the map as filled so far.
						spiritModelMap.put(data.templetID, data);
					}
				}
			}
		} catch (Exception e) {
			logger.error(SpiritService.class.getSimpleName(), e);
		}
	}

	/**
	 * <pre>
	 * 加载升级数据
	 * </pre>
	 * 
	 */
	private void loadUpgradeExpData() {
		try {
			List<UpgradeData> upgradeDataList = null;
			// Rows are read from the sheet named "partner".
			upgradeDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL
					+ ((SpiritConfig) config).upgrade_exp_config_file_path),((SpiritConfig) config).upgrade_exp_config_file_path.substring(((SpiritConfig) config).upgrade_exp_config_file_path.length() - 4),	"partner", 1, 1, 2, UpgradeData.class);

			if (upgradeDataList != null && upgradeDataList.size() > 0) {
				for (UpgradeData upgradeData : upgradeDataList) {
					// For a repeated level the first row wins, and the later one is only logged.
					if (!upgradeExpTable.containsKey(upgradeData.level)) {
						upgradeExpTable.put(upgradeData.level,
								upgradeData.exp);
					} else {
						LogServer
								.info(PlayerService.class, "升级经验配置数据中存在相同的等级信息");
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
	 * 向客户端发送征召人员列表
	 * 
	 * @param _player
	 */
	public void sendConscribeListToClient(Player _player) {
		ConscribeListNotify conscribeListNotify = new ConscribeListNotify();
		for (SpiritTemplet model : spiritModelMap.values()) {
			boolean isHave = false;

			// 用来界定可以征召哪些等级的头像出来共玩家选择
			if (_player.getData().honor >= model.visibleWantHonor
					&& _player.getData().level >= model.visibleWantLevel) {
				// A template is offered only if its type is PAGE_CONSCRIBE, the player meets its
				// visible honor and level limits, and it is not already owned.
				if (model.type == SpiritService.PAGE_CONSCRIBE) {
					// 判断打破征召人员页面显示与否的要求任务id
					if (model.wantTaskID != 0) {
						// A nonzero wantTaskID also requires that task to be completed. These are
						// the same checks isConscribable applies when recruiting.
						if (!TaskService.getInstance().getTaskCompleteStatus(
								_player, model.wantTaskID)) {
							continue;
						}
					}
					// 检测重复性
					for (Spirit spirit : _player.getSpiritMap().values()) {
						// Ownership is judged by templetID, so at most one spirit per template is
						// offered.
						if (spirit.getData().templetID == model.templetID) {
							isHave = true;
							break;
						}
					}
					// 通知客服端
					if (!isHave) {
						conscribeListNotify.list.add(model.getSnap());
					}
				}
			}
		}
		_player.sendMsg(conscribeListNotify);
		// The rank is recalculated after the list is sent.
		RankService.getInstance().changeRank(_player);
	}

	/**
	 * <pre>
	 * 征召伙伴
	 * </pre>
	 * 
	 * @param _player
	 * @param _teampletID
	 */
	public void conscribePartner(Player _player, int _teampletID) {
		// A null model, for an unknown ID, is rejected inside isConscribable, which also re-checks
		// the visibility rules on the server side.
		SpiritTemplet model = spiritModelMap.get(_teampletID);
		if (!isConscribable(_player, model)) {
			return;
		}
		// money and bigMoney are both charged below. Honor is only compared against model.honor
		// and is never deducted.
		if (model.money > _player.getData().money) {
			_player.sendMsg(new Warning(Text.NOT_ENOUCH_MONEY));
			return;
		}
		if (_player.getData().gold < model.bigMoney) {
			_player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
			return;
		}
		if (_player.getData().honor < model.honor) {
			_player.sendMsg(new Warning(Text.HONOR_NOT_ENOUGH));
			return;
		}

		// Owning any spirit with this template blocks a second recruit.
		for (Map.Entry<Long, Spirit> spiritEntry : _player.getSpiritMap().entrySet()) {
			if (spiritEntry.getValue().getData().templetID == _teampletID) {
				_player.sendMsg(new Warning(Text.HAVE_PARNER));
				return;
			}
		}
		// 调用createSpirit(Player _player, ESpiritStatusType
		// type,int _templetID)方法
		createSpirit(_player, ESpiritStatusType.ZHAN_DOU, _teampletID);
		// The spirit is created and announced before any currency is taken, and the gold charge is
		// applied before the money charge.
		_player.sendMsg(new ConscribePartnerNotify(_teampletID));
		PlayerService.getInstance().addGold(_player, -model.bigMoney,
				ECurrencyChange.GOLD_SPIRIT);
		PlayerService.getInstance().addMoney(_player, -model.money,
				ECurrencyChange.GOLD_SPIRIT);
		// The log reads the balances after both deductions. For example, 500 money and 100 gold,
		// with a price of 200 money and 30 gold, log balances of 70 gold and 300 money.
		LogPartnerService.getInstance().conscribePartner(_player, _teampletID,
				model.bigMoney, model.money, _player.getData().gold,
				_player.getData().money);
	}

	/**
	 * 判断模板是否在玩家可征召范围内
	 * 
	 * @param _player
	 * @param _model
	 * @return
	 */
	private boolean isConscribable(Player _player, SpiritTemplet _model) {
		// A missing template or one of another type is never recruitable.
		if (_model == null || _model.type != SpiritService.PAGE_CONSCRIBE) {
			return false;
		}
		if (_player.getData().honor < _model.visibleWantHonor
				|| _player.getData().level < _model.visibleWantLevel) {
			return false;
		}
		if (_model.wantTaskID != 0
				&& !TaskService.getInstance().getTaskCompleteStatus(_player,
						_model.wantTaskID)) {
			return false;
		}
		return true;
	}

	/**
	 * 创建全新的角色时的事件
	 * 
	 * @param _roleID
	 */
	@Override
	protected void createRole(long _roleID) {

	}

	/**
	 * 重新计算服务器端属性值并且向客户端发送属性同步
	 * 
	 * @param _player
	 */
	public void refreshProperty(Spirit _spirit, Fighter _player,boolean _isSendMessage) {
		// Base stats are rebuilt from scratch: each stat is grow × level + base value. For
		// example, a physicsAttackGrow of 3 at level 10 with physicsAttack 20 gives 50. Equipment
		// bonuses are then added on top.
		_spirit.getPropertiesBase().clear();
		// 各属性 = 成长值 × 等级 + 基础值
		// 物理攻击
		_spirit.getPropertiesBase().change(
				EFightProperty.PHYSICS_ATTACK,
				_spirit.model.physicsAttackGrow * _spirit.getData().level
						+ _spirit.model.physicsAttack);

		// 物理防御力
		_spirit.getPropertiesBase().change(
				EFightProperty.PHYSICS_DEFENSE,
				_spirit.model.physicsDefenseGrow * _spirit.getData().level
						+ _spirit.model.physicsDefense);
	
		// 魔法攻击
		_spirit.getPropertiesBase().change(
				EFightProperty.MAGIC_ATTACK,
				_spirit.model.magicAttackGrow * _spirit.getData().level
						+ _spirit.model.magicAttack);

		// 魔法防御
		_spirit.getPropertiesBase().change(
				EFightProperty.MAGIC_DEFENSE,
				_spirit.model.magicDefenseGrow * _spirit.getData().level
						+ _spirit.model.magicDefense);

		// 闪避率
		_spirit.getPropertiesBase().change(
				EFightProperty.DODGE_LVL,
				_spirit.model.dodgeGrow * _spirit.getData().level
						+ _spirit.model.dodge);

		
		// 暴击率
		_spirit.getPropertiesBase().change(
				EFightProperty.CRITICAL_LVL,
				_spirit.model.critGrow * _spirit.getData().level
						+ _spirit.model.crit);

		// 最大生命值
		_spirit.getPropertiesBase().change(
				EFightProperty.HP_MAX,
				_spirit.model.hpGrow * _spirit.getData().level
						+ _spirit.model.hp);
		// 命中率
		_spirit.getPropertiesBase().change(
				EFightProperty.HIT_LVL,
				_spirit.model.hitGrow * _spirit.getData().level
						+ _spirit.model.hit);

		// 攻击速度
		_spirit.getPropertiesBase().change(
				EFightProperty.ATTACK_SPEED,
				_spirit.model.speedGrow * _spirit.getData().level
						+ _spirit.model.speed);

		// Empty equipment slots are null and skipped. Each item adds its level properties and, if
		// present, its random magic properties.
		Equip[] equipmentList = _spirit.getEquipSlots()
				.getAllEquip();
		for (Equip equipment : equipmentList) {
			if (equipment != null) {
				for (EquipFightPropertyValue proValue : equipment
						.getLevelPropertyArr()) {
					_spirit.getPropertiesBase().change(proValue.property,
							proValue.propertyValue);
				}
				if (equipment.getEquipDynamicProperty() != null) {
					for (TMagicProperty magicPro : equipment
							.getEquipDynamicProperty().magicProperties) {
						_spirit.getPropertiesBase().change(magicPro.property,
								magicPro.propertyValue);
					}
				}

			}
		}

		// The combined base values are copied into the live properties that snapshots and replies
		// read.
		_spirit.properties.set(_spirit.getPropertiesBase(), false);

		// Messages and rank updates happen only when the fighter is a Player. The message is sent
		// only when requested, but the rank is recalculated for every Player whether or not a
		// message is sent.
		if (_isSendMessage && _player instanceof Player) {
			Player pLayer=(Player)_player;
			SpiritPropertyChangeNotify notify = new SpiritPropertyChangeNotify(
					_spirit.getData().id, _spirit.getPropertiesBase(),
					calPlayerAbilityToFight(_spirit));
			pLayer.sendMsg(notify);
		}

		//如果是玩家，重新计算排行
		if(_player instanceof Player)
			RankService.getInstance().changeRank((Player)_player);

	}

	/**
	 * 战斗力计算公式 ***区分玩家与伙伴***
	 * 
	 * @param _spirit
	 * @return
	 */
	public int calPlayerAbilityToFight(Spirit _spirit) {

		// All inputs come from the base properties, so a refreshProperty call must come first for
		// the score to reflect the current level and equipment.
		int physicAttack = _spirit.getPropertiesBase().getValue(
				EFightProperty.PHYSICS_ATTACK);
		int magicAttack = _spirit.getPropertiesBase().getValue(
				EFightProperty.MAGIC_ATTACK);

		int physicDefense = _spirit.getPropertiesBase().getValue(
				EFightProperty.PHYSICS_DEFENSE);

		int magicDefense = _spirit.getPropertiesBase().getValue(
				EFightProperty.MAGIC_DEFENSE);

		int maxHp = _spirit.getPropertiesBase().getValue(EFightProperty.HP_MAX);
		int baoJi = _spirit.getPropertiesBase().getValue(
				EFightProperty.CRITICAL_LVL);

		int mingZhong = _spirit.getPropertiesBase().getValue(
				EFightProperty.HIT_LVL);
		int shanBi = _spirit.getPropertiesBase().getValue(
				EFightProperty.DODGE_LVL);
		int sudu = _spirit.getPropertiesBase().getValue(
				EFightProperty.ATTACK_SPEED);

		// The score is a weighted sum truncated to an int. For example, 1000 max HP, 100 physical
		// attack and level 10, with everything else 0, gives 500 + 113 + 500 = 1113.
		return (int) (((0.5) * maxHp) + (1.13) * physicAttack
				+ (1.13) * magicAttack + (1.34) * physicDefense
				+ (1.34) * magicDefense + (0.91) * mingZhong
				+ (1.14) * shanBi + (5) * baoJi + sudu + _spirit
				.getData().level * 50);
	}
}
