/*
 * Runs a tower-climbing and tian shu feature for each player. start() seeds three record-key
 * counters and loads every static table from one spreadsheet into shared static maps. login()
 * rebuilds a player's towers, books and lit slots from three record queries and attaches them to
 * getSysTs(). challenge() starts a battle, and on a win scenePassCallback() advances the floor or
 * the tower, pays prizes and may open a new book. lightProperty() spends an element value to light
 * a book slot, and a midnight callback resets the gather counters on passed towers.
 */
package com.evrabex.tianshu.service;

import com.elvenia.CIO;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.battle.BattleService;
import com.evrabex.battle.entity.EndBattle;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.battle.notify.FightEndNotify;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.service.LogTowerService;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.RandomBuilder;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.share.quartz.ICallbackWithClear0;
import com.evrabex.share.quartz.Timer0DianTask;
import com.evrabex.tianshu.dao.ITTianShuService;
import com.evrabex.tianshu.dao.ITTianShuSlotNumService;
import com.evrabex.tianshu.dao.ITTowerService;
import com.evrabex.tianshu.data.EWuXingType;
import com.evrabex.tianshu.data.GatherData;
import com.evrabex.tianshu.data.PassPrizeData;
import com.evrabex.tianshu.data.PrizeData;
import com.evrabex.tianshu.data.SlotNumSnap;
import com.evrabex.tianshu.data.TTianShu;
import com.evrabex.tianshu.data.TTianShuSlotNum;
import com.evrabex.tianshu.data.TTower;
import com.evrabex.tianshu.data.TianShuData;
import com.evrabex.tianshu.data.TianShuPageData;
import com.evrabex.tianshu.data.TianShuSnap;
import com.evrabex.tianshu.data.TowerData;
import com.evrabex.tianshu.data.TowerDetailData;
import com.evrabex.tianshu.data.TowerSnap;
import com.evrabex.tianshu.model.SysArea;
import com.evrabex.tianshu.model.SysTianShu;
import com.evrabex.tianshu.model.SysTower;
import com.evrabex.tianshu.notify.AreaListNotify;
import com.evrabex.tianshu.notify.AreaNotify;
import com.evrabex.tianshu.notify.FloorInfoNotify;
import com.evrabex.tianshu.notify.FloorPassNotify;
import com.evrabex.tianshu.notify.GatherPrizeNotify;
import com.evrabex.tianshu.notify.PageOpenNotify;
import com.evrabex.tianshu.notify.PropertyLightedNotify;
import com.evrabex.tianshu.notify.TianShuListNotify;
import com.evrabex.tianshu.notify.TianShuNotify;
import com.evrabex.tianshu.notify.TianShuOpenNotify;
import com.evrabex.tianshu.notify.TowerPassNotify;
import com.evrabex.tianshu.notify.WuXingValueChangeNotify;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;
import com.evrabex.vip.service.VipService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Created eagerly as a single instance. The static tables are shared by every player, while each
 * player's progress lives in that player's getSysTs() object.
 */
public class TianShuService extends AbstractService<TianShuConfig> {
	private static TianShuService instance = new TianShuService();

	/**
	 * Rebuilds the player's state from tower, book and slot records, then sends the area list and
	 * registers a midnight reset for this login. Any exception is logged and true is still
	 * returned, so login goes ahead even if the state is only partly built.
	 */
	protected boolean login(IPlayer iPlayer) {
		try {
			Player player = (Player) iPlayer;
			QueryParamMap map = new QueryParamMap();
			map.put("playerID", player.getData().playerID);
			ITTowerService towerService = (ITTowerService) Db.getServiceInterface(ITTowerService.class);
			List<TTower> towerList = towerService.getRecords(map);
			// The passed-tower map is created here when missing, because the loop below and
			// sendAreaListNotify both read it without a null check.
			if (player.getSysTs().getPassedTower() == null) {
				player.getSysTs().setPassedTower(new HashMap<Integer, SysTower>());
			}
			SysTower st = null;
			SysTower nextSt = null;
			// Each tower record is joined with its config row into a SysTower. A passed tower is
			// stored by towerId. An unpassed one becomes the current tower and sets the current
			// area, so if several unpassed records exist, the last one iterated wins.
			for (TTower t : towerList) {
				st = new SysTower(towerMap.get(t.towerId), t);
				st.setSysArea(tower2AreaMap.get(t.towerId));
				// The successor is built from the config row's nextTowerId and has no record. When
				// that id has no config row, getTowerData() comes back null and the successor is
				// set to null.
				nextSt = new SysTower(towerMap.get(towerMap.get(st.getTowerId()).nextTowerId), null);
				nextSt.setSysArea(tower2AreaMap.get(towerMap.get(st.getTowerId()).nextTowerId));
				st.setNextTower(nextSt.getTowerData() == null ? null : nextSt);
				if (st.isPassed()) {
					player.getSysTs().getPassedTower().put(t.towerId, st);
				} else {
					player.getSysTs().setCurrentTower(st);
					player.getSysTs().setCurrentArea(st.getSysArea());
				}
			}
			// The same query map is reused, so it is cleared and only the playerID filter applies
			// to the next query.
			map.clear();
			// 天书
			map.put("playerID", player.getData().playerID);
			ITTianShuService tianShuService = (ITTianShuService) Db.getServiceInterface(ITTianShuService.class);
			List<TTianShu> tianShuList = tianShuService.getRecords(map);
			// 孔槽
			map.clear();
			map.put("playerID", player.getData().playerID);
			ITTianShuSlotNumService tianShuSlotNumService = (ITTianShuSlotNumService) Db.getServiceInterface(ITTianShuSlotNumService.class);
			List<TTianShuSlotNum> tianShuSlotNumList = tianShuSlotNumService.getRecords(map);
			Map<Integer, SysTianShu> ttMap = new HashMap<Integer, SysTianShu>();
			// Books are keyed by tianShuType. A second record of the same type replaces the first.
			for (TTianShu t : tianShuList) {
				Map<Integer, TTianShuSlotNum> slotNumMap = new HashMap<Integer, TTianShuSlotNum>();
				SysTianShu ss = new SysTianShu(t);
				ss.setTianShu(t);
				ttMap.put(t.tianShuType, ss);
			}
			player.getSysTs().setOpenTianShuList(ttMap);
			// These five maps (page to slotNum to record) are attached to their books before they
			// are filled. The loop below therefore fills each book's own map through the shared
			// reference. Slots whose element has no opened book are still collected, but into a
			// map that nothing holds.
			Map<Integer, Map<Integer, TTianShuSlotNum>> huom = new HashMap<Integer, Map<Integer, TTianShuSlotNum>>();
			Map<Integer, Map<Integer, TTianShuSlotNum>> shuim = new HashMap<Integer, Map<Integer, TTianShuSlotNum>>();
			Map<Integer, Map<Integer, TTianShuSlotNum>> fengm = new HashMap<Integer, Map<Integer, TTianShuSlotNum>>();
			Map<Integer, Map<Integer, TTianShuSlotNum>> leim = new HashMap<Integer, Map<Integer, TTianShuSlotNum>>();
			Map<Integer, Map<Integer, TTianShuSlotNum>> tum = new HashMap<Integer, Map<Integer, TTianShuSlotNum>>();

			SysTianShu huoTianShu = ttMap.get(EWuXingType.HUO.getValue());
			SysTianShu shuiTianShu = ttMap.get(EWuXingType.SHUI.getValue());
			SysTianShu fengTianShu = ttMap.get(EWuXingType.FENG.getValue());
			SysTianShu leiTianShu = ttMap.get(EWuXingType.LEI.getValue());
			SysTianShu diTianShu = ttMap.get(EWuXingType.TU.getValue());

			if (huoTianShu != null) {
				huoTianShu.setTianShuSlotNumMap(huom);
			}
			if (shuiTianShu != null) {
				shuiTianShu.setTianShuSlotNumMap(shuim);
			}
			if (fengTianShu != null) {
				fengTianShu.setTianShuSlotNumMap(fengm);
			}
			if (leiTianShu != null) {
				leiTianShu.setTianShuSlotNumMap(leim);
			}
			if (diTianShu != null) {
				diTianShu.setTianShuSlotNumMap(tum);
			}

			// Each slot record is routed by its tianShuType. A record whose type matches none of
			// the five elements is skipped.
			for (TTianShuSlotNum tg : tianShuSlotNumList) {
				if (tg.tianShuType == EWuXingType.HUO.getValue()) {
					if (huom.get(tg.page) == null) {
						huom.put(tg.page, new HashMap<Integer, TTianShuSlotNum>());
					}
					huom.get(tg.page).put(tg.slotNum, tg);
				} else if (tg.tianShuType == EWuXingType.SHUI.getValue()) {
					if (shuim.get(tg.page) == null) {
						shuim.put(tg.page, new HashMap<Integer, TTianShuSlotNum>());
					}
					shuim.get(tg.page).put(tg.slotNum, tg);
				} else if (tg.tianShuType == EWuXingType.FENG.getValue()) {
					if (fengm.get(tg.page) == null) {
						fengm.put(tg.page, new HashMap<Integer, TTianShuSlotNum>());
					}
					fengm.get(tg.page).put(tg.slotNum, tg);
				} else if (tg.tianShuType == EWuXingType.LEI.getValue()) {
					if (leim.get(tg.page) == null) {
						leim.put(tg.page, new HashMap<Integer, TTianShuSlotNum>());
					}
					leim.get(tg.page).put(tg.slotNum, tg);
				} else if (tg.tianShuType == EWuXingType.TU.getValue()) {
					if (tum.get(tg.page) == null) {
						tum.put(tg.page, new HashMap<Integer, TTianShuSlotNum>());
					}
					tum.get(tg.page).put(tg.slotNum, tg);
				}
			}
			// Sent only after the towers are rebuilt, because it reads the current tower, the
			// current area and the passed-tower map.
			sendAreaListNotify(player);
			// Registered on every login. At midnight it zeroes both gather counters on each passed
			// tower and persists each one, the same as the callback registered in start().
			Timer0DianTask.registResetTimerTaskInLogin(player, new ICallbackWithClear0() {// 登陆零点清除
						@Override
						public void callback(Player _player) {
							if (_player.getSysTs().getPassedTower() == null
										|| _player.getSysTs().getPassedTower().size() == 0) {
									return;
								}
								for (SysTower tower : _player.getSysTs()
											.getPassedTower().values()) {
									tower.getTower().freeGatherTimes = 0;
									tower.getTower().vipGatherTimes = 0;
									updateTower(_player, tower.getTower());
								}
							}
						});
			return true;
		} catch (Exception e) {
			LogServer.error(TianShuService.class, e);
		}
		return true;
	}

	protected boolean logout(IPlayer player) {
		return true;
	}

	protected void createRole(long roleID) {

	}

	protected void deleteRole(long roleID) {

	}

	public static TianShuService getInstance() {
		return instance;
	}

	/**
	 * The only place config is created. loadBaseData, sendAreaNotify and gatherPrizes all read it.
	 */
	private TianShuService() {
		config = new TianShuConfig();
	}

	/**
	 * The order matters. The three key counters are seeded from the stored maximum keys before any
	 * new record can be built, and the static tables are loaded before the midnight task can read
	 * tower data.
	 */
	public void start() {
		initTowerID();
		initTianShuID();
		initTianShuSlotNumID();
		loadBaseData();
		// Registered once at server start with WITH_PLAYER. The callback receives one Player at a
		// time and resets that player's passed-tower gather counters.
		Timer0DianTask.registZeroTimerTaskInStart(Timer0DianTask.WITH_PLAYER, new ICallbackWithClear0() {// 零点刷新
					@Override
					public void callback(Player player) {
						Map<Integer, SysTower> mm = player.getSysTs()
									.getPassedTower();
							if (mm == null || mm.size() == 0) {
								return;
							}
							for (SysTower t : mm.values()) {
								t.getTower().freeGatherTimes = 0;
								t.getTower().vipGatherTimes = 0;
								updateTower(player, t.getTower());
							}
						}
				});
	}

	/**
	 * Filled once by loadBaseData. areaMap maps an areaId to its SysArea, and tower2AreaMap maps a
	 * towerId to that same SysArea object.
	 */
	private static Map<Integer, SysArea> areaMap = new HashMap<Integer, SysArea>();
	private static Map<Integer, SysArea> tower2AreaMap = new HashMap<Integer, SysArea>();
	/**
	 * area2TowerMap keeps the tower rows of each area in sheet order. towerMap maps a towerId to
	 * its row and is also used to follow nextTowerId links.
	 */
	private static Map<Integer, List<TowerData>> area2TowerMap = new HashMap<Integer, List<TowerData>>();
	private static Map<Integer, TowerData> towerMap = new HashMap<Integer, TowerData>();
	/**
	 * Pass prizes, gather data and floor rows (towerId to floor to row) are each keyed by towerId.
	 * When a key repeats in the sheet, the later row wins.
	 */
	private static Map<Integer, PassPrizeData> tower2PassPrizeMap = new HashMap<Integer, PassPrizeData>();
	private static Map<Integer, GatherData> tower2GatherMap = new HashMap<Integer, GatherData>();
	private static Map<Integer, Map<Integer, TowerDetailData>> towerFloorMap = new HashMap<Integer, Map<Integer, TowerDetailData>>();
	/**
	 * Maps an element value to page, then to slotNum, then to the slot's config row. The size of
	 * each page map is the number of slots on that page.
	 */
	private static Map<Integer, Map<Integer, Map<Integer, TianShuData>>> wuXing2TianShuMap = new HashMap<Integer, Map<Integer, Map<Integer, TianShuData>>>();

	/**
	 * Both maps come from the page sheet. page2AreaMap maps element to page to areaId, and its
	 * per-element size serves as the total page count. area2PageMap maps element to areaId to a
	 * list of pages.
	 */
	private static Map<Integer, Map<Integer, Integer>> page2AreaMap = new HashMap<Integer, Map<Integer, Integer>>();
	private static Map<Integer, Map<Integer, List<Integer>>> area2PageMap = new HashMap<Integer, Map<Integer, List<Integer>>>();

	/**
	 * Next primary key for each record type. Each getter returns the current value and then
	 * increments it, under synchronized, so concurrent callers get distinct keys.
	 */
	private long TOWER_INSTANCE_ID;
	private long TIAN_SHU_INSTANCE_ID;
	private long TIAN_SHU_SLOTNUM_INSTANCE_ID;

	private synchronized long getTowerPk() {
		return TOWER_INSTANCE_ID++;
	}

	private synchronized long getTianShuPk() {
		return TIAN_SHU_INSTANCE_ID++;
	}

	private synchronized long getTianShuSlotNumPk() {
		return TIAN_SHU_SLOTNUM_INSTANCE_ID++;
	}

	/**
	 * If no key is stored, or the stored maximum is 0, the counter starts at SERVER_ID * 10^15 + 1
	 * (for SERVER_ID 3 that is 3000000000000001). Otherwise it starts at max + 1. A non-Number
	 * result leaves the counter at its default of 0.
	 */
	private void initTowerID() {
		try {
			Object value = ((ITTowerService) BeanFactoryUtil
						.getBean(ITTowerService.class)).loadMaxPrimaryKey();
				if (value == null) {
					TOWER_INSTANCE_ID = (long) (GameServerConfig.SERVER_ID
							* Math.pow(10, 15) + 1);
				} else if (value instanceof Number) {
					TOWER_INSTANCE_ID = ((Number) value).longValue();
					if (0 == TOWER_INSTANCE_ID) {
						TOWER_INSTANCE_ID = (long) (GameServerConfig.SERVER_ID
								* Math.pow(10, 15) + 1);
					} else {
						TOWER_INSTANCE_ID = TOWER_INSTANCE_ID + 1;
					}
				}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}

	/**
	 * Seeds the book-key counter with the same rule as the tower counter.
	 */
	private void initTianShuID() {
		try {
			Object value = ((ITTianShuService) BeanFactoryUtil
						.getBean(ITTianShuService.class)).loadMaxPrimaryKey();
				if (value == null) {
					TIAN_SHU_INSTANCE_ID = (long) (GameServerConfig.SERVER_ID
							* Math.pow(10, 15) + 1);
				} else if (value instanceof Number) {
					TIAN_SHU_INSTANCE_ID = ((Number) value).longValue();
					if (0 == TIAN_SHU_INSTANCE_ID) {
						TIAN_SHU_INSTANCE_ID = (long) (GameServerConfig.SERVER_ID
								* Math.pow(10, 15) + 1);
					} else {
						TIAN_SHU_INSTANCE_ID = TIAN_SHU_INSTANCE_ID + 1;
					}
				}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}

	/**
	 * Seeds the slot-key counter with the same rule, so slot ids from different servers start in
	 * separate ranges.
	 */
	private void initTianShuSlotNumID() {
		try {
			Object value = ((ITTianShuSlotNumService) BeanFactoryUtil
						.getBean(ITTianShuSlotNumService.class)).loadMaxPrimaryKey();
				if (value == null) {
					TIAN_SHU_SLOTNUM_INSTANCE_ID = (long) (GameServerConfig.SERVER_ID
							* Math.pow(10, 15) + 1);
				} else if (value instanceof Number) {
					TIAN_SHU_SLOTNUM_INSTANCE_ID = ((Number) value)
								.longValue();
						if (0 == TIAN_SHU_SLOTNUM_INSTANCE_ID) {
							TIAN_SHU_SLOTNUM_INSTANCE_ID = (long) (GameServerConfig.SERVER_ID
									* Math.pow(10, 15) + 1);
						} else {
							TIAN_SHU_SLOTNUM_INSTANCE_ID = TIAN_SHU_SLOTNUM_INSTANCE_ID + 1;
						}
				}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}

	/**
	 * Every sheet is read from the same workbook with a fresh input stream. The format argument is
	 * the last four characters of the file name, so "tianshu.xls" passes ".xls". An exception in
	 * any sheet stops the loading and leaves the maps for later sheets empty.
	 */
	private void loadBaseData() {
		try {
			List<TowerData> towerDataList = ExcelLoador
						.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL
								+ config.tianshu_data_file), config.tianshu_data_file
								.substring(config.tianshu_data_file.length() - 4),
									config.sheet_tower, 1, 1, 2, TowerData.class);
				if (towerDataList != null && towerDataList.size() > 0) {
					// Areas are created in a first pass so that the second pass can link every
					// tower to its area object. The first row seen for an area supplies its name.
					for (TowerData t : towerDataList) {
						if (areaMap.get(t.areaId) == null) {
							areaMap.put(t.areaId, new SysArea(t.areaId,
										t.areaName));
						}
					}
					for (TowerData t : towerDataList) {
						towerMap.put(t.towerId, t);
						tower2AreaMap.put(t.towerId, areaMap.get(t.areaId));
						if (area2TowerMap.get(t.areaId) == null) {
							area2TowerMap.put(t.areaId, new ArrayList<TowerData>());
						}
						area2TowerMap.get(t.areaId).add(t);
					}
				}

				// Floor rows are grouped by tower, then by floor number. challenge and
				// getFloorPrizes look up the current floor here.
				List<TowerDetailData> towerDetailDataList = ExcelLoador.getData(CIO
							.getInputStream(GameServerConfig.RES_ROOT_URL
									+ config.tianshu_data_file),
								config.tianshu_data_file.substring(
										config.tianshu_data_file.length() - 4),
											config.sheet_floor, 1, 1, 2,
											TowerDetailData.class);
				if (towerDetailDataList != null
						&& towerDetailDataList.size() > 0) {
					for (TowerDetailData t : towerDetailDataList) {
						if (towerFloorMap.get(t.towerId) == null) {
							towerFloorMap
										.put(t.towerId, new HashMap<Integer, TowerDetailData>());
						}
						towerFloorMap.get(t.towerId).put(t.floor, t);
					}
				}

				List<PassPrizeData> passPrizeDataList = ExcelLoador
							.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL
									+ config.tianshu_data_file),
								config.tianshu_data_file.substring(
										config.tianshu_data_file.length() - 4),
											config.sheet_passprize, 1, 1, 2,
											PassPrizeData.class);
				// Pass prizes are keyed by tower, and scenePassCallback reads the entry of the
				// tower just completed.
				if (passPrizeDataList != null && passPrizeDataList.size() > 0) {
					for (PassPrizeData t : passPrizeDataList) {
						tower2PassPrizeMap.put(t.towerId, t);
					}
				}

				List<GatherData> gatherDataList = ExcelLoador.getData(CIO
							.getInputStream(GameServerConfig.RES_ROOT_URL
									+ config.tianshu_data_file),
								config.tianshu_data_file.substring(
										config.tianshu_data_file.length() - 4),
											config.sheet_gather, 1, 1, 2,
											GatherData.class);
				// Gather rows are keyed by tower. They provide the gather reward and
				// goldGatherCost for passed towers.
				if (gatherDataList != null && gatherDataList.size() > 0) {
					for (GatherData t : gatherDataList) {
						tower2GatherMap.put(t.towerId, t);
					}
				}

				List<TianShuData> tianShuDataList = ExcelLoador.getData(CIO
							.getInputStream(GameServerConfig.RES_ROOT_URL
									+ config.tianshu_data_file),
								config.tianshu_data_file.substring(
										config.tianshu_data_file.length() - 4),
											config.sheet_tianshu, 1, 1, 2,
											TianShuData.class);
				// The nested maps are created on demand so that each slot row lands under its
				// element and page.
				if (tianShuDataList != null && tianShuDataList.size() > 0) {
					for (TianShuData t : tianShuDataList) {
						if (wuXing2TianShuMap.get(t.tianShuType.getValue()) == null) {
							wuXing2TianShuMap.put(t.tianShuType.getValue(),
									new HashMap<Integer, Map<Integer, TianShuData>>());
						}
						if (wuXing2TianShuMap.get(t.tianShuType.getValue()).get(
									t.page) == null) {
							wuXing2TianShuMap.get(t.tianShuType.getValue())
										.put(t.page, new HashMap<Integer, TianShuData>());
						}
						wuXing2TianShuMap.get(t.tianShuType.getValue()).get(
									t.page).put(t.slotNum, t);
					}
				}
				List<TianShuPageData> tianShuPageDataList = ExcelLoador.getData(CIO
							.getInputStream(GameServerConfig.RES_ROOT_URL
									+ config.tianshu_data_file),
								config.tianshu_data_file.substring(
										config.tianshu_data_file.length() - 4),
										config.sheet_tainshu_page_data, 1, 1, 2,
											TianShuPageData.class);

				if (tianShuPageDataList != null
						&& tianShuPageDataList.size() > 0) {
					for (TianShuPageData t : tianShuPageDataList) {
						if (page2AreaMap.get(t.wuXingType.getValue()) == null) {
							page2AreaMap.put(t.wuXingType.getValue(),
									new HashMap<Integer, Integer>());
						}
						if (area2PageMap.get(t.wuXingType.getValue()) == null) {
							area2PageMap.put(t.wuXingType.getValue(),
									new HashMap<Integer, List<Integer>>());
						}
						// pages is a comma-separated list. Each token is parsed as a double and
						// truncated, so "3.0" becomes page 3. Each page points back to its area,
						// and the area collects all its pages.
						String[] pages = t.pages.split(",");
						for (String p : pages) {
							if (area2PageMap.get(t.wuXingType.getValue()).get(
										t.areaId) == null) {
									area2PageMap.get(t.wuXingType.getValue())
												.put(t.areaId, new ArrayList<Integer>());
								}
								page2AreaMap.get(t.wuXingType.getValue()).put(
										(int) Double.parseDouble(p), t.areaId);
								area2PageMap.get(t.wuXingType.getValue())
										.get(t.areaId)
										.add((int) Double.parseDouble(p));
						}
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据五行类型增加五行值
	 */
	public void addWuXing(Player _player, EWuXingType _wuXingType,
				int _wuXing) {
		// Adds a signed amount to one of five counters on the attach data, keeping the result
		// between 0 and Integer.MAX_VALUE. It then sends the new total and the requested delta,
		// and persists the attach data. A zero amount returns before any message or write.
		try {
			if (_wuXing == 0) {
				return;
			}
			int dunValue = 0;
			TPlayerAttach playerAttach = _player.getAttachData();
			if (_wuXingType == EWuXingType.HUO) {
				if (_wuXing > 0) {
					// The overflow check comes before the add. With huoDun = MAX - 5 and +10, MAX
					// - 10 < MAX - 5, so the value saturates at MAX instead of wrapping negative.
					// For negative deltas, 30 + (-50) = -20 is floored to 0.
					if (Integer.MAX_VALUE - _wuXing < playerAttach.huoDun) {
						playerAttach.huoDun = Integer.MAX_VALUE;
					} else {
						playerAttach.huoDun += _wuXing;
					}
				} else {
					playerAttach.huoDun += _wuXing;
					if (playerAttach.huoDun < 0) {
						playerAttach.huoDun = 0;
					}
				}
				dunValue = playerAttach.huoDun;
			} else if (_wuXingType == EWuXingType.SHUI) {
				if (_wuXing > 0) {
					if (Integer.MAX_VALUE - _wuXing < playerAttach.shuiDun) {
						playerAttach.shuiDun = Integer.MAX_VALUE;
					} else {
						playerAttach.shuiDun += _wuXing;
					}
				} else {
					playerAttach.shuiDun += _wuXing;
					if (playerAttach.shuiDun < 0) {
						playerAttach.shuiDun = 0;
					}
				}
				dunValue = playerAttach.shuiDun;
			} else if (_wuXingType == EWuXingType.FENG) {
				if (_wuXing > 0) {
					if (Integer.MAX_VALUE - _wuXing < playerAttach.fengDun) {
						playerAttach.fengDun = Integer.MAX_VALUE;
					} else {
						playerAttach.fengDun += _wuXing;
					}
				} else {
					playerAttach.fengDun += _wuXing;
					if (playerAttach.fengDun < 0) {
						playerAttach.fengDun = 0;
					}
				}
				dunValue = playerAttach.fengDun;
			} else if (_wuXingType == EWuXingType.LEI) {
				if (_wuXing > 0) {
					if (Integer.MAX_VALUE - _wuXing < playerAttach.leiDun) {
						playerAttach.leiDun = Integer.MAX_VALUE;
					} else {
						playerAttach.leiDun += _wuXing;
					}
				} else {
					playerAttach.leiDun += _wuXing;
					if (playerAttach.leiDun < 0) {
						playerAttach.leiDun = 0;
					}
				}
				dunValue = playerAttach.leiDun;
			} else {
				// A null or unrecognised type returns here without a message or a write.
				if (_wuXingType != EWuXingType.TU) {
						return;
					}
					if (_wuXing > 0) {
						if (Integer.MAX_VALUE - _wuXing < playerAttach.tuDun) {
							playerAttach.tuDun = Integer.MAX_VALUE;
						} else {
							playerAttach.tuDun += _wuXing;
						}
					} else {
						playerAttach.tuDun += _wuXing;
						if (playerAttach.tuDun < 0) {
							playerAttach.tuDun = 0;
						}
					}
					dunValue = playerAttach.tuDun;
			}
			// The notify carries the requested delta, not the amount actually applied after
			// clamping. For example, -50 is reported even when only 30 was removed.
			_player.sendMsg(new WuXingValueChangeNotify(_wuXingType
						.getValue(), dunValue, _wuXing));
			PlayerService.getInstance().updatePlayerAttachDB(_player);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null player or tower is ignored. The write is queued with Db.asyncInsert and the player ID
	 * is passed as text. updateTower below follows the same rule with asyncUpdate.
	 */
	public void saveTower(Player _player, TTower _tower) {
		if (_player == null || _tower == null) {
			return;
		}
		Db.asyncInsert(_tower, String.valueOf(_player.getData().playerID));
	}

	public void updateTower(Player _player, TTower _tower) {
		if (_player == null || _tower == null) {
			return;
		}
		Db.asyncUpdate(_tower, String.valueOf(_player.getData().playerID));
	}

	/**
	 * 发送【地区列表】
	 */
	public void sendAreaListNotify(Player _player) {
		// The passed-tower map is iterated without a null check, so login's rebuild must have run
		// first.
		Map<Integer, SysTower> sysTowerMap = _player.getSysTs()
					.getPassedTower();
			SysTower curTower = _player.getSysTs().getCurrentTower();
			// After the last tower there is no current tower, and nothing is sent.
			if (curTower == null) {
				return;
			}

			boolean fengIsOpen = false;
			boolean shuiIsOpen = false;
			boolean leiIsOpen = false;
			boolean tuIsOpen = false;

			// An element counts as open once any passed tower, or the current tower, belongs to
			// it. The loop stops early once all four are known. HUO is not tracked because its
			// value is always sent.
			for (SysTower sysTower : sysTowerMap.values()) {
				if (fengIsOpen && shuiIsOpen && leiIsOpen && tuIsOpen) {
					break;
				}
				if (sysTower.getTowerData().wuXingType == EWuXingType.SHUI) {
					shuiIsOpen = true;
				} else if (sysTower.getTowerData().wuXingType == EWuXingType.FENG) {
					fengIsOpen = true;
				} else if (sysTower.getTowerData().wuXingType == EWuXingType.LEI) {
					leiIsOpen = true;
				} else if (sysTower.getTowerData().wuXingType == EWuXingType.TU) {
					tuIsOpen = true;
				}
			}
			if (curTower.getTowerData().wuXingType == EWuXingType.SHUI) {
				shuiIsOpen = true;
			}
			if (curTower.getTowerData().wuXingType == EWuXingType.FENG) {
				fengIsOpen = true;
			}
			if (curTower.getTowerData().wuXingType == EWuXingType.LEI) {
				leiIsOpen = true;
			}
			if (curTower.getTowerData().wuXingType == EWuXingType.TU) {
				tuIsOpen = true;
			}
			AreaListNotify areaListNotify = new AreaListNotify();

			// Array order is HUO, SHUI, TU, FENG, LEI, and a closed element is sent as -1. For
			// example, a player who passed only HUO towers and is now on a SHUI tower gets [huo,
			// shui, -1, -1, -1].
			int[] wuXingValue = new int[5];
			wuXingValue[0] = _player.getAttachData().huoDun; // 火遁
			// 对应EWuXingType.SHUI,EWuXingType.TU,EWuXingType.FENG,EWuXingType.LEI
			if (shuiIsOpen) {
				wuXingValue[1] = _player.getAttachData().shuiDun;
			} else {
				wuXingValue[1] = -1;
			}
			if (tuIsOpen) {
				wuXingValue[2] = _player.getAttachData().tuDun;
			} else {
				wuXingValue[2] = -1;
			}
			if (fengIsOpen) {
				wuXingValue[3] = _player.getAttachData().fengDun;
			} else {
				wuXingValue[3] = -1;
			}
			if (leiIsOpen) {
				wuXingValue[4] = _player.getAttachData().leiDun;
			} else {
				wuXingValue[4] = -1;
			}

			areaListNotify.wuXingValues = wuXingValue;
			// 天书地区列表
			TTower tower = _player.getSysTs().getCurrentTower().getTower();
			if (tower == null) {
				return;
			}
			// Every area whose id is at most the current tower's area id is marked open. With the
			// current tower in area 3, areas 1 to 3 get "true". Each row is [id, name, open] as
			// strings, in HashMap iteration order.
			int passAreaId = tower2AreaMap.get(tower.towerId).getAreaId();
			String areass[][] = new String[areaMap.size()][];
			int j = 0;
			for (Map.Entry<Integer, SysArea> entry : areaMap.entrySet()) {
				SysArea areaData = entry.getValue();
				boolean isOpen = false;
				if (areaData.getAreaId() <= passAreaId) {
					isOpen = true;
				}
				areass[j] = new String[] {
							String.valueOf(areaData.getAreaId()),
							areaData.getAreaName(), String.valueOf(isOpen) };
				j++;
				if (j == areaMap.size()) {
					break;
				}
			}
			areaListNotify.areaList = areass;
			areaListNotify.curAreaId = _player.getSysTs().getCurrentArea()
						.getAreaId();
			_player.sendMsg(areaListNotify);
	}

	/**
	 * 发送【地区更新】
	 */
	public void sendAreaNotify(Player _player, int _areaId) {
		try {
			// Builds one snapshot per tower of the area. needGold encodes the tower's state as
			// follows. The current tower gets -1 and shows its floor. A tower not yet passed gets
			// -2. A passed tower gets 0 while free gathers remain, then goldGatherCost with the
			// remaining paid count, then -3 once paid gathers run out.
			AreaNotify an = new AreaNotify();
			an.areaId = _areaId;
			an.areaSnapList = new ArrayList<TowerSnap>();
			List<TowerData> towerList = area2TowerMap.get(_areaId);
			for (int i = 0; i < towerList.size(); i++) {
				TowerData tt = towerList.get(i);
				TowerSnap towerSnap = new TowerSnap();
				towerSnap.towerId = tt.towerId;
				towerSnap.totalFloor = tt.totalFloor;
				towerSnap.towerName = tt.towerName;
				towerSnap.wuXingType = tt.wuXingType.getValue();
				towerSnap.openLimit = tt.openLevelLimit;
				if (_player.getSysTs().getCurrentTower() != null && _player.getSysTs().getCurrentTower().getTowerId() == tt.towerId) {
					towerSnap.floor = _player.getSysTs().getCurrentTower()
								.getCurPassFloor();
						towerSnap.needGold = -1;
				} else {
					towerSnap.floor = 0;
					if (isPass(_player, tt.towerId)) {
						int freeGatherTimes = _player.getSysTs().getPassedTower()
									.get(tt.towerId).getTower().freeGatherTimes;
							int vipGatherTimes = _player.getSysTs().getPassedTower()
									.get(tt.towerId).getTower().vipGatherTimes;
							int configFreeGatherTimes = config.free_gather_times;
							int vipLevel = _player.getData().vipLevel;
							int configVipGatherTimes = VipService.getInstance()
										.getIntValue(vipLevel, 10);
							// For example, with free_gather_times 1, a VIP limit of 2, 1 free and
							// 1 paid gather used, needGold is the tower's goldGatherCost and
							// goldGatherRemainTimes is 2 - 1 = 1.
							if (freeGatherTimes >= configFreeGatherTimes) {
								if (vipGatherTimes >= configVipGatherTimes) {
									towerSnap.needGold = -3;
								} else {
									towerSnap.needGold = getTower2GatherMap().get(
											tt.towerId).goldGatherCost;
									int goldGatherRemainTimes = configVipGatherTimes
											- vipGatherTimes;
									towerSnap.goldGatherRemainTimes = goldGatherRemainTimes < 0 ? 0
												: goldGatherRemainTimes;
								}
							} else {
								towerSnap.needGold = 0;
						}
					} else {
						towerSnap.needGold = -2;
					}
				}
				an.areaSnapList.add(towerSnap);
			}
			_player.sendMsg(an);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans the passed-tower keys for the id, with the Integer key unboxed so the comparison is by
	 * value. A null map means nothing is passed.
	 */
	private boolean isPass(Player _player, int _towerId) {
		Map<Integer, SysTower> towerList = _player.getSysTs()
					.getPassedTower();
			if (towerList == null) {
				return false;
			}
			for (Integer t : towerList.keySet()) {
				if (t == _towerId) {
					return true;
				}
			}
			return false;
	}

	/**
	 * 楼层信息嘻嘻
	 */
	public void sendFloorInfoNotify(Player _player) {
		// Every tower is passed.
		if (_player.getSysTs().getCurrentTower() == null) {
			return;
		}
		// Reports the current tower's id, name and current pass floor, plus the rewards listed for
		// that floor.
		FloorInfoNotify fiNotify = new FloorInfoNotify();
		fiNotify.towerId = _player.getSysTs().getCurrentTower()
					.getTowerId();
			fiNotify.floor = _player.getSysTs().getCurrentTower()
					.getCurPassFloor();
			fiNotify.towerName = towerMap.get(fiNotify.towerId).towerName;
			fiNotify.passFloorPrizes = getFloorPrizes(fiNotify.towerId,
						fiNotify.floor);
			_player.sendMsg(fiNotify);
	}

	/**
	 * Builds "label:value;" for each positive reward, drops the final ';' and splits each pair
	 * into [label, value]. For example, exp 100 and money 50 give [["经验","100"],["铜币","50"]]. A
	 * floor of 0 or below returns null.
	 */
	private String[][] getFloorPrizes(int _towerId, int _floor) {
		if (_floor <= 0) {
			return null;
		}
		TowerDetailData ppd = towerFloorMap.get(_towerId).get(_floor);
		String s = "";
		if (ppd.exp > 0) {
				s = s + "经验:" + ppd.exp + ";";
			}
			if (ppd.xiuWei > 0) {
				s = s + "修为:" + ppd.xiuWei + ";";
			}
			if (ppd.tiLi > 0) {
				s = s + "体力:" + ppd.tiLi + ";";
			}
			if (ppd.money > 0) {
				s = s + "铜币:" + ppd.money + ";";
			}
			if (ppd.lingShi > 0) {
				s = s + "灵石:" + ppd.lingShi + ";";
			}
			if (ppd.gold > 0) {
				s = s + "元宝:" + ppd.gold + ";";
			}
			if (ppd.honor > 0) {
				s = s + "荣誉:" + ppd.honor + ";";
			}
			s = s.substring(0, s.length() - 1);
			String[] ss = s.split(";");
			String[][] res = new String[ss.length][];
			for (int i = 0; i < res.length; i++) {
				res[i] = ss[i].split(":");
			}
			return res;
	}

	/**
	 * 发送【当前天书列表】
	 */
	public void sendTianShuListNotify(Player _player) {
		// Sends one snapshot per opened book. totalPage is the number of pages the page sheet
		// assigns to that element.
		Map<Integer, SysTianShu> ts = _player.getSysTs().getOpenTianShuList();
			List<TianShuSnap> tsSnapList = new ArrayList<TianShuSnap>();
			for (SysTianShu t : ts.values()) {
				TianShuSnap tt = new TianShuSnap();
				tt.wuXingType = t.getWuXing();
				tt.totalPage = page2AreaMap.get(tt.wuXingType).size();
				tt.openPage = t.getOpenPage();
				tsSnapList.add(tt);
			}
			TianShuListNotify tln = new TianShuListNotify();
			tln.tianShuSnapList = tsSnapList;
			_player.sendMsg(tln);
	}

	/**
	 * 发送【天书更新】
	 */
	public void sendTianShuNotify(Player _player, int _wuXingType, int _page) {
		// Only the currently open page is sent. A page beyond the configured count, or any page
		// other than openPage, returns without a message.
		SysTianShu ts = _player.getSysTs().getOpenTianShuList().get(
					_wuXingType);
			if (_page > page2AreaMap.get(ts.getWuXing()).size()) {
				return;
			}
			if (_page > ts.getOpenPage()) {
				return;
			}
			if (_page != ts.getOpenPage()) {
				return;
			}
			TianShuNotify tianShuNotify = new TianShuNotify();
			tianShuNotify.page = _page;
			tianShuNotify.tianShuType = _wuXingType;
			ArrayList<SlotNumSnap> slotNumSnapList = new ArrayList<SlotNumSnap>();
			Map<Integer, TianShuData> slotNumMap = wuXing2TianShuMap.get(
					tianShuNotify.tianShuType).get(_page);
			// Creates the page's lit-slot map if it is missing, so the lookups below always find a
			// map for this page.
			ts.getTianShuSlotNumMap().putIfAbsent(_page, new HashMap<Integer, TTianShuSlotNum>());
			for (Map.Entry<Integer, TianShuData> e : slotNumMap.entrySet()) {
				Integer key = e.getKey();
				TianShuData value = e.getValue();
				SlotNumSnap sn = new SlotNumSnap();
				sn.slotNum = key;
				sn.consumeValue = value.consumeWuXingValue;
				sn.fightProperty = value.fightProperty.toString();
				sn.fightPropertyValue = value.fightPropertyValue;
				if (ts.getTianShuSlotNumMap().get(_page) == null
						&& key == 1) {
					sn.isLight = 2;
				} else if (ts.getTianShuSlotNumMap().get(_page).get(key) != null) {
					sn.isLight = 1;
				} else if (key == ts.getTianShuSlotNumMap().get(_page).size() + 1) {
					sn.isLight = 2;
				} else {
					sn.isLight = 0;
				}

				// The value actually sent is decided here: 1 when the page holds a record for this
				// slot, 0 otherwise.
				if (ts.getTianShuSlotNumMap().get(_page).get(key) != null) {
					sn.isLight = 1;
				} else {
					sn.isLight = 0;
				}
				slotNumSnapList.add(sn);
			}
			tianShuNotify.slotNumSnap = slotNumSnapList;
			_player.sendMsg(tianShuNotify);
	}

	/**
	 * 激活天书属性
	 */
	public void lightProperty(Player _player, int _wuXingType, int _page,
				int _slotNum) {
		// Returns silently on a zero type, a non-positive page or slot, a slot with no config row,
		// or an element with no opened book.
		if (_wuXingType == 0 || _page <= 0 || _slotNum <= 0) {
			return;
		}
		if (wuXing2TianShuMap.get(_wuXingType) == null) {
			return;
		}
		if (wuXing2TianShuMap.get(_wuXingType).get(_page) == null) {
			return;
		}
		TianShuData tainShuData = wuXing2TianShuMap.get(_wuXingType).get(
					_page).get(_slotNum);
			if (tainShuData == null) {
				return;
			}
			SysTianShu sysTianShu = _player.getSysTs().getOpenTianShuList().get(
					_wuXingType);
			if (sysTianShu == null) {
				return;
			}
			Map<Integer, Integer> playerWuXingValue = new HashMap<Integer, Integer>();
			playerWuXingValue
					.put(EWuXingType.HUO.getValue(), _player.getAttachData().huoDun);
			playerWuXingValue.put(EWuXingType.SHUI.getValue(), _player
						.getAttachData().shuiDun);
			playerWuXingValue.put(EWuXingType.FENG.getValue(), _player
						.getAttachData().fengDun);
			playerWuXingValue
					.put(EWuXingType.LEI.getValue(), _player.getAttachData().leiDun);
			playerWuXingValue
					.put(EWuXingType.TU.getValue(), _player.getAttachData().tuDun);
			// The cost is checked against the current value of the matching element before
			// anything changes. If it is short, a warning is sent and nothing is lit.
			if (playerWuXingValue.get(_wuXingType) < tainShuData.consumeWuXingValue) {
				_player.sendMsg(new Warning(Text.DUN_VALUE_NOT_ENOUGH));
				return;
			}
			Map<Integer, TTianShuSlotNum> lightedSlotMap = sysTianShu.getTianShuSlotNumMap().get(_page);
			// A page not yet open, or a slot already lit, is not lit (again).
			if (_page > sysTianShu.getOpenPage() || lightedSlotMap != null && lightedSlotMap.get(_slotNum) != null) {
				return;
			}
			// The lit count is taken before this slot is added. That is why the page-opening test
			// below uses curLightCount + 1.
			int curLightCount = lightedSlotMap == null ? 0 : lightedSlotMap.size();
			int tolLightCount = wuXing2TianShuMap.get(_wuXingType).get(_page).size();
			// Lighting the slot that brings this page to its configured slot count opens the next
			// page, if there is one. For example, with 5 slots and 4 lit, lighting one more raises
			// openPage to page + 1 and notifies the client.
			if (curLightCount + 1 >= tolLightCount // 点亮最后一个孔槽
					&& page2AreaMap.get(_wuXingType).size() > _page) { // 查看后台是否有下一页数据
				sysTianShu.getTianShu().openPage = _page + 1;
				Db.asyncUpdate(sysTianShu.getTianShu(),
						String.valueOf(_player.getData().playerID));
				PageOpenNotify pageOpeanNotify = new PageOpenNotify(
						_page + 1, _wuXingType);
				_player.sendMsg(pageOpeanNotify);
			}
			// The element value is spent through addWuXing, which notifies the client and persists
			// the attach data. The slot's fight property is then added and the player's properties
			// are refreshed.
			addWuXing(_player, EWuXingType.getEWuXingType(_wuXingType),
						-tainShuData.consumeWuXingValue);
			PlayerService.getInstance().addPlayerAddProperty(_player,
					tainShuData.fightProperty, tainShuData.fightPropertyValue);
			PlayerService.getInstance().refreshProperty(_player);
			// 更新数据
			TTianShuSlotNum tianShuSlotNum = new TTianShuSlotNum();
			tianShuSlotNum.id = getTianShuSlotNumPk();
			tianShuSlotNum.page = _page;
			tianShuSlotNum.playerID = _player.getData().playerID;
			tianShuSlotNum.slotNum = _slotNum;
			tianShuSlotNum.tianShuType = _wuXingType;
			tianShuSlotNum.tTianShuId = 0;
			// The slot is stored in the book's in-memory map before the refresh below. That way
			// the refresh shows it as lit, and a repeat request for the same slot returns early.
			if (sysTianShu.getTianShuSlotNumMap().get(_page) == null) {
				sysTianShu.getTianShuSlotNumMap().put(_page,
						new HashMap<Integer, TTianShuSlotNum>());
			}
			sysTianShu.getTianShuSlotNumMap().get(_page).put(_slotNum,
					tianShuSlotNum);
			Db.asyncInsert(tianShuSlotNum,
					String.valueOf(_player.getData().playerID));
			_player.sendMsg(new PropertyLightedNotify(_slotNum));
			// If this slot opened the next page, openPage is now _page + 1, so this refresh
			// returns without sending anything for _page.
			sendTianShuNotify(_player, _wuXingType, _page);
	}

	/**
	 * 场景通关回调
	 * 
	 * @param _towerId
	 *            通天塔ID
	 * @param _floor
	 *            层数 当层通关后回调的层数
	 */
	public void scenePassCallback(Player _player, int _towerId, int _floor) {
		// Below the top floor, this advances one floor and pays that floor's prize. On the top
		// floor it marks the tower passed and pays the pass prize. If there is a next tower, it
		// also creates the tower's record, moves the current tower and area forward, and opens a
		// book for a new element.
		try {
			String log = null;
			SysTower curTower = _player.getSysTs().getCurrentTower();
			SysTower nextTower = _player.getSysTs().getCurrentTower()
						.getNextTower();
				SysArea curArea = _player.getSysTs().getCurrentArea();
				Map<Integer, SysTianShu> tianShuMap = _player.getSysTs()
						.getOpenTianShuList();
				TowerData tData = towerMap.get(_towerId);
				boolean isPassArea = false;
				if (tData == null) {
					return;
				}
				if (curTower == null) { // 没有通天塔
					return;
				}
				if (curTower.getTowerData().totalFloor < _floor) {
					return;
				}
				// With totalFloor 10 and _floor 4, passFloor goes from 4 to 5, the prize comes
				// from the floor-4 row, and FloorPassNotify reports passFloor - 1, which is 4.
				if (curTower.getTowerData().totalFloor > _floor) {
					curTower.getTower().passFloor = curTower.getTower()
								.passFloor + 1;
						updateTower(_player, curTower.getTower());
						if (towerFloorMap.get(curTower.getTower().towerId) == null) {
							System.out.println("tower floor data is null!");
							return;
						}
						TowerDetailData detailData = towerFloorMap.get(
								curTower.getTower().towerId).get(_floor);
						if (detailData == null) {
							System.out.println("detail data is null, tower[ "
									+ curTower.getTower().towerId + "," + _floor
									+ "]");
							return;
						}
						log = receivePrize(_player, new PrizeData(detailData.wuXingType,
										detailData.wuXingValue, detailData.exp,
										detailData.xiuWei, detailData.tiLi,
										detailData.money, detailData.lingShi,
										detailData.gold, detailData.honor));
						_player.sendMsg(new FloorPassNotify(curTower.getTowerData().towerId,
									curTower.getTower().passFloor - 1));
					sendFloorInfoNotify(_player);
					LogTowerService.getInstance().challeng(_player,
								_towerId, _floor, log, 0);
					return;
				}
				// Past this check, _floor equals the tower's top floor, so the whole tower is
				// complete.
				if (towerMap.get(_towerId).totalFloor != _floor) {
					return;
				}

				// isPassArea is set when the next tower lies in a different area. The current area
				// then moves to that tower's area, and the client is told through
				// TowerPassNotify.isNextArea.
				if (nextTower != null) { // 有下一个塔
				if (curArea.getAreaId() != nextTower.getSysArea()
							.getAreaId()) { // 不同地区
						isPassArea = true;
						_player.getSysTs().setCurrentArea(
								nextTower.getSysArea());
					}
					// update old tower
				curTower.getTower().isPass = 1;
					curTower.getTower().passFloor = curTower.getTowerData()
								.totalFloor;

					// add new next tower
				TTower newtower = new TTower();
					newtower.isPass = 0;
					newtower.id = getTowerPk();
					newtower.passFloor = 1;
					newtower.playerID = _player.getData().playerID;
					newtower.towerId = nextTower.getTowerData().towerId;
					nextTower.setTower(newtower);
					int nextNextTowerId = nextTower.getTowerData().nextTowerId;
					if (nextNextTowerId <= 0) {
						nextTower.setNextTower(null);
					} else {
						TowerData nextNextTowerData = towerMap
								.get(nextNextTowerId);
						SysTower nextNextTower = new SysTower(nextNextTowerData,
								null);
						nextNextTower.setSysArea(tower2AreaMap
								.get(nextNextTowerId));
						nextTower.setNextTower(nextNextTower);
					}

					// The current pointer moves forward and the finished tower joins the passed
					// map. Only then are the old record updated and the new record inserted.
					_player.getSysTs().setCurrentTower(nextTower);
					_player.getSysTs().getPassedTower()
								.put(curTower.getTowerId(), curTower);

					// update old tower
				updateTower(_player, curTower.getTower());
					// add new next tower
				saveTower(_player, newtower);

					// This is the only place a book opens after role creation. The first tower
					// reached for a new element creates that element's book with page 1 open,
					// stores it, inserts it and tells the client.
					if (tianShuMap.get(nextTower.getTowerData().wuXingType
							.getValue()) == null) // 开启一个新的天书
					{
						TTianShu tianShu = new TTianShu();
						tianShu.id = getTianShuPk();
						tianShu.isOpen = 1;
						tianShu.openPage = 1;
						tianShu.playerID = _player.getData().playerID;
						tianShu.tianShuType = nextTower.getTowerData().wuXingType
								.getValue();
						SysTianShu sysTianShu = new SysTianShu(tianShu);
						tianShuMap.put(tianShu.tianShuType, sysTianShu);
						Db.asyncInsert(tianShu,
								String.valueOf(_player.getData().playerID));
						_player.sendMsg(new TianShuOpenNotify(tianShu.tianShuType));

					}
					TowerPassNotify towerPassNotify = new TowerPassNotify();
					towerPassNotify.isNextArea = false;
					if (isPassArea) {
						towerPassNotify.isNextArea = true;
					}
					towerPassNotify.prevTowerSnap = curTower.getSnap(_player);
					towerPassNotify.curTowerSnap = nextTower.getSnap(_player);
					_player.sendMsg(towerPassNotify);
					// The pass prize is read from the tower just completed, whose record still
					// holds its own towerId.
					PassPrizeData passPrizeData = tower2PassPrizeMap
								.get(curTower.getTower().towerId);
					log = receivePrize(_player, new PrizeData(passPrizeData.wuXingType,
									passPrizeData.wuXingValue, passPrizeData.exp,
									passPrizeData.xiuWei, passPrizeData.tiLi,
									passPrizeData.money, passPrizeData.lingShi,
									passPrizeData.gold, passPrizeData.honor));
					sendFloorInfoNotify(_player);
					LogTowerService.getInstance().challeng(_player,
								_towerId, _floor, log, 0);
				} else { // 没有下一个塔了
				// On the last tower, the current tower and area are cleared. Later calls that
				// check for a null current tower stop there, and the finished tower is still
				// stored as passed.
				curTower.getTower().isPass = 1;
					curTower.getTower().passFloor = curTower.getTowerData()
								.totalFloor;

					_player.getSysTs().setCurrentTower(null);
					_player.getSysTs().setCurrentArea(null);

					_player.getSysTs().getPassedTower()
								.put(curTower.getTower().towerId, curTower);
					// update old tower
				updateTower(_player, curTower.getTower());
					PassPrizeData passPrizeData = tower2PassPrizeMap
								.get(curTower.getTower().towerId);
					log = receivePrize(_player, new PrizeData(passPrizeData.wuXingType,
									passPrizeData.wuXingValue, passPrizeData.exp,
									passPrizeData.xiuWei, passPrizeData.tiLi,
									passPrizeData.money, passPrizeData.lingShi,
									passPrizeData.gold, passPrizeData.honor));
					LogTowerService.getInstance().challeng(_player,
								_towerId, _floor, log, 0);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通天塔挑战
	 */
	public void challenge(final Player _player) {
		// The SysTower captured here is the one that is current when the battle starts. Its tower
		// id and floor are read again when the battle ends.
		final SysTower sysTower = _player.getSysTs().getCurrentTower();
		// Every tower is passed.
		if (sysTower == null) {
			return;
		}
			int openLevelLimit = sysTower.getTowerData().openLevelLimit;
			int towerId = sysTower.getTowerId();
			int curFloor = sysTower.getCurPassFloor();

			// Below the tower's level limit, a warning naming the required level is sent and no
			// battle starts.
			if (openLevelLimit > _player.getData().level) {
				_player.sendMsg(new Warning("玩家等级限制，需要玩家等级 "
						+ openLevelLimit));
				return;
			}
			// The monster and the scene image both come from the floor row of the current tower
			// and its current pass floor.
			int monsterModelId = towerFloorMap.get(towerId).get(curFloor).monsterModelId;
			String sceneName = towerFloorMap.get(towerId).get(curFloor).sceneImg;
			BattleService.getInstance().pve(_player,
					monsterModelId, null, "tongtianta.png", sceneName, new EndBattle() {
						@Override
						public void end(boolean fightResult,
								FightScene _fightScene) {
							// The client gets result 1 for a win and 2 for a loss. Only a win
							// reaches scenePassCallback.
							FightEndNotify fightEndNotify = new FightEndNotify();
							fightEndNotify.result = fightResult ? (byte) 1 : (byte) 2;
							_player.sendMsg(fightEndNotify);
							if (!fightResult) {
								return;
							}
							scenePassCallback(_player, sysTower.getTowerId(),
									sysTower.getCurPassFloor());
						}
					});
	}

	/**
	 * 收获奖励
	 */
	public void gatherPrizes(final Player _player, int _towerId) {
		// Only passed towers can be gathered, and the warning is sent once both free and paid
		// gathers are used up. Free gathers are consumed first. After that, each gather costs
		// goldGatherCost and one paid use, up to the VIP limit.
		try {
			SysTower tt = _player.getSysTs().getPassedTower().get(_towerId);
			if (!tt.isPassed()) {
				return;
			}
			int consumeGold = 0;
			int vipLevel = _player.getData().vipLevel;
			int vipGatherTimes = VipService.getInstance().getIntValue(
					vipLevel, 10);
			// For example, with free_gather_times 1 and a VIP limit of 2: the first gather is
			// free, the next two cost gold, and the fourth gets the warning. Counters are zeroed
			// again at midnight.
			if (tt.getTower().freeGatherTimes >= config.free_gather_times) { // 免费次数已用完
				if (tt.getTower().vipGatherTimes >= vipGatherTimes) {
					_player.sendMsg(new Warning(Text.TIAN_SHU_MAX_GATHER_TIMES));
					return;
				} else {
					consumeGold = getTower2GatherMap().get(_towerId).goldGatherCost;
					PlayerService.getInstance().addGold(_player,
							-consumeGold, ECurrencyChange.GOLD_TIANSHU_);
					tt.getTower().vipGatherTimes++;
					updateTower(_player, tt.getTower());
				}
			} else {
				tt.getTower().freeGatherTimes++;
				updateTower(_player, tt.getTower());
			}
			GatherData gatherData = tower2GatherMap.get(_towerId);
			int gold = gatherData.gold;
			// Gold is paid only on a weighted draw. Key 1 has weight getGoldGaiLv and key 2 has
			// weight 100 minus that, and drawing 2 sets gold to 0. For example, with getGoldGaiLv
			// 30 the keys weigh 30 and 70.
			if (gold > 0) {
				int getGoldGaiLv = gatherData.getGoldGaiLv;
				Map<Integer, Integer> m = new HashMap<Integer, Integer>();
				m.put(1, getGoldGaiLv);
				m.put(2, 100 - getGoldGaiLv);
				int v = RandomBuilder.weightedRandom(m);
				if (v == 2) {
					gold = 0;
				}
			}
			// Every other reward in the gather row is always paid. The area refresh afterwards
			// shows the updated gather state of this tower.
			receivePrize(_player, new PrizeData(gatherData.wuXingType,
					gatherData.wuXingValue, gatherData.exp, gatherData.xiuWei,
					gatherData.tiLi, gatherData.money, gatherData.lingShi,
					gold, gatherData.honor));

			LivenessService.getInstance().tongTianTaZhengShou(_player);
			_player.sendMsg(new GatherPrizeNotify());
			sendAreaNotify(_player, tt.getSysArea().getAreaId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs synchronously at role creation and uses the key counters, so start() must have run
	 * first. It inserts the first tower (towerId 1, floor 1, not passed) and the HUO book with
	 * page 1 open.
	 */
	public void createRoleInitData(TPlayer _player) {
		// 创建塔
		TTower ttower = new TTower();
		ttower.isPass = 0;
		ttower.passFloor = 1;
		ttower.playerID = _player.playerID;
		ttower.id = getTowerPk();
		ttower.towerId = 1;
		((ITTowerService) Db.getServiceInterface(ITTowerService.class))
						.insert(ttower);
			// 创建天书
			TTianShu ttianShu = new TTianShu();
			ttianShu.id = getTianShuPk();
			ttianShu.isOpen = 1;
			ttianShu.openPage = 1;
			ttianShu.playerID = _player.playerID;
			ttianShu.tianShuType = EWuXingType.HUO.getValue();
			((ITTianShuService) Db.getServiceInterface(ITTianShuService.class))
						.insert(ttianShu);
	}

	/**
	 * 领奖
	 */
	public String receivePrize(Player _player, PrizeData prizeData) {
		// Applies every reward through the player, dungeon and element services, including zero
		// amounts. It then returns a '#'-joined log line such as "exp_100#money_50#gold_0#...",
		// whose last segment uses the element type's text form.
		StringBuffer log = new StringBuffer();
		PlayerService.getInstance().addExp(_player, prizeData.exp);
			PlayerService.getInstance().addMoney(_player, prizeData.money,
					ECurrencyChange.MONEY_TIANSHU);
			PlayerService.getInstance().addGold(_player, prizeData.gold,
					ECurrencyChange.GOLD_TIANSHU);
			PlayerService.getInstance().addHonor(_player, prizeData.honor);
			PlayerService.getInstance().addSkillPoint(_player, prizeData.xiuWei);
			DungeonService.getInstance().addDungeonPower(_player, prizeData.tiLi);
			PlayerService.getInstance().addLingShi(_player, prizeData.lingShi);
			addWuXing(_player, prizeData.wuXingType, prizeData.wuXingValue);
			log.append("exp_" + prizeData.exp);
			log.append("#money_" + prizeData.money);
			log.append("#gold_" + prizeData.gold);
			log.append("#honor_" + prizeData.honor);
			log.append("#skillPoint_" + prizeData.xiuWei);
			log.append("#dungeonPower_" + prizeData.tiLi);
			log.append("#lingshi_" + prizeData.lingShi);
			log.append("#" + prizeData.wuXingType + "_" + prizeData.wuXingValue);
			return log.toString();
	}

	/**
	 * Exposes the gather table to other code. The map returned is the live static map, not a copy.
	 */
	public static final Map<Integer, GatherData> getTower2GatherMap() {
		return tower2GatherMap;
	}

	/**
	 * A standalone entry point that prints one draw from keys 1 and 2, weighted 0 and 100.
	 */
	public static void main(String[] args) {
		Map<Integer, Integer> m = new HashMap<Integer, Integer>();
		m.put(1, 0);
		m.put(2, 100);
		System.out.println(RandomBuilder.weightedRandom(m));
	}

}
