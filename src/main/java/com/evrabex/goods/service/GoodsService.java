package com.evrabex.goods.service;

import com.elvenia.CIO;
import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.item.ItemProperties;
import com.elvenia.rpg.res.ResourceManager;
import com.elvenia.rpg.template.TItem;
import com.evrabex.activity.data.EActivityType;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.service.GameResourceService;
import com.evrabex.base.util.Db;
import com.evrabex.chat.request.ChatRequest;
import com.evrabex.chat.service.ChatService;
import com.evrabex.effect.ability.DurativeAction;
import com.evrabex.goods.ability.SpecialBaoXiang;
import com.evrabex.goods.data.EEquipPosition;
import com.evrabex.goods.data.EGoodsType;
import com.evrabex.goods.data.ESuitPosition;
import com.evrabex.goods.data.EquipAddMagicConfig;
import com.evrabex.goods.data.EquipDaZaoConfig;
import com.evrabex.goods.data.EquipSnap;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.data.InitGoodsConfig;
import com.evrabex.goods.data.SpiritEquipSlotsSnap;
import com.evrabex.goods.data.StrengthMoneyConfig;
import com.evrabex.goods.data.TBagGoodsSnap;
import com.evrabex.goods.data.TConsumeProp;
import com.evrabex.goods.data.TEquip;
import com.evrabex.goods.data.TEquipDynamicProperty;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.data.TMagicProperty;
import com.evrabex.goods.data.TMaterial;
import com.evrabex.goods.data.TSpecialProp;
import com.evrabex.goods.data.TSuit;
import com.evrabex.goods.data.TTaskProp;
import com.evrabex.goods.entity.Equip;
import com.evrabex.goods.entity.EquipFightPropertyValue;
import com.evrabex.goods.entity.Goods;
import com.evrabex.goods.entity.Suit;
import com.evrabex.goods.exception.BagIsFullException;
import com.evrabex.goods.notify.ActiveSlotNumNotify;
import com.evrabex.goods.notify.BagPackupNotify;
import com.evrabex.goods.notify.GoodsAddTipNotify;
import com.evrabex.goods.notify.GoodsChangeGridNotify;
import com.evrabex.goods.notify.GoodsSnapListNotify;
import com.evrabex.goods.notify.PlayerGoodsListNotify;
import com.evrabex.goods.notify.PopTipNotify;
import com.evrabex.goods.notify.SpecialTipsNotify;
import com.evrabex.goods.notify.UnlockFeeNotify;
import com.evrabex.identity.dao.ITMaxPrimaryKeyService;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.data.EGoodsChange;
import com.evrabex.log.service.LogGoodsService;
import com.evrabex.npc.entity.NormalNpc;
import com.evrabex.player.dao.ITPlayerGridService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.player.data.ELocationType;
import com.evrabex.player.data.ESex;
import com.evrabex.player.data.EWear;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerGrid;
import com.evrabex.player.entity.Player;
import com.evrabex.player.model.EquipSlots;
import com.evrabex.player.notify.RemainMagicTimesNotify;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.notify.SceneEventNotify;
import com.evrabex.scene.service.SceneService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.IdGen;
import com.evrabex.share.Text;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.TAvatar;
import com.evrabex.share.data.TMaxPrimaryKey;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.notify.Warning;
import com.evrabex.share.quartz.ICallbackWithClear0;
import com.evrabex.share.quartz.Timer0DianTask;
import com.evrabex.share.util.SQLUtil;
import com.evrabex.spirit.entity.Spirit;
import com.evrabex.spirit.service.SpiritService;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Task;
import com.evrabex.task.notify.RefreshTaskProgressNotify;
import com.evrabex.task.service.TaskService;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods Service
 */
public class GoodsService extends AbstractService<GoodsConfig> {
	/**
	 * Eagerly built singleton; the private constructor creates the GoodsConfig that start() and
	 * the loaders read file and sheet names from.
	 */
	private static GoodsService instance = new GoodsService();
	
	/**
	 * Templates keyed by templet_id, filled by putDataDict from the consume, equip, material,
	 * special and suit sheets in that order, so a later sheet replaces an earlier row with the
	 * same id.
	 */
	private Map<Integer, TGoods> goodsDataDict = new HashMap<Integer, TGoods>();
	
	/**
	 * Task props are kept apart from goodsDataDict, so getGoodsModel, putGoods2Bag and login do
	 * not find them; only getTaskGoodsModel reads this map.
	 */
	private Map<Integer, TTaskProp> taskGoodsDataDict = new HashMap<Integer, TTaskProp>();
	
	/**
	 * Keyed by the config's limitLevel string; equipAddMagic picks the entry through
	 * TEquip.getQualityKey using the equipment's levelLimit.
	 */
	private Map<String, EquipAddMagicConfig> equipAddMagicDict = new HashMap<String, EquipAddMagicConfig>();
	
	/**
	 * LinkedHashMap keeps the sheet's row order; the key is the materialEquipId, the template of
	 * the worn equipment that DaZao consumes.
	 */
	private Map<Integer, EquipDaZaoConfig> equipDaZaoDict = new LinkedHashMap<Integer, EquipDaZaoConfig>();
	
	/**
	 * Rows of the new-role sheet grouped by occupation, each list keeping sheet order, which
	 * initGoodsForNewRole uses to fill bag slots from 0 upward.
	 */
	private Map<EOccupation, List<InitGoodsConfig>> initGoodsConfigMap = new HashMap<EOccupation, List<InitGoodsConfig>>();
	
	/** key为捲轴id，value为装备id */
	private Map<Integer, Integer> juanZhou2Tequip = new HashMap<Integer, Integer>();
	
	/** key为装备id，value为捲轴id */
	private Map<Integer, Integer> tequip2JuanZhou = new HashMap<Integer, Integer>();
	
	/** key为当前强化等级，value为强化到该等级的费用*/
	private Map<Integer, StrengthMoneyConfig> strengthMoneyMap = new HashMap<Integer, StrengthMoneyConfig>();
	
	public static GoodsService getInstance() {
		return instance;
	}

	/**
	 * Called once at server start. initPlayerGridID runs first so grid IDs are seeded before
	 * anything can call getPlayerGridID. Each loader catches and logs its own exceptions, so a
	 * broken sheet leaves only its own map empty and the later loads still run. putDataDict
	 * depends on GameResourceService's resource manager already holding the item records.
	 */
	@Override
	public void start() {
		initPlayerGridID();
		loadGoodsData();
		loadEquipAddMagicConfigData();
		loadEquipDaZaoConfigData();
		loadBagInitGoodsConfigData();
		loadStrengthMoneyConfig();
		// The special BaoXiang tables are read from two files named in GoodsConfig, below the same
		// resource root as the goods sheets.
		SpecialBaoXiang.initSpecailBaoXiang(GameServerConfig.RES_ROOT_URL, config.special_baoxiang_init_file, config.special_baoxiang_receive_file);
		
		
		//每天0点清魔法次数
		Timer0DianTask.registZeroTimerTaskInStart(Timer0DianTask.WITH_PLAYER, new ICallbackWithClear0() {
			@Override
			public void callback(Player player) {
				// dayRemainMagicTimes counts the free add-magic uses taken today (equipAddMagic
				// increments it and compares it with free_magic_times), so setting it to 0
				// restores every free use for this player at midnight.
				player.getAttachData().dayRemainMagicTimes = 0;
				Db.asyncUpdate(player.getAttachData(), String.valueOf(player.getData().playerID));
			}
		});
	}
	
	/**
	 * playerGrid主键生产
	 */
	private void initPlayerGridID() {
		// A maxValue of 0 means no grid ID has been issued yet, so the counter is seeded at
		// SERVER_ID * 10^15 + 1, which puts each server in its own ID range; for example SERVER_ID
		// 3 gives 3000000000000001. The counter row is then written synchronously. Any failure,
		// including a missing map entry, is only logged.
		try {
			TMaxPrimaryKey value = IdGen.getMaxSpicePrimaryKeyMap().get(IdGen.T_PLAYER_GRID);
			if (value.maxValue == 0) {
				value.maxValue = (long) (GameServerConfig.SERVER_ID * Math.pow(10, 15) + 1);
			}
			ITMaxPrimaryKeyService service_Max = Db.getServiceInterface(ITMaxPrimaryKeyService.class);
			service_Max.update(value);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 产生物品格子ID
	 */
	public synchronized long getPlayerGridID(long playerID) {
		// synchronized on the singleton so two concurrent callers never read and increment the
		// shared counter at the same time. The increment happens in memory and the returned value
		// is the new maximum; for example 3000000000000001 becomes 3000000000000002. The database
		// write is queued, and playerID is used only as the routing key for that async update.
		TMaxPrimaryKey value = IdGen.getMaxSpicePrimaryKeyMap().get(IdGen.T_PLAYER_GRID);
		value.maxValue++;
		//同步到数据库
		Db.asyncUpdate(value, String.valueOf(playerID));
		return value.maxValue;
	}
	
	/**
	 * 载入物品基础数据
	 */
	private void loadGoodsData() {
		// Each sheet opens its own stream on the same workbook, and the format argument is the
		// last four characters of the file name (such as ".xls" or "xlsx"). The statements share
		// one try block, so an exception from one sheet stops the sheets after it while the rows
		// already stored stay in goodsDataDict.
		try {
			List<TConsumeProp> consumeDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + config.goods_data_file), 
					config.goods_data_file.substring(config.goods_data_file.length() - 4), 
					config.consume_data_sheet_name, 
					1, 1, 2, 
					TConsumeProp.class);
			this.putDataDict(consumeDataList);
			List<TEquip> equipDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + config.goods_data_file), 
					config.goods_data_file.substring(config.goods_data_file.length() - 4), 
					config.equip_data_sheet_name, 
					1, 1, 2, 
					TEquip.class);
			this.putDataDict(equipDataList);
			List<TMaterial> materialDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + config.goods_data_file), 
					config.goods_data_file.substring(config.goods_data_file.length() - 4), 
					config.material_sheet_name, 
					1, 1, 2, 
					TMaterial.class);
			this.putDataDict(materialDataList);
			List<TSpecialProp> specialPropDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + config.goods_data_file), 
					config.goods_data_file.substring(config.goods_data_file.length() - 4), 
					config.special_data_sheet_name, 
					1, 1, 2, 
					TSpecialProp.class);
			this.putDataDict(specialPropDataList);
			List<TSuit> suitDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + config.goods_data_file), 
					config.goods_data_file.substring(config.goods_data_file.length() - 4), 
					config.suit_data_sheet_name, 
					1, 1, 2, 
					TSuit.class);
			this.putDataDict(suitDataList);
			
			List<TTaskProp> taskPropDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + config.goods_data_file), 
					config.goods_data_file.substring(config.goods_data_file.length() - 4), 
					config.task_data_sheet_name, 
					1, 1, 2, 
					TTaskProp.class);
			// Task props skip putDataDict, so they receive no icon, no time-limit suffix, no
			// abilities and no init() call.
			if (taskPropDataList != null && taskPropDataList.size() > 0) {
				for (TTaskProp tp : taskPropDataList) {
					taskGoodsDataDict.put(tp.templet_id, tp);
				}
			}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 装载
	 * @param goodsDataList
	 */
	private void putDataDict(List<?> goodsDataList) throws Exception {
		// Each row is stored in goodsDataDict before the resource lookup, so a template without a
		// matching TItem is still findable but keeps its raw name and icon and never reaches
		// setAbilities or init(). The inner try means one bad row is logged and the remaining rows
		// still load.
		if (goodsDataList != null && goodsDataList.size() > 0) {
			for (Object goodsDataTemp : goodsDataList) {
				try {
					TGoods goodsData = (TGoods)goodsDataTemp;
					goodsDataDict.put(goodsData.templet_id, goodsData);
					ResourceManager resourceManager = GameResourceService.getInstance().getResManager();
					TItem item = resourceManager.getTItem(goodsData.templet_id);
					if (item == null) {
						continue;
					}
					// The TItem holds the id of an item-properties record rather than the
					// abilities themselves, so a second lookup through getAllItemProperties is
					// needed to reach them.
					ItemProperties abilities = resourceManager.getAllItemProperties().get(item.item_properties_id);//TItem里保存的是itemModel的id
					goodsData.goodsIcon = item.icon_index;
					//限时物品 在name后面加上限时描述
					if (goodsData.validTime > 0) {
						String validTime = "";
						int day = goodsData.validTime / 1440;
						if (day < 1) {
							int hour = goodsData.validTime / 60;
							if (hour < 1) {
								validTime = goodsData.validTime + Text.MINUTES;
							} else {
								validTime = hour + Text.HOUR;
							}
						} else {
							validTime = day + Text.DAY;
						}
						String name = goodsData.name;
						goodsData.name = name + Text.XIAO_KUO_HAO_ZUO + validTime + Text.XIAO_KUO_HAO_YOU;
					}
					// An equipment row without base abilities only prints a warning to stderr; it
					// stays in the map and still gets init().
					if (goodsData != null && goodsData instanceof TEquip && abilities == null) {
						System.err.println("warn：equip is not set base property ! [id : " + goodsData.templet_id + ", name : " + goodsData.name + "]");
					}
					// initEquipBaseProperty runs only after setAbilities has attached the
					// abilities, and only for TEquip rows.
					if (item != null && abilities != null) {
						goodsData.setAbilities(abilities.getAbilities());
						if(goodsData instanceof TEquip) {
							((TEquip)goodsData).initEquipBaseProperty();
						}
					}
					goodsData.init();
				} catch (Exception e) {
					LogServer.error(GoodsService.class, e);
				}
			}
		}
	}
	
	
	/**
	 * 载入魔法配置数据
	 */
	@SuppressWarnings("unchecked")
	private void loadEquipAddMagicConfigData() {
		// Each of the ten propertyBet columns holds "name;min-max"; for example "hit;5-12" becomes
		// hit -> [5, 12]. Blank columns are skipped. A cell that does not split into exactly two
		// parts throws, which ends the whole sheet loop in the catch block while the rows already
		// stored stay. The LinkedHashMap keeps column order, and propertyTypeList lists the same
		// properties in that order. A property named twice keeps only its last range in the map
		// but appears twice in the list.
		try {
			List<EquipAddMagicConfig> addMagicDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + config.quality_config_file), 
					config.quality_config_file.substring(config.quality_config_file.length() - 4), 
					config.add_magic_data_sheet_name, 
					1, 1, 2, 
					EquipAddMagicConfig.class);
			if (addMagicDataList != null && addMagicDataList.size() > 0) {
				for (EquipAddMagicConfig addMagicConfig : addMagicDataList) {
					String[] propertyBetArr = {
							addMagicConfig.propertyBet1, addMagicConfig.propertyBet2, addMagicConfig.propertyBet3,
							addMagicConfig.propertyBet4, addMagicConfig.propertyBet5, addMagicConfig.propertyBet6,
							addMagicConfig.propertyBet7, addMagicConfig.propertyBet8, addMagicConfig.propertyBet9,
							addMagicConfig.propertyBet10
					};
					Map<EFightProperty, int[]> addMagicMapTmp = new LinkedHashMap<EFightProperty, int[]>();
					List<EFightProperty> propertyTypeList = new ArrayList<EFightProperty>();
					for (String propertyBet : propertyBetArr) {
						if (propertyBet == null || propertyBet.trim().equals("")) {
							continue;
						}
						String[] propertyBetTmpArr = propertyBet.split(";");
						if (propertyBetTmpArr.length != 2) {
							throw new Exception(config.add_magic_data_sheet_name + " config is error at file: " + config.quality_config_file);
						}
						String propertyName = propertyBetTmpArr[0].trim();
						String[] properValueTempArr = propertyBetTmpArr[1].trim().split("-");
						if (properValueTempArr.length != 2) {
							throw new Exception(config.add_magic_data_sheet_name + " config is error at file: " + config.quality_config_file);
						}
						int propertyMinValue = Integer.valueOf(properValueTempArr[0]);
						int propertyMaxValue = Integer.valueOf(properValueTempArr[1]);
						addMagicMapTmp.put(EFightProperty.get(propertyName), new int[]{propertyMinValue, propertyMaxValue});
						propertyTypeList.add(EFightProperty.get(propertyName));
					}
					addMagicConfig.addMagicMap = addMagicMapTmp;
					addMagicConfig.propertyTypeList = propertyTypeList;
					equipAddMagicDict.put(addMagicConfig.limitLevel, addMagicConfig);
				}
			}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 载入打造配置数据
	 */
	private void loadEquipDaZaoConfigData() {
		// materials is a ";"-separated list of "id-count" pairs; for example "5001-1;6002-3"
		// becomes [[5001, 1], [6002, 3]]. A pair without a "-" or with a non-numeric part throws
		// and stops the remaining rows.
		try {
			List<EquipDaZaoConfig> daZaoDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + config.quality_config_file), 
					config.quality_config_file.substring(config.quality_config_file.length() - 4), 
					config.dazao_data_sheet_name, 
					1, 1, 2, 
					EquipDaZaoConfig.class);
			if (daZaoDataList != null && daZaoDataList.size() > 0) {
				for (EquipDaZaoConfig daZaoConfig : daZaoDataList) {
					String materials = daZaoConfig.materials;
					String[] materialArr = materials.split(";");
					int[][] materialValue = new int[materialArr.length][2];
					for (int i = 0; i < materialArr.length; i++) {
						String[] material = materialArr[i].split("-");
						int materialId = Integer.valueOf(material[0]);
						int materialCount = Integer.valueOf(material[1]);
						materialValue[i][0] = materialId;
						materialValue[i][1] = materialCount;
					}
					daZaoConfig.materialArr = materialValue;
					equipDaZaoDict.put(daZaoConfig.materialEquipId, daZaoConfig);
					
					// The first material of each row is taken as that equipment's juanZhou and
					// stored in both directions. When two rows share the same first material, the
					// later row wins in juanZhou2Tequip.
					juanZhou2Tequip.put(Integer.parseInt(materialArr[0].split("-")[0]), daZaoConfig.materialEquipId); 
					tequip2JuanZhou.put(daZaoConfig.materialEquipId, Integer.parseInt(materialArr[0].split("-")[0]));
				}
			}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 载入初始化物品数据
	 */
	private void loadBagInitGoodsConfigData(){
		// Groups the rows by occupation; a key seen for the first time gets a new list, and later
		// rows with that key are appended in sheet order.
		try {
			List<InitGoodsConfig> bagInitGoodsList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + config.bag_init_goods_config_file), 
					config.bag_init_goods_config_file.substring(config.bag_init_goods_config_file.length() - 4), 
					config.bag_init_goods_sheet_name, 
					1, 1, 2, 
					InitGoodsConfig.class);
			if (bagInitGoodsList != null && bagInitGoodsList.size() > 0) {
				for (int i = 0; i < bagInitGoodsList.size(); i ++) {
					EOccupation key = bagInitGoodsList.get(i).occupation;
					if (initGoodsConfigMap.containsKey(key)) {
						initGoodsConfigMap.get(key).add(bagInitGoodsList.get(i));
					}
					else {
						List<InitGoodsConfig> initGoodsConfig = new ArrayList<InitGoodsConfig>();
						initGoodsConfig.add(bagInitGoodsList.get(i));
						initGoodsConfigMap.put(key, initGoodsConfig);
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * One config per current strength level; if a level is repeated, the last row wins.
	 */
	private void loadStrengthMoneyConfig(){
		try {
			List<StrengthMoneyConfig> strengthMoneyConfigList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + config.quality_config_file), 
					config.quality_config_file.substring(config.quality_config_file.length() - 4), 
					config.strength_money_sheet_name, 
					1, 1, 2, 
					StrengthMoneyConfig.class);
			if (strengthMoneyConfigList != null && strengthMoneyConfigList.size() > 0) {
				for (StrengthMoneyConfig strengthMoneyConfig : strengthMoneyConfigList) {
					strengthMoneyMap.put(strengthMoneyConfig.strengthLevel, strengthMoneyConfig);
				}
			}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	public boolean saleOutGoodsToNpc(Player _player, TGoods _goods, NormalNpc npc) {
		return false;
	}
	
	/**********************************战斗使用物品**************************************************/
	/**
	 * 战斗使用物品
	 * @param _player
	 * @param _goodsId
	 */
	public void usePropAtFight(Player _player, int _goodsId) {
		// Uses one unit from the first bag stack with the given template, found in getAllGoods
		// order, by passing that stack's slot to usePropAtBag. If no stack matches, nothing
		// happens.
		for (Goods goods : _player.getBag().getAllGoods()) {
			if (goods != null && goods.getData().templet_id == _goodsId) {
				this.usePropAtBag(_player, goods.getPlayerGrid().slotNum, _goodsId);
				break;
			}
		}
	}
	
	/**
	 * 包裹里使用物品
	 * @param _player
	 * @param _slotNum
	 * @param <code> _goodsId </code>  物品数据ID
	 */
	public void usePropAtBag(Player _player, int _slotNum, int _goodsId) {
		// The stack at the slot must exist, match the template the client sent, lie within the
		// unlocked bag range and pass canBeUse. Occupation and level limits are then checked, and
		// each failure returns or warns before anything is consumed.
		try {
			Goods goods = _player.getBag().getGoodsBySlotNum(_slotNum);
			if (goods == null) {
				return;
			}
			if (goods.getData().templet_id != _goodsId) {
				return;
			}
			if (_slotNum < 0 || _slotNum > _player.getBag().getBagMaxSlotNum() - 1) {
				return;
			}
			if (!goods.canBeUse()) {
				return;
			}
			// An occupationLimit of -1 means no limit. Otherwise every bit of the player's
			// occupation value must be inside the mask; for example mask 0b0110 accepts value
			// 0b0010 (0b0010 & 0b0110 = 0b0010) but rejects 0b1000 (result 0).
			if (goods.getData().occupationLimit != -1) {
				if ((_player.getData().occupation.getValue() & goods.getData().occupationLimit) != _player.getData().occupation.getValue()) {//职业不匹配
					_player.sendMsg(new Warning(Text.GOODS_LIMIT_OCCUPATION));
					return;
				}
			}
			if (goods.getData().levelLimit != -1) {
				if (_player.getData().level < goods.getData().levelLimit) {//等级不匹配
					_player.sendMsg(new Warning(Text.GOODS_NOT_ENOUGH_LEVEL));
					return;
				}
			}
			// Evaluated before use, because removing one unit changes the count. isSameCount true
			// means the stack holds exactly one unit, so the grid row is deleted instead of
			// updated.
			boolean isSameCount = false; // 使用1个物品的时候，是否要删除物品数据
			if (_player.getBag().isSameCount(goods, 1)) {
				isSameCount = true;
			}
			
			// beUsed applies the effect. When it returns false, nothing is removed, saved or sent.
			if(goods.getData().beUsed(_player, _player)) {
				// A special prop whose isLoss is false keeps its unit. The effect has already been
				// applied, but no count change, save or notify follows.
				if (goods.getType() == EGoodsType.SPECIAL) {
					TSpecialProp tspecialProp = (TSpecialProp) goods.getData();
					if (!tspecialProp.isLoss) {
						return;
					}
				}
				_player.getBag().removeGoods(goods, 1);//多件物品 使用1个
				GoodsChangeGridNotify goodsChangeGridNotify = new GoodsChangeGridNotify();
				// A count-0 snapshot for container type 1 tells the client the bag slot is now
				// empty. A stack with units left sends its full snapshot carrying the new count.
				if (isSameCount) {
					TBagGoodsSnap goodsChangeGridSnap = new TBagGoodsSnap();
					goodsChangeGridSnap.containerType = 1;
					goodsChangeGridSnap.slotIndex = goods.getPlayerGrid().slotNum;
					goodsChangeGridSnap.count = 0;
					goodsChangeGridNotify.goodsChangeGridSnapList.add(goodsChangeGridSnap);
					//从数据库中删除
					Db.asyncDelete(goods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
				}
				else {
					goodsChangeGridNotify.goodsChangeGridSnapList.add(goods.getSnap(_player));
					//修改
					Db.asyncUpdate(goods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
				}
				_player.sendMsg(goodsChangeGridNotify);
				// Logging failures are swallowed so they cannot interrupt a use that has already
				// been applied and saved.
				try {
					LogGoodsService.getInstance().goodsChange(_player, goods.getData(), 1, 0, EGoodsChange.USED);
				} catch (Exception e) {}
			}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**********************************战斗使用物品--结束*****************************************************/
	
	/**
	 * 包裹里使用物品 通过物品ID
	 * @param _goodsId 物品dataId
	 */
	public void usePropAtBagByGoodsId(Player _player, int _goodsId) {
		// Relies on searchGoods finding a stack. If none is found, the call ends in the catch
		// block with a logged error and nothing is used.
		try {
			GoodsChangeGridNotify goodsChangeGridNotify = new GoodsChangeGridNotify();
			Goods goods = _player.getBag().searchGoods(_goodsId);
			this.usePropAtBag(_player, goods.getPlayerGrid().slotNum, _goodsId);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 包裹里交换物品 位置
	 * @param _srcLocation 源容器类型 （{@link ELocationType}）
	 * @param _srcNum 源格子索引
	 * @param _targetLocation 目标容器类型
	 * @param _targetNum 目标格子索引
	 */
	public void exChangeLocation(Player _player, ELocationType _srcLocation, int _srcNum, ELocationType _targetLocation, int _targetNum) {
		// Only bag-to-bag moves change anything. Any other pair of container types only sends an
		// empty notify with isOwnGoods set.
		try {
			GoodsChangeGridNotify goodsChangeGridNotify = new GoodsChangeGridNotify();
			if (_targetLocation == ELocationType.BAG && _srcLocation == ELocationType.BAG) {
				if (_srcNum == _targetNum || _srcNum < 0 || _targetNum < 0) {
					return;
				}
				if (_srcNum > _player.getBag().getBagMaxSlotNum() - 1 || _targetNum > _player.getBag().getBagMaxSlotNum() - 1) {
					return;
				}
				boolean isNullChange = false;
				Goods srcGoods = _player.getBag().getGoodsBySlotNum(_srcNum);
				Goods targetGoods = _player.getBag().getGoodsBySlotNum(_targetNum);
				// The source slot is cleared (isNullChange) when the target is empty, or when both
				// hold the same template and the merged count fits maxStack; for example with
				// maxStack 99, 40 + 50 = 90 merges, while 60 + 50 = 110 falls through to a plain
				// swap of the two stacks.
				if (targetGoods == null) 
					isNullChange = true;
				else if (srcGoods.getData().templet_id == targetGoods.getData().templet_id) {//同样物品 不超过最大堆叠数
					if (srcGoods.getPlayerGrid().goodsCount + targetGoods.getPlayerGrid().goodsCount <= srcGoods.getData().maxStack)
						isNullChange = true;
				}
				// The source slot is reported empty first. For a merge, the source record keeps
				// the summed stack and is updated, while the target's own record is deleted. For a
				// move into an empty slot, only the source record changes its slot number.
				if (isNullChange) {
					TBagGoodsSnap bagGoodsSnap = new TBagGoodsSnap();
					bagGoodsSnap.slotIndex = (byte)_srcNum;
					bagGoodsSnap.count = 0;
					bagGoodsSnap.containerType = 1;
					goodsChangeGridNotify.goodsChangeGridSnapList.add(bagGoodsSnap);
					
					if (targetGoods != null) {
						if (srcGoods.getData().templet_id == targetGoods.getData().templet_id) {
							_player.getBag().addSameGoods(srcGoods, targetGoods);
							//数量已合并，删除目标格子原有的数据
							Db.asyncDelete(targetGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
						}
						else {
							_player.getBag().changeGoodsSlotNum(srcGoods, _targetNum);
						}
					}
					else {
						_player.getBag().changeGoodsSlotNum(srcGoods, _targetNum);
					}
					goodsChangeGridNotify.goodsChangeGridSnapList.add(srcGoods.getSnap(_player));
					Db.asyncUpdate(srcGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
				}
				else {
					_player.getBag().exchangeGoodsSlotNum(srcGoods, targetGoods);
					goodsChangeGridNotify.goodsChangeGridSnapList.add(targetGoods.getSnap(_player));
					goodsChangeGridNotify.goodsChangeGridSnapList.add(srcGoods.getSnap(_player));
					Db.asyncUpdate(targetGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
					Db.asyncUpdate(srcGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
				}
			}
			goodsChangeGridNotify.isOwnGoods = true;
			_player.sendMsg(goodsChangeGridNotify);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 包裹里扩充格子 （解锁格子）
	 * @param _slotNum 当前要解锁的包裹格子
	 */
	public boolean unLock(Player _player, int _slotNum) {
		// _slotNum is the highest slot to unlock. It must be at least the current size and no more
		// than Byte.MAX_VALUE, because slot indices travel as bytes. The k-th extra slot beyond
		// bag_size (counting from 0) costs 4*(k+1) gold, so the total is an arithmetic series:
		// with bag_size 30, current size 32 and _slotNum 34, count is 3, a1 is 4*3 = 12, an is 4*5
		// = 20, and the cost is (12+20)*3/2 = 48 = 12+16+20.
		try {
			int maxSlotNum = _player.getBag().getBagMaxSlotNum();
			if (_slotNum < 0 || _slotNum < maxSlotNum || _slotNum > Byte.MAX_VALUE) {
				return false;
			}
			int count = _slotNum - maxSlotNum + 1;
			int initSlotNum = maxSlotNum - PlayerService.getInstance().getConfig().bag_size;
			int currentSlot = _slotNum - PlayerService.getInstance().getConfig().bag_size;
			int a1 = 4 * (initSlotNum + 1);
			int an = 4 * (currentSlot + 1);
			int consumeGold = (a1 + an) * count / 2;
			System.err.println("[update grid count]" + count);
			System.err.println("[consume gold]" + consumeGold);
			if (_player.getData().gold < consumeGold) {
				_player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
				return false;
			}
			// Each activeBagSolt call unlocks the next slot and returns its index. The client
			// receives these indices after gold has been deducted.
			byte[] slotNumArr = new byte[count];
			for (int i = 0; i < count; i++) {
				slotNumArr[i] = _player.getBag().activeBagSolt();
			}
			PlayerService.getInstance().addGold(_player, -consumeGold, ECurrencyChange.GOLD_PLAYER);
			ActiveSlotNumNotify activeSlotNumNotify = new ActiveSlotNumNotify();
			activeSlotNumNotify.activeSlotNumArr = slotNumArr;
			_player.sendMsg(activeSlotNumNotify);
			return true;
					
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
		return false;
	}
	
	/****************************************拓展背包***************************************************************************************/
	/***
	 * 获取解锁格子费用
	 * @param _player
	 * @param _slotNum 当前要解锁的包裹格子
	 */
	public void sendUnlockFee(Player _player, int _slotNum) {
		// Quotes the same price as unLock using the same formula, but charges nothing. The two
		// calculations must stay identical, or the quoted price and the charged price will differ.
		try {
			int maxSlotNum = _player.getBag().getBagMaxSlotNum();
			if (_slotNum < 0 || _slotNum < maxSlotNum || _slotNum > Byte.MAX_VALUE) {
				return;
			}
			int count = _slotNum - maxSlotNum + 1; //要解锁的格子数
			int initSlotNum = maxSlotNum - PlayerService.getInstance().getConfig().bag_size; //初始格子数
			int currentSlot = _slotNum - PlayerService.getInstance().getConfig().bag_size;
			int a1 = 4 * (initSlotNum + 1);
			int an = 4 * (currentSlot + 1);
			int consumeGold = (a1 + an) * count / 2;
			UnlockFeeNotify unlockFeeNotify = new UnlockFeeNotify();
			unlockFeeNotify.gold = consumeGold;
			_player.sendMsg(unlockFeeNotify);
		}catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 从包裹里穿装备
	 * 
	 * @param _player 玩家
	 * @param _targetLocationType 装备位置
	 * @param _srcNum 源格子索引
	 * @param _goodsId 物品ID 客户端传过来验证一下
	 */
	public void takeOnEquip(Player _player, int _targetLocationType, int _srcNum, int _goodsId, long _spiritID) {
		// _targetLocationType picks the wearer: EQUIP for the player, or SPIRIT for the spirit
		// with _spiritID. The level and occupation limits are checked against that wearer. The
		// target slot is the template's bodypart value, so an item can only go into its own body
		// part.
		GoodsChangeGridNotify goodsChangeGridNotify = new GoodsChangeGridNotify();
		try {
			ELocationType locationType = ELocationType.get(_targetLocationType);
			Goods srcGoods = _player.getBag().getGoodsBySlotNum(_srcNum);
			if(srcGoods == null) 
				return;
			if(locationType != ELocationType.EQUIP && locationType != ELocationType.SPIRIT) 
				return;
			if (srcGoods.getData().templet_id != _goodsId ) {
				return;
			}
			if (srcGoods.getType() != EGoodsType.EQUIPMENT)
				return;
			if(locationType == ELocationType.EQUIP) {
				if(_player.getData().level < ((TEquip)srcGoods.getData()).levelLimit) {
					_player.sendMsg(new Warning(Text.GOODS_CANT_USE_EQUIP));
					return;
				}
			} else {
				if(_player.getSpiritMap().get(_spiritID).getData().level < ((TEquip)srcGoods.getData()).levelLimit) {
					_player.sendMsg(new Warning(Text.GOODS_CANT_USE_EQUIP));
					return;
				}
			}
			if (locationType == ELocationType.EQUIP) {
				if(srcGoods.getData().occupationLimit != -1) {
					if((_player.getData().occupation.getValue() & srcGoods.getData().occupationLimit) != _player.getData().occupation.getValue()) {//职业不匹配
						_player.sendMsg(new Warning(Text.GOODS_LIMIT_OCCUPATION));
						return;
					}
				}
			} else {
				if (srcGoods.getData().occupationLimit != -1) {
					if ((_player.getSpiritMap().get(_spiritID).occuption.getValue() & srcGoods.getData().occupationLimit) != _player.getSpiritMap().get(_spiritID).occuption.getValue()) {// 职业不匹配
						_player.sendMsg(new Warning(Text.GOODS_LIMIT_OCCUPATION));
						return;
					}
				}
			}
			EEquipPosition position = ((TEquip)srcGoods.getData()).bodypart;
			if (position == null)
				return;
			byte targetNum = position.getValue();
			Goods targetGoods = null;
			if (locationType == ELocationType.EQUIP)
				targetGoods = _player.getEquipSlots().getEquipBySlotNum(targetNum);
			else
				targetGoods = _player.getSpiritMap().get(_spiritID).getEquipSlots().getEquipBySlotNum(targetNum);
			// The bag item is removed first. Whatever was already worn in that body part is then
			// placed into the freed bag slot, so wearing an item swaps it with the old one. With
			// nothing worn there, the slot is reported empty.
			_player.getBag().removeGoods(srcGoods);
			if(targetGoods != null) {
				_player.getBag().changeLocationAndSlotNum(targetGoods,  _srcNum);
				goodsChangeGridNotify.goodsChangeGridSnapList.add(targetGoods.getSnap(_player));
				//修改装备格子到数据库
				Db.asyncUpdate(targetGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			} else {
				TBagGoodsSnap bagGoodsSnap = new TBagGoodsSnap();
				bagGoodsSnap.slotIndex = (byte)_srcNum;
				bagGoodsSnap.count = 0;
				bagGoodsSnap.containerType = 1;
				goodsChangeGridNotify.goodsChangeGridSnapList.add(bagGoodsSnap);
			}

			// The player path recalculates properties, shows the sex-specific avatar and updates
			// equip tasks. The spirit path passes the spirit ID to the slots and recalculates only
			// that spirit. The player path passes 0 as the spirit ID.
			if(locationType == ELocationType.EQUIP) {
				_player.getEquipSlots().takeOnEquip((Equip)srcGoods, 0);
				//重新计算五维
				PlayerService.getInstance().refreshProperty(_player);
				//刷新穿戴
				TEquip equipTemp = (TEquip)srcGoods.getData();
				String avatarInfo = _player.getData().sex == ESex.MALE ? equipTemp.maleAvatar : equipTemp.femaleAvatar;
				this.refreshAvatar(_player, equipTemp, avatarInfo);
				TaskService.getInstance().refreshEquipGoodsTask(_player, _goodsId);
			}else {
				_player.getSpiritMap().get(_spiritID).getEquipSlots().takeOnEquip((Equip)srcGoods, _spiritID);
				SpiritService.getInstance().refreshProperty(_player.getSpiritMap().get(_spiritID), _player, true);
				TaskService.getInstance().refreshPartnerEquipGoodsTask(_player, _goodsId);
			}

			// Sets isCanDaZao on the new item's snapshot. It becomes false when the equipment has
			// no juanZhou, and true when any bag stack holds that juanZhou. When a juanZhou exists
			// but no bag stack matches, or the bag is empty, the loop leaves the value that
			// getSnap produced.
			TBagGoodsSnap bagGoodsSnap = srcGoods.getSnap(_player);
			for (Goods e : _player.getBag().getAllGoods()) {
				if (e != null) {
					Integer jzId = tequip2JuanZhou.get(bagGoodsSnap.snap.goodsId);
					int goodsId = e.getData().templet_id;
					if(jzId == null) {
						((EquipSnap)bagGoodsSnap.snap).isCanDaZao = false;
					}else{
						if (jzId == goodsId){
							((EquipSnap)bagGoodsSnap.snap).isCanDaZao = true;
						}
					}
				}
			}
			goodsChangeGridNotify.goodsChangeGridSnapList.add(bagGoodsSnap);
			//修改到数据库
			Db.asyncUpdate(srcGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			goodsChangeGridNotify.isOwnGoods = true;
			_player.sendMsg(goodsChangeGridNotify);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 把装备从装备栏里取下来
	 * 
	 * @param _player 玩家
	 * @param _srcLocationType 装备位置
	 * @param _srcNum 源格子索引
	 */
	public void takeOffEquip(Player _player, int _srcLocationType, byte _srcNum, byte _targetNum, int _goodsId, long _spiritID) {
		// _targetNum -1 lets the bag choose a slot, and an occupied target is turned into -1.
		// copySrcGoods is taken before the bag calls below change srcGoods's grid, and the slot
		// removal receives that copy. If the bag is full, a warning is sent and the item stays
		// worn.
		try{
			ELocationType srcLocationType = ELocationType.get(_srcLocationType);
			if(srcLocationType != ELocationType.EQUIP && srcLocationType != ELocationType.SPIRIT) 
				return;
			Goods srcGoods = null;
			if(srcLocationType == ELocationType.EQUIP) 
				srcGoods = _player.getEquipSlots().getEquipBySlotNum(_srcNum);
			else
				srcGoods = _player.getSpiritMap().get(_spiritID).getEquipSlots().getEquipBySlotNum(_srcNum);
			if (srcGoods == null) {
				return;
			}
			if (srcGoods.getData().templet_id != _goodsId || srcGoods.getType() != EGoodsType.EQUIPMENT) {
				return;
			}
			GoodsChangeGridNotify goodsChangeGridNotify = new GoodsChangeGridNotify();
			Goods copySrcGoods = srcGoods.copyGoods(_player.getData());
			if (_targetNum != -1 && _player.getBag().getGoodsBySlotNum(_targetNum) != null) {
				_targetNum = -1;
			}
			if(_targetNum == -1) {
				try{
					// The returned stack's count decides the write: 0 deletes that row, and any
					// other count updates it.
					Goods dbGoods = _player.getBag().add(srcGoods);
					if (dbGoods.getPlayerGrid().goodsCount == 0) {
						Db.asyncDelete(dbGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
					}
					else {
						Db.asyncUpdate(dbGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
					}
				} catch (BagIsFullException e) {
					_player.sendMsg(new Warning(Text.BAG_IS_FULL));
					return;
				}
			} else {
				_player.getBag().changeLocationAndSlotNum(srcGoods, _targetNum);
				Db.asyncUpdate(srcGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			}
			
			// Passing null to refreshAvatar clears the player's avatar at that position. Spirits
			// have no avatar, so only their properties are recalculated.
			if(srcLocationType == ELocationType.EQUIP) {
				_player.getEquipSlots().takeOffEquip((Equip)copySrcGoods);
				//重新计算五维
				TEquip tequip = (TEquip)srcGoods.getData();
				this.refreshAvatar(_player, tequip, null);
				PlayerService.getInstance().refreshProperty(_player);
			}else {
				_player.getSpiritMap().get(_spiritID).getEquipSlots().takeOffEquip((Equip)copySrcGoods);
				SpiritService.getInstance().refreshProperty(_player.getSpiritMap().get(_spiritID), _player, true);
			}
			
			// Two snapshots are sent: the item at its new bag position, and the worn slot emptied,
			// tagged with the source container type and spirit ID so the client clears the right
			// wearer.
			TBagGoodsSnap bagGoodsSnaptemp = srcGoods.getSnap(_player);
			goodsChangeGridNotify.goodsChangeGridSnapList.add(bagGoodsSnaptemp);
			goodsChangeGridNotify.isOwnGoods = true;
			TBagGoodsSnap bagGoodsSnap = new TBagGoodsSnap();
			bagGoodsSnap.slotIndex = _srcNum;
			bagGoodsSnap.count = 0;
			bagGoodsSnap.containerType = _srcLocationType;
			bagGoodsSnap.spiritID = _spiritID;
			goodsChangeGridNotify.goodsChangeGridSnapList.add(bagGoodsSnap);
			_player.sendMsg(goodsChangeGridNotify);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 从装备栏里丢掉装备
	 * 
	 * @param _player 玩家
	 * @param _srcLocationType 装备源位置
	 * @param _srcNum 源格子索引
	 */
	public void dropEquipFromEquipSlot(Player _player, int _srcLocationType, byte _srcNum, int _goodsId, long _spiritID) {
		// Destroys worn equipment directly. It is taken off the player's or spirit's slots,
		// properties and avatar are refreshed, and its grid row is deleted without going through
		// the bag.
		try {
			ELocationType srcLocationType = ELocationType.get(_srcLocationType);
			if(srcLocationType != ELocationType.EQUIP && srcLocationType != ELocationType.SPIRIT) 
				return;
			
			Goods srcGoods = null;
			if(srcLocationType == ELocationType.EQUIP) 
				srcGoods = _player.getEquipSlots().getEquipBySlotNum(_srcNum);
			else
				srcGoods = _player.getSpiritMap().get(_spiritID).getEquipSlots().getEquipBySlotNum(_srcNum);
			if (srcGoods == null) {
				return;
			}
			if (srcGoods.getData().templet_id != _goodsId || srcGoods.getType() != EGoodsType.EQUIPMENT) {
				return;
			}
			GoodsChangeGridNotify goodsChangeGridNotify = new GoodsChangeGridNotify();
			
			if(srcLocationType == ELocationType.EQUIP) {
					_player.getEquipSlots().takeOffEquip((Equip)srcGoods);
					//重新计算五维
					TEquip tequip = (TEquip)srcGoods.getData();
					this.refreshAvatar(_player, tequip, null);
					PlayerService.getInstance().refreshProperty(_player);
			}else {
				_player.getSpiritMap().get(_spiritID).getEquipSlots().takeOffEquip((Equip)srcGoods);
				SpiritService.getInstance().refreshProperty(_player.getSpiritMap().get(_spiritID), _player, true);
			}
			
			//从数据库中删除
			Db.asyncDelete(srcGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			goodsChangeGridNotify.isOwnGoods = true;
			TBagGoodsSnap bagGoodsSnap = new TBagGoodsSnap();
			bagGoodsSnap.slotIndex = _srcNum;
			bagGoodsSnap.count = 0;
			bagGoodsSnap.containerType = _srcLocationType;
			bagGoodsSnap.spiritID = _spiritID;
			goodsChangeGridNotify.goodsChangeGridSnapList.add(bagGoodsSnap);
			_player.sendMsg(goodsChangeGridNotify);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 从包裹里穿套装
	 * 
	 * @param _player 玩家
	 * @param _srcNum 源格子索引
	 * @param _goodsId 物品ID
	 */
	public void takeOnSuit(Player _player, int _srcNum, int _goodsId) {
		// Suits are player-only, with no spirit variant. The check and swap order matches
		// takeOnEquip. A suit that was already worn goes back to the freed bag slot, and its
		// avatar is cleared before the new suit's sex-specific avatar is applied.
		GoodsChangeGridNotify goodsChangeGridNotify = new GoodsChangeGridNotify();
		try {
			Goods srcGoods = _player.getBag().getGoodsBySlotNum(_srcNum);
			if(srcGoods == null) 
				return;
			if(srcGoods.getData().templet_id != _goodsId || srcGoods.getType() != EGoodsType.SUIT) 
				return;
			if(_player.getData().level < ((TSuit)srcGoods.getData()).levelLimit) {
				_player.sendMsg(new Warning(Text.GOODS_CANT_USE_EQUIP));
				return;
			}
			if(srcGoods.getData().occupationLimit != -1) {
				if((_player.getData().occupation.getValue() & srcGoods.getData().occupationLimit) != _player.getData().occupation.getValue()) {//职业不匹配
					_player.sendMsg(new Warning(Text.GOODS_LIMIT_OCCUPATION));
					return;
				}
			}
			ESuitPosition position = ((TSuit)srcGoods.getData()).bodypart;
			if(position == null)
				return;
			byte targetNum = position.getValue();
			Goods targetGoods = _player.getSuitSlots().getSuitBySlotNum(targetNum);
			_player.getBag().removeGoods(srcGoods);
			if(targetGoods != null) {
				_player.getBag().changeLocationAndSlotNum(targetGoods,  _srcNum);
				goodsChangeGridNotify.goodsChangeGridSnapList.add(targetGoods.getSnap(_player));
				//刷新装备穿戴
				TSuit suitTemp = (TSuit)targetGoods.getData();
				this.refreshAvatar(_player, suitTemp, null);
				//修改装备格子到数据库
				Db.asyncUpdate(targetGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			} else {
				TBagGoodsSnap bagGoodsSnap = new TBagGoodsSnap();
				bagGoodsSnap.slotIndex = (byte)_srcNum;
				bagGoodsSnap.count = 0;
				bagGoodsSnap.containerType = ELocationType.BAG.getValue();
				goodsChangeGridNotify.goodsChangeGridSnapList.add(bagGoodsSnap);
			}
			_player.getSuitSlots().takeOnSuit((Suit)srcGoods);
			//刷新穿戴
			TSuit suitTemp = (TSuit)srcGoods.getData();
			String avatarInfo = _player.getData().sex == ESex.MALE ? suitTemp.maleAvatar : suitTemp.femaleAvatar;
			this.refreshAvatar(_player, suitTemp, avatarInfo);
			goodsChangeGridNotify.goodsChangeGridSnapList.add(srcGoods.getSnap(_player));
			Db.asyncUpdate(srcGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			goodsChangeGridNotify.isOwnGoods = true;
			_player.sendMsg(goodsChangeGridNotify);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 把套装从装备栏里取下来
	 * 
	 * @param _player 玩家
	 * @param _srcNum 源格子索引
	 * @param _targetNum 目标格子索引（-1表示系统自行判断）
	 * @param _goodsId 物品ID 客户端传过来验证一下
	 */
	public void takeOffSuit(Player _player, byte _srcNum, byte _targetNum, int _goodsId) {
		// _targetNum follows the same -1 rule as takeOffEquip. The suit leaves its slot only after
		// it has a bag place, so a full bag leaves it worn. Avatar and properties are refreshed
		// after the notify is built but before it is sent.
		try{
			GoodsChangeGridNotify goodsChangeGridNotify = new GoodsChangeGridNotify();
			Goods srcGoods = _player.getSuitSlots().getSuitBySlotNum(_srcNum);
			if(srcGoods == null)
				return;
			if(srcGoods.getType() != EGoodsType.SUIT)
				return;
			if(srcGoods.getData().templet_id != _goodsId || srcGoods.getType() != EGoodsType.SUIT)
				return;
			Goods copySrcGoods = srcGoods.copyGoods(_player.getData());
			if (_targetNum != -1 && _player.getBag().getGoodsBySlotNum(_targetNum) != null) {
				_targetNum = -1;
			}
			if(_targetNum == -1) {
				try{
					Goods dbGoods = _player.getBag().add(srcGoods);
					if (dbGoods.getPlayerGrid().goodsCount == 0) {
						Db.asyncDelete(dbGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
					}
					else {
						Db.asyncUpdate(dbGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));	
					}
				} catch (BagIsFullException e) {
					LogServer.error(GoodsService.class, e);
					_player.sendMsg(new Warning(Text.BAG_IS_FULL));
					return;
				}
			}else {
				_player.getBag().changeLocationAndSlotNum(srcGoods, _targetNum);
				Db.asyncUpdate(srcGoods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			}
			_player.getSuitSlots().takeOffSuit((Suit)copySrcGoods);
			
			TBagGoodsSnap bagGoodsSnaptemp = srcGoods.getSnap(_player);
			goodsChangeGridNotify.goodsChangeGridSnapList.add(bagGoodsSnaptemp);
			goodsChangeGridNotify.isOwnGoods = true;
			TBagGoodsSnap bagGoodsSnap = new TBagGoodsSnap();
			bagGoodsSnap.slotIndex = _srcNum;
			bagGoodsSnap.count = 0;
			bagGoodsSnap.containerType = ELocationType.SUIT.getValue();
			goodsChangeGridNotify.goodsChangeGridSnapList.add(bagGoodsSnap);
			//重新计算五维
			//刷新穿戴
			TSuit tsuit = (TSuit)srcGoods.getData();
			this.refreshAvatar(_player, tsuit, null);
			PlayerService.getInstance().refreshProperty(_player);
			_player.sendMsg(goodsChangeGridNotify);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 丢掉背包里的某个格子的物品
	 * @param _slotNum 要丢弃的格子坐标
	 */
	public boolean dropGoods(Player _player, byte _slotNum) {
		// Discards the whole stack at the slot: it is removed from the bag, its row is deleted,
		// and the slot is reported empty.
		try {
			GoodsChangeGridNotify goodsChangeGridResponse = new GoodsChangeGridNotify();
			Goods goods = _player.getBag().getGoodsBySlotNum(_slotNum);
			if(goods == null)
				return false;
			_player.getBag().removeGoods(goods);
			
			//从数据库中删除
			Db.asyncDelete(goods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			
			TBagGoodsSnap gagGoodsSnap = new TBagGoodsSnap();
			gagGoodsSnap.count = 0;//丢弃成功
			gagGoodsSnap.slotIndex = _slotNum;
			gagGoodsSnap.containerType = 1;
			goodsChangeGridResponse.goodsChangeGridSnapList.add(gagGoodsSnap);
			
			try {
				LogGoodsService.getInstance().goodsChange(_player, goods.getData(), goods.getPlayerGrid().goodsCount, 0, EGoodsChange.DISCARD);
			} catch (Exception e) {}
			
			// When the discarded item is a DaZao juanZhou, zb is the equipment it upgrades. If
			// another stack of the same material is still in the bag, nothing else changes.
			// Otherwise every matching worn equipment, on the player and on each spirit, gets a
			// snapshot with isCanDaZao false.
			if (goods.getData().getType() == EGoodsType.MATERIAL) {
				Integer zb =  juanZhou2Tequip.get(goods.getData().templet_id);
				if (zb != null) {
					//重新计算
					if(_player.getBag().existsGoods(goods.getData().templet_id)) {
						_player.sendMsg(goodsChangeGridResponse);
						return true;
					}
					EquipSlots equipSlot = _player.getEquipSlots();
					for (Equip e : equipSlot.getAllEquip()) {
						if (e != null) {
							int goodsId = e.getData().templet_id;
							if (zb == goodsId) {
								TBagGoodsSnap bg = e.getSnap(_player);
								((EquipSnap)bg.snap).isCanDaZao = false;
								goodsChangeGridResponse.goodsChangeGridSnapList.add(bg);
								
							}
						}
					}
					for (Spirit spirit : _player.getSpiritMap().values()) {
						equipSlot = spirit.getEquipSlots();
						for (Equip e : equipSlot.getAllEquip()) {
							if (e != null) {
								int goodsId = e.getData().templet_id;
								if (zb == goodsId) {
									TBagGoodsSnap bg = e.getSnap(_player);
									((EquipSnap)bg.snap).isCanDaZao = false;
									goodsChangeGridResponse.goodsChangeGridSnapList.add(bg);
								}
							}
						}
					}
				}
			}
			_player.sendMsg(goodsChangeGridResponse);
			return true;
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
		return false;
	}
	
	/**
	 * 包裹里删除道具
	 * 
	 * @param _gridIndexOfItemInBag 道具在包裹中的格子索引
	 * @param _itemID 要移除的道具数据ID
	 * @return 成功移除后返回移除的道具对象，否则返回null
	 */
	public Goods removeGoods(Player _player, int _gridIndexOfItemInBag, int _itemID) {
		// Bag.remove takes the slot and the expected template, so a slot holding other goods
		// yields null and nothing is deleted or sent. When removal succeeds, the row is deleted
		// and a bag-slot snapshot is sent.
		Goods removedItem = _player.getBag().remove(_gridIndexOfItemInBag, _itemID);
		if (removedItem != null) {
			//删除数据库
			Db.asyncDelete(removedItem.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			GoodsChangeGridNotify bagChangerNotify = new GoodsChangeGridNotify();
			TBagGoodsSnap bagGoodsSnap = new TBagGoodsSnap();
			bagGoodsSnap.containerType = ELocationType.BAG.getValue();
			bagGoodsSnap.slotIndex = _gridIndexOfItemInBag;
			
			bagChangerNotify.goodsChangeGridSnapList.add(bagGoodsSnap);
		 	_player.sendMsg(bagChangerNotify);
		}
		return removedItem;
	}
	
	/**
	 * 往玩家包裹里添加物品
	 * 
	 * @param _tgoodsId
	 * @param _goodsCount
	 * @param isSendBagFull
	 *            当包裹满时 是否向玩家弹出提示 true提示
	 * @return true加入成功 false加入失败
	 */
	public boolean putGoods2Bag(Player _player, int _tgoodsId, int _goodsCount, boolean isSendBagFull) {
		// Template id 0 is rejected silently. An unknown id passes a null template on, and the
		// overload answers with the GOODS_INTO_BAG_ERROR warning.
		if (_tgoodsId == 0) {
			return false;
		}
		TGoods tgoods = this.getGoodsDataDict().get(_tgoodsId);
		if(putGoods2Bag(_player, tgoods, _goodsCount, isSendBagFull)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 往玩家包裹里添加物品 (外部作为此方法为true，就表示把东西已经放入背包了)
	 * @param _goods 物品数据
	 * @param _goodsCount 数量
	 * @param isSendBagFull 
	 *            当包裹满时 是否向玩家弹出提示 true提示
	 * @return true加入成功 false加入失败
	 */
	public boolean putGoods2Bag(Player _player, TGoods _goods, int _goodsCount, boolean isSendBagFull) {
		// A true result means the goods are already in the bag and persisted. A null template or a
		// count of 0 or less sends GOODS_INTO_BAG_ERROR and returns false.
		try {
			GoodsChangeGridNotify bagChangeListNotify = new GoodsChangeGridNotify();
			if (_goods == null || _goodsCount <= 0) {
				_player.sendMsg(new Warning(Text.GOODS_INTO_BAG_ERROR));
				return false;
			}
			else {
				Goods goods = null;
				try {
					goods = _player.getBag().add(_goods, _goodsCount, bagChangeListNotify);
					if (goods == null) {
						return false;
					}
					// Bag.add returns the stack that received the goods. If its count equals the
					// amount added, the stack is new and its row is inserted; otherwise an
					// existing stack grew and its row is updated. For example, adding 5 to an
					// empty slot gives 5 == 5 (insert), while adding 5 onto a stack of 3 gives 8
					// (update).
					if (goods.getPlayerGrid().goodsCount == _goodsCount) {
						//从数据库中添加
						Db.asyncInsert(goods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
					}
					else {
						//从数据库中修改
						Db.asyncUpdate(goods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
					}

				} catch (BagIsFullException e) {
					if (isSendBagFull)
						_player.sendMsg(new Warning(Text.BAG_IS_FULL));
					return false;
				}

				// A material that is a juanZhou flags every matching worn equipment, on the player
				// and on each spirit, with isCanDaZao true. These snapshots travel in the same
				// notify as the bag change.
				Integer zb =  juanZhou2Tequip.get(_goods.templet_id);
				if (_goods.getType() == EGoodsType.MATERIAL && zb != null && zb != 0) {
					//重新计算
					EquipSlots equipSlot = _player.getEquipSlots();
					for (Equip e : equipSlot.getAllEquip()) {
						if (e != null) {
							int goodsId = e.getData().templet_id;
							if (zb == goodsId) {
								TBagGoodsSnap bg = e.getSnap(_player);
								((EquipSnap)bg.snap).isCanDaZao = true;
								bagChangeListNotify.goodsChangeGridSnapList.add(bg);
								
							}
						}
					}
					for (Spirit spirit : _player.getSpiritMap().values()) {
						equipSlot = spirit.getEquipSlots();
						for (Equip e : equipSlot.getAllEquip()) {
							if (e != null) {
								int goodsId = e.getData().templet_id;
								if (zb == goodsId) {
									TBagGoodsSnap bg = e.getSnap(_player);
									((EquipSnap)bg.snap).isCanDaZao = true;
									bagChangeListNotify.goodsChangeGridSnapList.add(bg);
								}
							}
						}
					}
				}
				
				//活动增加
				ActivityService.getInstance().updateActivityStatus(_player, EActivityType.HUO_DE_DAO_JU, _goods.templet_id, null);
				_player.sendMsg(bagChangeListNotify);
				if (goods.getData().specialTips == true) {
					SpecialTipsNotify specialTipsNotify = new SpecialTipsNotify();
					specialTipsNotify.goodsId = goods.getData().templet_id;
					specialTipsNotify.name = goods.getData().name;
					specialTipsNotify.quality = goods.getData().goodsQuality.toString();
					specialTipsNotify.icon = goods.getData().goodsIcon;
					_player.sendMsg(specialTipsNotify);
					return true;
				}
				else if (_goods.popTip) {
					PopTipNotify popTipNotify = new PopTipNotify();
					popTipNotify.name =_goods.name;
					popTipNotify.quality = _goods.goodsQuality.toString();
					popTipNotify.icon = _goods.goodsIcon;
					_player.sendMsg(popTipNotify);
					return true;
				}
				else {
					GoodsAddTipNotify goodsAddTipNotify = new GoodsAddTipNotify();
					goodsAddTipNotify.name = _goods.name;
					goodsAddTipNotify.quality = _goods.goodsQuality.toString();
					goodsAddTipNotify.count = _goodsCount;
					_player.sendMsg(goodsAddTipNotify);
					return true;
				}
			}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
		return false;
	}
	
	/**
	 * 往包裹里加东西，可选择直接使用
	 * @param _itemID 物品ID
	 * @param _number 物品数量
	 * @param _beUse 是否要使用,
	 * 
	 */
	public boolean addGoodsAndUse(Player _player, int _itemID, int _number, boolean _beUse) {
		// A count of 0 or less is rejected. With _beUse and one unit that is neither equipment nor
		// a suit, the effect is applied without the item ever entering the bag, and the result of
		// beUsed is not checked before returning true.
		if(_number <= 0)
			return false;
		try {
			TGoods itemModel = GoodsService.getInstance().getGoodsModel(_itemID);
			if (itemModel == null) {
				return false;
			} 
			else {
				if (_beUse
						&& (_number <= 1
								&& (itemModel.getType() != EGoodsType.EQUIPMENT
										&& itemModel.getType() != EGoodsType.SUIT)
								)) { // 直接使用物品
					itemModel.beUsed(_player, _player);
				} else { // 直接放到包裹物品
					try {
						GoodsChangeGridNotify bagChangeListNotify = new GoodsChangeGridNotify();
						// Otherwise the goods go into the bag with the same insert-or-update rule
						// as putGoods2Bag. With _beUse, a consumable is then used from its slot,
						// equipment is put on the player (spirit ID 0) and a suit is put on; other
						// types just stay in the bag.
						Goods goods = _player.getBag().add(itemModel, _number, bagChangeListNotify);
						_player.sendMsg(bagChangeListNotify);
						
						if (goods.getPlayerGrid().goodsCount == _number) {
							//从数据库中添加
							Db.asyncInsert(goods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
						}
						else {
							//从数据库中修改
							Db.asyncUpdate(goods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
						}
						
						if (_beUse) {
							if(itemModel.getType() == EGoodsType.CONSUME) {
								this.usePropAtBag(_player, goods.getPlayerGrid().slotNum, _itemID);
							} else if(itemModel.getType() == EGoodsType.EQUIPMENT) {
								this.takeOnEquip(_player, ELocationType.EQUIP.getValue(), goods.getPlayerGrid().slotNum, _itemID, 0);
							} else if (itemModel.getType() == EGoodsType.SUIT){
								this.takeOnSuit(_player, goods.getPlayerGrid().slotNum, _itemID);
							} 
						}
						else {
							// The juanZhou recheck runs only when the goods are not being used.
							Integer zb =  juanZhou2Tequip.get(_itemID);
							if (itemModel.getType() == EGoodsType.MATERIAL && zb != null && zb != 0) {
								//重新计算
								EquipSlots equipSlot = _player.getEquipSlots();
								for (Equip e : equipSlot.getAllEquip()) {
									if (e != null) {
										int goodsId = e.getData().templet_id;
										if (zb == goodsId) {
											TBagGoodsSnap bg = e.getSnap(_player);
											((EquipSnap)bg.snap).isCanDaZao = true;
											bagChangeListNotify.goodsChangeGridSnapList.add(bg);
											
										}
									}
								}
								for (Spirit spirit : _player.getSpiritMap().values()) {
									equipSlot = spirit.getEquipSlots();
									for (Equip e : equipSlot.getAllEquip()) {
										if (e != null) {
											int goodsId = e.getData().templet_id;
											if (zb == goodsId) {
												TBagGoodsSnap bg = e.getSnap(_player);
												((EquipSnap)bg.snap).isCanDaZao = true;
												bagChangeListNotify.goodsChangeGridSnapList.add(bg);
											}
										}
									}
								}
							}
						}
						// The tip choice matches putGoods2Bag, here read from the stack's template
						// and reporting _number.
						if (goods.getData().specialTips == true) {
							SpecialTipsNotify specialTipsNotify = new SpecialTipsNotify();
							specialTipsNotify.goodsId = goods.getData().templet_id;
							specialTipsNotify.name = goods.getData().name;
							specialTipsNotify.quality = goods.getData().goodsQuality.toString();
							specialTipsNotify.icon = goods.getData().goodsIcon;
							_player.sendMsg(specialTipsNotify);
						}
						else if (goods.getData().popTip) {
							PopTipNotify popTipNotify = new PopTipNotify();
							popTipNotify.name =goods.getData().name;
							popTipNotify.quality = goods.getData().goodsQuality.toString();
							popTipNotify.icon = goods.getData().goodsIcon;
							_player.sendMsg(popTipNotify);
						}
						else {
							GoodsAddTipNotify goodsAddTipNotify = new GoodsAddTipNotify();
							goodsAddTipNotify.name = goods.getData().name;
							goodsAddTipNotify.quality = goods.getData().goodsQuality.toString();
							goodsAddTipNotify.count = _number;
							_player.sendMsg(goodsAddTipNotify);
						}
						
					} catch (BagIsFullException e) {
						_player.sendMsg(new Warning(Text.BAG_IS_FULL));
						return false;
					}
					
				}
			}

			return true;

		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
		return false;
	}
	
	/**
	 * 往玩家包裹里批量添加物品
	 * 
	 * @param _tgoodsIds
	 * @param _goodsCounts
	 * @return true加入成功 false加入失败 如果背包放不下，就直接不放了
	 */
	public boolean putGoods2Bag(Player _player, int[] _tgoodsIds, int[] _goodsCounts) {
		// canPut checks the whole batch before anything is added, so either all of it goes in or
		// nothing does. Each entry then goes through the single-item putGoods2Bag with bag-full
		// warnings on; id 0 is skipped and the single results are not checked.
		try{
			if(!_player.getBag().canPut(_tgoodsIds, _goodsCounts)) {
				_player.sendMsg(new Warning(Text.BAG_IS_FULL));
				return false;
			}
			for (int i = 0; i < _tgoodsIds.length; i++) {
				if (_tgoodsIds[i] == 0)
					continue;
				getInstance().putGoods2Bag(_player, _tgoodsIds[i], _goodsCounts[i],
						true);
			}
			return true;
		}catch(Exception e) {
			LogServer.error(GoodsService.class, e);
		}
		return false;
	}
	
	
	/**
	 * 整理背包
	 */
	public void packupBag(Player _player) {
		// Bag.packup fills the notify's snapshot list and returns the stacks it moved or merged,
		// each of which gets its row updated.
		try{
			 BagPackupNotify packupBagNotify = new BagPackupNotify();
			 ArrayList<TBagGoodsSnap> goodsSnapList = new ArrayList<TBagGoodsSnap>();
			 packupBagNotify.bagGoodsSnapList = goodsSnapList;
			 List<Goods> dbGoodsList = _player.getBag().packup(packupBagNotify.bagGoodsSnapList);
			 
			 //修改到数据库
			 for (Goods g : dbGoodsList) {
				 Db.asyncUpdate(g.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			 }
			 _player.sendMsg(packupBagNotify);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 装备强化
	 * @param _goodsId 装备id
	 */
	public void equipStrength(Player _player, int _locationType, byte _slotNum, int _goodsId, long _spiritID) {
		// The equipment comes from the player's or the spirit's slot and must match _goodsId. It
		// must be below its template's maxStrengthLevel and the player must hold at least
		// calEquipStrengthPrice() money. If strength() fails, the fail warning is sent and nothing
		// is charged.
		try {
			GoodsChangeGridNotify goodsChangeGridNotify = new GoodsChangeGridNotify();
			ELocationType locationType = ELocationType.get(_locationType);
			if(locationType != ELocationType.EQUIP && locationType != ELocationType.SPIRIT)
				return;
			Equip equip = null;
			if(locationType == ELocationType.EQUIP)
				equip = (Equip)_player.getEquipSlots().getEquipBySlotNum(_slotNum);
			else
				equip = (Equip)_player.getSpiritMap().get(_spiritID).getEquipSlots().getEquipBySlotNum(_slotNum);
			if (equip.getData().templet_id != _goodsId) {
				return;
			}
			if(equip.getEquipDynamicProperty().level >= ((TEquip)equip.getData()).maxStrengthLevel) {
				_player.sendMsg(new Warning(Text.STRENGTH_MAX_LIMIT));
				return;
			}
			
			int decMoney = equip.calEquipStrengthPrice();
			if(_player.getData().money < decMoney) { //金钱不足
				_player.sendMsg(new Warning(Text.NOT_ENOUCH_MONEY));
				return;
			}
			boolean isSuccess = false;
			isSuccess = true;
			if(isSuccess) {
				if(!equip.strength()) {
					_player.sendMsg(new Warning(Text.GOODS_STRENGTHEN_EQUIP_FAIL));
					return;
				}
			}
			// Money is taken only after strength() succeeds and only when the price is positive.
			// The log records level - 1 to level because strength() has already raised it.
			if (decMoney > 0)
				PlayerService.getInstance().addMoney(_player, -decMoney, ECurrencyChange.MONEY_EQUIP);
			if(!isSuccess) {
				_player.sendMsg(new Warning(Text.GOODS_STRENGTHEN_EQUIP_FAIL));
				//日志
				LogGoodsService.getInstance().equipStrengthen(_player, equip.getData().templet_id, equip.getData().name, equip.getEquipDynamicProperty().level, equip.getEquipDynamicProperty().level, decMoney);
				return;
			} else
				//日志
				LogGoodsService.getInstance().equipStrengthen(_player, equip.getData().templet_id, equip.getData().name, equip.getEquipDynamicProperty().level-1, equip.getEquipDynamicProperty().level, decMoney);
			
			//活动增加
			ActivityService.getInstance().updateActivityStatus(_player, EActivityType.STRENGTHEN_EQUIP, _goodsId, String.valueOf(equip.getEquipDynamicProperty().level));
			//活跃度
			LivenessService.getInstance().dayStrenthEquip(_player);
			
			
			// The property refresh follows the grid's current location type rather than the
			// request argument. The task update receives the new strength level.
			goodsChangeGridNotify.goodsChangeGridSnapList.add(equip.getSnap(_player));
			Db.asyncUpdate(equip.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			//属性刷新
			if(equip.getPlayerGrid().locationType == ELocationType.EQUIP)
				PlayerService.getInstance().refreshProperty(_player);
			else
				SpiritService.getInstance().refreshProperty(_player.getSpiritMap().get(_spiritID), _player, true);
			_player.sendMsg(goodsChangeGridNotify);
			TaskService.getInstance().happenedActionAboutTask(_player, ETaskTargetType.ENHANCE_EQUIPMENT, equip.getEquipDynamicProperty().level);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 装备附魔
	 * @param _goodsId 装备id
	 * @param _lockedArr String[]{"acc", "hit"}
	 */
	public void equipAddMagic(Player _player, int _locationType, byte _slotNum, int _goodsId, String[] _lockedArr, long spiritID) {
		// _lockedArr names the properties to keep, for example {"acc", "hit"}. When every current
		// magic property is locked there is nothing to reroll, so the call returns before any
		// charge.
		try {
			boolean lockIsFree = false;
			int decLingShi = 0;
			int decGold = 0;
			ELocationType locationType = ELocationType.get(_locationType);
			if(locationType != ELocationType.EQUIP && locationType != ELocationType.SPIRIT)
				return;
			GoodsChangeGridNotify goodsChangeGridNotify = new GoodsChangeGridNotify();
			Equip goods = null;
			if(locationType == ELocationType.EQUIP)
				goods = (Equip)_player.getEquipSlots().getEquipBySlotNum(_slotNum);
			else
				goods =(Equip)_player.getSpiritMap().get(spiritID).getEquipSlots().getEquipBySlotNum(_slotNum);
			TEquip tequip = (TEquip) goods.getData();
			TEquipDynamicProperty goodsDynamicProperty = goods.getEquipDynamicProperty();
			if (goodsDynamicProperty == null) {
				_player.sendMsg(new Warning(Text.GOODS_FAIL));
				return;
			}
			if (goodsDynamicProperty.magicProperties.size() == _lockedArr.length) {
				return;
			}
			EquipAddMagicConfig equipAddMagic = equipAddMagicDict.get(TEquip.getQualityKey(tequip.levelLimit, equipAddMagicDict));
			if (equipAddMagic == null) {
				_player.sendMsg(new Warning(Text.GOODS_FAIL));
				return;
			}
			// While today's used count is below free_magic_times, the attempt costs nothing. A
			// free attempt, including a paid formula that comes to 0, also waives the lock fee,
			// and the used count is raised and saved.
			int currentRemainMagicTimes = _player.getAttachData().dayRemainMagicTimes;
			if (currentRemainMagicTimes < config.free_magic_times) {//免费次数未用完,免费附魔
				decLingShi = 0;
			}
			else {
				decLingShi = goods.calEquipAddMagicConsume(equipAddMagic);
			}
			
			if (decLingShi == 0) {
				lockIsFree = true;
				_player.getAttachData().dayRemainMagicTimes++;
				Db.asyncUpdate(_player.getAttachData(), String.valueOf(_player.getData().playerID));
			}
			
			List<EFightProperty> lockedList = new ArrayList<EFightProperty>();
			if(_lockedArr != null)
				for( String l : _lockedArr) {
					if(l != null) 
						lockedList.add(EFightProperty.get(l));
				}
			if (lockedList.size() > 0 && !lockIsFree)
				decLingShi += goods.calEquipAddMagicLockFee(lockedList);
			
			//灵石不足买灵石
			if (decLingShi != 0) {
				if (_player.getData().lingShi < decLingShi) {//灵石不够
					decGold = (decLingShi - _player.getData().lingShi) * 2;//差额按2倍扣金币
				}
			}
			
			if (decGold != 0) {
				if (_player.getData().gold < decGold) {//钱不够
					_player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
					return;
				}
			}
			goods.setDynamicProperty(lockedList);
			
			// The full lingShi cost is passed to addLingShi and the gold covers the shortfall. The
			// liveness count is given only when both costs are zero.
			if (decLingShi != 0)
				PlayerService.getInstance().addLingShi(_player, -decLingShi);
			if (decGold != 0)
				PlayerService.getInstance().addGold(_player, -decGold, ECurrencyChange.GOLD_ADD_MAGIC);
			if (decLingShi == 0 && decGold == 0) {
				LivenessService.getInstance().dayFeeMagic(_player);
			}
			goodsChangeGridNotify.goodsChangeGridSnapList.add(goods.getSnap(_player));
			Db.asyncUpdate(goods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			
			// Remaining free attempts = free_magic_times - used, floored at 0; for example 3 free
			// with 4 used gives -1, sent as 0.
			RemainMagicTimesNotify remainMagicTimesNotify = new RemainMagicTimesNotify();
			short remainTimes = (short)(config.free_magic_times - _player.getAttachData().dayRemainMagicTimes);
			remainMagicTimesNotify.remainMagicTimes = remainTimes < 0 ? (short)0 : remainTimes;
			_player.sendMsg(remainMagicTimesNotify);
			//更新玩家附魔信息到数据库
			PlayerService.getInstance().updatePlayerAttachDB(_player);
			
			//属性刷新
			if(goods.getPlayerGrid().locationType == ELocationType.EQUIP)
				PlayerService.getInstance().refreshProperty(_player);
			else
				SpiritService.getInstance().refreshProperty(_player.getSpiritMap().get(spiritID), _player, true);
			_player.sendMsg(goodsChangeGridNotify);
			// The log records the cost as "lingShi_gold" and the balances after payment in the
			// same form.
			LogGoodsService.getInstance().addMagic(_player, goods.getData().templet_id, goods.getData().name, goodsDynamicProperty, new StringBuilder(String.valueOf(decLingShi)).append("_").append(decGold).toString(), new StringBuilder(String.valueOf(_player.getData().lingShi)).append("_").append(_player.getData().gold).toString());
			Task task = null;
			// Each incomplete ADD_MAGIC task advances by one, is saved and its progress is sent. A
			// task that completes now and has a script name also triggers that scene event.
			for (Map.Entry<Integer, Task> entry : _player.getTaskTable().entrySet()) {
				task = entry.getValue();
				if (task != null && !task.isComplete() && task.getModel().target.type() == ETaskTargetType.ADD_MAGIC) {
					task.addSchedule(1);
					Db.asyncUpdate(task.getData(), String.valueOf(_player.getData().playerID));
					_player.sendMsg(new RefreshTaskProgressNotify(task.getModel().data.getIntID(), task.getData().currentNumber));
					if (task.isComplete() && task.getModel().expendData.scriptFileName != null) {
						//任务完成后需要触发的剧情
						_player.sendMsg(new SceneEventNotify(task.getModel().expendData.scriptFileName));
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 装备打造
	 * @param _goodsId 材料装备模板id
	 */
	public void equipDaZao(Player _player, int _locationType, int _goodsId, long _spiritID, boolean buQi){
		// _goodsId is the template of the worn equipment being consumed; its DaZao config names
		// the target template. The target's occupation limit is checked silently and its level
		// limit with a warning, both against the player or the spirit.
		try {
			boolean isSatify = true;
			Map<Integer, Integer> bagGoodsMap = new HashMap<Integer, Integer>();
			ELocationType locationType = ELocationType.get(_locationType);
			if(locationType != ELocationType.EQUIP && locationType != ELocationType.SPIRIT)
				return;
			Equip materialEquip = null;
			if(locationType == ELocationType.EQUIP)
				materialEquip = (Equip) _player.getEquipSlots().getEquip(_goodsId);
			else
				materialEquip =(Equip) _player.getSpiritMap().get(_spiritID).getEquipSlots().getEquip(_goodsId);
			EquipDaZaoConfig equipDaZaoConfig = equipDaZaoDict.get(_goodsId);
			if (equipDaZaoConfig == null)
				return;
			TEquip targetEquip = (TEquip) goodsDataDict.get(equipDaZaoConfig.targetEquipId);
			
			if (locationType == ELocationType.EQUIP) {
				if (targetEquip.occupationLimit != -1) {
					if ((targetEquip.occupationLimit & _player.getData().occupation.getValue()) != _player.getData().occupation.getValue()) {
						return;
					}
				}
				if (_player.getData().level < targetEquip.levelLimit) {
					_player.sendMsg(new Warning(Text.GOODS_LIMIT_LEVEL));
					return;
				}
			} else {
				if (targetEquip.occupationLimit != -1) {
					if ((targetEquip.occupationLimit & _player.getSpiritMap().get(_spiritID).getData().occupation.getValue()) != _player.getSpiritMap().get(_spiritID).getData().occupation.getValue()) {
						return;
					}
				}
				if (_player.getSpiritMap().get(_spiritID).getData().level < targetEquip.levelLimit) {
					_player.sendMsg(new Warning(Text.GOODS_LIMIT_LEVEL));
					return;
				}
			}
			
			String goodsSurplusCount = "";//道具剩余数量	格式：_剩余数量_剩余数量
			GoodsChangeGridNotify bagChangeListNotify = new GoodsChangeGridNotify();
			
			//判断材料是否足够
			int[][] needMaterialArr = equipDaZaoConfig.materialArr;
			// Only entries whose template is a MATERIAL are checked and later removed. bagGoodsMap
			// holds the count to take, or the count held when short. goodsSurplusCount records
			// "_left" per material; for example needing 3 of 5 held and 2 of 1 held gives "_2_1"
			// and fails the check.
			for (int j = 0; j < needMaterialArr.length; j++) {
				int materialId = needMaterialArr[j][0];
				int count = needMaterialArr[j][1];
				int bagGoodsCount = _player.getBag().getGoodsCount(materialId);
				TGoods goods = goodsDataDict.get(materialId);
				if(goods != null && goods.getType() == EGoodsType.MATERIAL) {
					if(bagGoodsCount >= count){
						bagGoodsMap.put(materialId, count);
						goodsSurplusCount = goodsSurplusCount + "_" + (bagGoodsCount - count);
					}else{
						bagGoodsMap.put(materialId, bagGoodsCount);
						isSatify = false;
						goodsSurplusCount = goodsSurplusCount + "_" + bagGoodsCount;
					}
				}
			}
			
			// With any material short, a warning is sent and nothing changes. Otherwise the
			// equipment is replaced before the materials are taken; buQi only changes the label
			// written to the log.
			if(isSatify) {
				//材料足够，执行打造
				equipExecuteDaZao(_player, locationType, materialEquip, targetEquip, _spiritID, bagChangeListNotify, equipDaZaoConfig.downStrengthLvl);
			} else {
				_player.sendMsg(new Warning(Text.GOODS_NOT_ENOUGH_MATERIALS));
				return;
			}
			//移除材料(1.移除物品通知前端 2.更新到数据库或者移除数据库)
			LogGoodsService.getInstance().makeGoods(_player, bagGoodsMap, buQi ? "补齐" : "非补齐", materialEquip.getData().name, _goodsId, targetEquip.name, targetEquip.templet_id, goodsSurplusCount);
			
			ArrayList<String> materialNameList = new ArrayList<String>();
			materialNameList.add(materialEquip.getData().name);
			List<Goods> dbGoodsList = null;
			
			for (int materialId : bagGoodsMap.keySet()) {//移除背包材料
				int bagConsumeCount = bagGoodsMap.get(materialId);
				TGoods tgoodsTemp = goodsDataDict.get(materialId);
				materialNameList.add(tgoodsTemp.name);
				// Removal may span several stacks. Each returned stack whose count reached 0 has
				// its row deleted and the others are updated; the log entry per stack records
				// bagConsumeCount.
				dbGoodsList = _player.getBag().removeGoods(tgoodsTemp, bagConsumeCount, bagChangeListNotify);
				for (Goods g : dbGoodsList) {
					if(g.getPlayerGrid().goodsCount == 0){
						Db.asyncDelete(g.getPlayerGrid(), String.valueOf(_player.getData().playerID));
					}
					else
						Db.asyncUpdate(g.getPlayerGrid(), String.valueOf(_player.getData().playerID));
					
					//日志
					try {
						LogGoodsService.getInstance().goodsChange(_player, g.getData(), bagConsumeCount, 0, EGoodsChange.MAKE_EQUIP_USE);
					} catch (Exception e) {}
				}
				
				// When a consumed material was a juanZhou and none remains in the bag, matching
				// worn equipment on the player and on every spirit has isCanDaZao cleared.
				Integer zb =  juanZhou2Tequip.get(materialId);
				if (zb != null) {
					//重新计算
					if(_player.getBag().existsGoods(materialId))
						continue;
					EquipSlots equipSlot = _player.getEquipSlots();
					for (Equip e : equipSlot.getAllEquip()) {
						if (e != null) {
							int goodsId = e.getData().templet_id;
							if (zb == goodsId) {
								TBagGoodsSnap bg = e.getSnap(_player);
								((EquipSnap)bg.snap).isCanDaZao = false;
								bagChangeListNotify.goodsChangeGridSnapList.add(bg);
								
							}
						}
					}
					for (Spirit spirit : _player.getSpiritMap().values()) {
						equipSlot = spirit.getEquipSlots();
						for (Equip e : equipSlot.getAllEquip()) {
							if (e != null) {
								int goodsId = e.getData().templet_id;
								if (zb == goodsId) {
									TBagGoodsSnap bg = e.getSnap(_player);
									((EquipSnap)bg.snap).isCanDaZao = false;
									bagChangeListNotify.goodsChangeGridSnapList.add(bg);
								}
							}
						}
					}
				}
				
			}
			_player.sendMsg(bagChangeListNotify);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	
	/**
	 * changeEquip swaps the material equipment for the target template in the same slot set,
	 * passing the material's strength level, downStrengthLvl and dynamic property. The new
	 * instance is then read back from the target's bodypart slot. Only the player path changes the
	 * avatar, clearing the old item's look before showing the new one.
	 */
	private void equipExecuteDaZao(Player _player, ELocationType _locationType, Equip _materialEquip, TEquip _targetEquip, long _spiritID, GoodsChangeGridNotify bagChangeListNotify, int downStrengthLvl) throws Exception {
		Equip targetEquipInstance = null;
		if(_locationType == ELocationType.EQUIP) {
			_player.getEquipSlots().changeEquip(_player, _targetEquip, _materialEquip.getEquipDynamicProperty().level, _spiritID, downStrengthLvl, _materialEquip.getEquipDynamicProperty());
			targetEquipInstance = (Equip) _player.getEquipSlots().getEquipBySlotNum(_targetEquip.bodypart.getValue());
			this.refreshAvatar(_player, (TEquip)_materialEquip.getData(), null);
			//刷新穿戴
			TEquip equipTemp = (TEquip)_targetEquip;
			String avatarInfo = _player.getData().sex == ESex.MALE ? equipTemp.maleAvatar : equipTemp.femaleAvatar;
			this.refreshAvatar(_player, equipTemp, avatarInfo);
		} else {
			_player.getSpiritMap().get(_spiritID).getEquipSlots().changeEquip(_player, _targetEquip, _materialEquip.getEquipDynamicProperty().level, _spiritID, downStrengthLvl, _materialEquip.getEquipDynamicProperty());
			targetEquipInstance = (Equip) _player.getSpiritMap().get(_spiritID).getEquipSlots().getEquipBySlotNum(_targetEquip.bodypart.getValue());
		}
		
		// Same isCanDaZao rule as takeOnEquip, applied to the new equipment's snapshot against the
		// current bag contents.
		TBagGoodsSnap bagGoodsSnap = targetEquipInstance.getSnap(_player);
		for (Goods e : _player.getBag().getAllGoods()) {
			if (e != null) {
				Integer jzId = tequip2JuanZhou.get(bagGoodsSnap.snap.goodsId);
				int goodsId = e.getData().templet_id;
				if(jzId == null) {
					((EquipSnap)bagGoodsSnap.snap).isCanDaZao = false;
				}else{
					if (jzId == goodsId){
						((EquipSnap)bagGoodsSnap.snap).isCanDaZao = true;
					}
				}
			}
		}
		bagChangeListNotify.goodsChangeGridSnapList.add(bagGoodsSnap);
		//日志
		try {
			LogGoodsService.getInstance().goodsChange(_player, _materialEquip.getData(), 1, 0, EGoodsChange.MAKE_EQUIP_USE);
		} catch (Exception e) {}
		try {
			LogGoodsService.getInstance().goodsChange(_player, _targetEquip, 1, 0, EGoodsChange.MAKE_EQUIP_ADD);
		} catch (Exception e) {}
		//修改到数据库
		Db.asyncUpdate(targetEquipInstance.getPlayerGrid(), String.valueOf(_player.getData().playerID));
		//活动增加
		ActivityService.getInstance().updateActivityStatus(_player, EActivityType.DA_ZAO_ZHUANG_BEI, _targetEquip.templet_id, null);
		//属性刷新
		if(_materialEquip.getPlayerGrid().locationType == ELocationType.EQUIP)
			PlayerService.getInstance().refreshProperty(_player);
		else
			SpiritService.getInstance().refreshProperty(_player.getSpiritMap().get(_spiritID), _player, true);
		TaskService.getInstance().refreshMakeGoodsTask(_player, _targetEquip.templet_id);
		PopTipNotify popTipNotify = new PopTipNotify();
		popTipNotify.name = _targetEquip.name;
		popTipNotify.quality = _targetEquip.goodsQuality.toString();
		popTipNotify.icon = _targetEquip.goodsIcon;
		_player.sendMsg(popTipNotify);
	}
	
	/**
	 * 获取装备打造所需要的材料列表
	 * @param _player
	 * @param _goodsId 材料装备模板id
	 */
	public void getDaZaoEquipMaterial(Player _player, int _locationType, int _goodsId, long _spiritID) {
		// Sends a DaZao preview without changing anything. An unknown template or equipment that
		// is not worn sends nothing, and a template without a DaZao config sends a notify whose
		// tbagGoodsSnap is null.
		try {
			ELocationType locationType = ELocationType.get(_locationType);
			GoodsSnapListNotify goodsSnapListNotify = new GoodsSnapListNotify();
			goodsSnapListNotify.goodsSnapList = new ArrayList<GoodsSnap>();
			if (goodsDataDict.get(_goodsId) == null)
				return;
			
			EquipDaZaoConfig equipDaZaoConfig = equipDaZaoDict.get(_goodsId);
			if (equipDaZaoConfig == null) {
				goodsSnapListNotify.tbagGoodsSnap = null;
				_player.sendMsg(goodsSnapListNotify);
				return;
			}
			Equip srcEquip = null;
			//材料装备
			if(locationType == ELocationType.EQUIP) 
				srcEquip = _player.getEquipSlots().getEquip(_goodsId);
			else 
				srcEquip = _player.getSpiritMap().get(_spiritID).getEquipSlots().getEquip(_goodsId);
			if (srcEquip == null) {
				return;
			}
			
			//目标装备（补齐）
			TGoods targetEquip = goodsDataDict.get(equipDaZaoConfig.targetEquipId);
			Equip tempEquip = new Equip((TEquip)targetEquip, null);
			// The preview level is the source strength level minus downStrengthLvl, floored at 1;
			// for example 7 - 2 = 5, while 2 - 3 = -1 becomes 1. The ownerless preview is built
			// from cloneDynamicProperty() of the source.
			int targetEquipLevel  = srcEquip.getEquipDynamicProperty().level - equipDaZaoConfig.downStrengthLvl;
			targetEquipLevel = targetEquipLevel <= 1 ? 1 : targetEquipLevel;
			tempEquip.initEquipNoOwner(targetEquipLevel, srcEquip.cloneDynamicProperty());
			goodsSnapListNotify.tbagGoodsSnap = tempEquip.getSnap(_player);
			
			int [][] needMaterialArr = equipDaZaoConfig.materialArr;
			int materialId, needCount, bagCount;
			TGoods tgoodsTemp = null;
			GoodsSnap tgoodsSnapTemp = null;
			// Each required material gets a template snapshot carrying the count held in the bag
			// and the count needed, both cast to short.
			for (int [] material : needMaterialArr) {
				materialId = material[0];
				needCount = material[1];
				bagCount = _player.getBag().getGoodsCount(materialId);
				tgoodsTemp = goodsDataDict.get(materialId);
				tgoodsSnapTemp = tgoodsTemp.getTGoodsSnap();
				tgoodsSnapTemp.bagCount = (short) bagCount;
				tgoodsSnapTemp.needCount = (short) needCount;
				goodsSnapListNotify.goodsSnapList.add(tgoodsSnapTemp);
			}
			goodsSnapListNotify.inFightProperty = getInFightProperty(srcEquip, tempEquip);
			_player.sendMsg(goodsSnapListNotify);
		}catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 获取战力差值数组
	 * @param _srcEquip
	 * @param _targetEquip
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private ArrayList<String> getInFightProperty_bak(Equip _srcEquip, TEquip _targetEquip, int downStrengthLvl) throws Exception {
		int srcEquipLevel = _srcEquip.getEquipDynamicProperty().level;
		EquipFightPropertyValue[] srcStrengthValue = _srcEquip.getLevelPropertyArr();
		Map<EFightProperty, Integer> targetStrengthValue = Equip.getStrengthValue(_targetEquip, srcEquipLevel - downStrengthLvl <= 1 ? 1 : srcEquipLevel - downStrengthLvl);
		ArrayList<String> al = new ArrayList<String>();
		for (EquipFightPropertyValue ev : srcStrengthValue) {
			if (targetStrengthValue.get(ev.property) != null)
				al.add(ev.property.toString() + ":+" + (targetStrengthValue.get(ev.property) - ev.propertyValue));
		}
		return al;
	}
	
	/**
	 * Pairs equal properties from the source and preview level arrays and emits "+" followed by
	 * the difference and the property name; for example 120 to 150 attack gives "+30" followed by
	 * the property's toString. A property listed twice in either array produces one entry per
	 * pairing.
	 */
	private ArrayList<String> getInFightProperty(Equip _srcEquip, Equip _targetEquip) throws Exception {
		EquipFightPropertyValue[] srcStrengthValue = _srcEquip.getLevelPropertyArr();
		EquipFightPropertyValue[] targetStrengthValue = _targetEquip.getLevelPropertyArr();
		ArrayList<String> al = new ArrayList<String>();
		for (EquipFightPropertyValue ev : srcStrengthValue) {
			for (EquipFightPropertyValue targetValue : targetStrengthValue) {
				if(ev.property == targetValue.property)
					al.add("+" + (targetValue.propertyValue - ev.propertyValue) + ev.property.toString());
			}
		}
		return al;
	}
	
	/**
	 * Ids of 0 or below return null without a lookup.
	 */
	public TGoods getGoodsModel(int _goodsID) {
		if(_goodsID <= 0)
			return null;
		return goodsDataDict.get(_goodsID);
	}
	
	public String getGoodsDesc(int _goodsID) {
		TGoods goodsModel = goodsDataDict.get(_goodsID);
		if (goodsModel != null)
			return goodsModel.description;
		return null;
	}
	
	public GoodsSnap getGoodsModelSnap(int _goodsID) {
		TGoods goodsModel = goodsDataDict.get(_goodsID);
		if (goodsModel != null)
			return goodsModel.GetSingletonGoodsSnap();
		return null;
	}
	
	public TTaskProp getTaskGoodsModel(int _goodsID) {
		return taskGoodsDataDict.get(_goodsID);
	}
	
	/**
	 * 检测玩家背包里是否有某个物品
	 */
	public boolean checkBaoXiangKeyExists(Player _player, int _goodsID) {
		// Sends GOODS_NO_KEY and returns false when the bag holds no goods of that template.
		if(_player.getBag().searchGoods(_goodsID) == null) {
			_player.sendMsg(new Warning(Text.GOODS_NO_KEY));
			return false;
		}
		return true;
	}
	
	private GoodsService() {
		config = new GoodsConfig();
	}

	/**
	 * Sends the remaining free add-magic count first; with no attach data, the full
	 * free_magic_times is reported. Every grid row for the player is then read from the table
	 * chosen by TPlayerGrid.getSpice. Rows whose template no longer exists are deleted and
	 * skipped. Each row is handled in its own try, so a failing row is logged and the others
	 * continue.
	 */
	@Override
	protected boolean login(IPlayer _player) {
		// 玩家登录时从数据库获取物品信息
		try {
			Player player = (Player) _player;
			RemainMagicTimesNotify remainMagicTimesNotify = new RemainMagicTimesNotify();
			if(player.getAttachData() != null) {
				short remainTimes = (short)(config.free_magic_times - player.getAttachData().dayRemainMagicTimes);
				remainMagicTimesNotify.remainMagicTimes = remainTimes < 0 ? (short)0 : remainTimes;
			}
			else {
				remainMagicTimesNotify.remainMagicTimes = (short)config.free_magic_times;
			}
			player.sendMsg(remainMagicTimesNotify);
			ArrayList<TBagGoodsSnap> bagGridList = new ArrayList<TBagGoodsSnap>();
			ArrayList<TBagGoodsSnap> equipSlotList = new ArrayList<TBagGoodsSnap>();
			ArrayList<TBagGoodsSnap> suitSlotList = new ArrayList<TBagGoodsSnap>();
			ArrayList<SpiritEquipSlotsSnap> spiritEquipSlotsSnapList = new ArrayList<SpiritEquipSlotsSnap>();
			// 获取玩家的物品格子信息
			QueryParamMap qpm = new QueryParamMap();
			qpm.put("playerID", player.getData().playerID);
			qpm.put("spice", TPlayerGrid.getSpice(player.getData().playerID));
			ITPlayerGridService playerGridService = Db.getServiceInterface(ITPlayerGridService.class);
			List<TPlayerGrid> playerGridList  = playerGridService.getRecords(qpm);
			Map<Long, Goods> allPackGoods = new HashMap<Long, Goods> ();
			for(TPlayerGrid playerGrid : playerGridList) {
				int goodsId = playerGrid.goodsId;
				TGoods goods = null;
				try{
					goods = goodsDataDict.get(goodsId);
					if(goods == null) {
						Db.asyncDelete(playerGrid, String.valueOf(player.getData().playerID));
						continue;
					}
					// 限时物品到期检查  在service初始化的时候已拼过name
					if (goods.validTime > 0 && playerGrid.endTime != null && playerGrid.endTime.before(new Date())) {
						Db.asyncDelete(playerGrid, String.valueOf(player.getData().playerID));
						if (goods.getType() == EGoodsType.EQUIPMENT) {
							if (playerGrid.locationType == ELocationType.EQUIP) {
								//刷新穿戴
								TEquip equipTemp = (TEquip) goods;
								String avatarInfo = player.getData().sex == ESex.MALE ? equipTemp.maleAvatar
										: equipTemp.femaleAvatar;
								this.refreshAvatar(player, equipTemp, avatarInfo);
							}
						}
					}
					// 因为玩家的物品格子占用存用数据库取，所以vgoods取到内存后，要向vgoods获取物品占用格子数据
					Goods vgoods = null;
					// getTypeGoods builds the typed Goods, and slot, location and count are set
					// again from the database row so the in-memory grid matches what was stored.
					vgoods = Goods.getTypeGoods(goods, playerGrid);
					vgoods.getPlayerGrid().slotNum = playerGrid.slotNum;
					vgoods.getPlayerGrid().setLocationType(playerGrid.locationType);
					vgoods.getPlayerGrid().goodsCount = playerGrid.goodsCount;
					allPackGoods.put(playerGrid.id, vgoods);
					
					// Rows go to the bag, equipment slots, suit slots or a spirit's equipment
					// slots by location. Rows for a spirit the player does not own are skipped.
					// Spirit snapshots are grouped per spiritID, with a group created on the first
					// item for that spirit. Any other location type ends login with false, and the
					// goods list is never sent.
					if(playerGrid.locationType == ELocationType.BAG) {
						TBagGoodsSnap bb = vgoods.getSnap(player);
						bagGridList.add(bb);
						//物品放到包裹栏里
						player.getBag().initGoods(vgoods);
					} else if(playerGrid.locationType == ELocationType.EQUIP) {
						equipSlotList.add(vgoods.getSnap(player));
						player.getEquipSlots().initEquipSlots(vgoods);
					} else if(playerGrid.locationType == ELocationType.SUIT) {
						suitSlotList.add(vgoods.getSnap(player));
						player.getSuitSlots().initSuitSlots(vgoods);
					} else if(playerGrid.locationType == ELocationType.SPIRIT) {
						Map<Long, Spirit> spiritMap = player.getSpiritMap();
						if (spiritMap.get(playerGrid.spiritID) != null) {
							spiritMap.get(playerGrid.spiritID).getEquipSlots().initEquipSlots(vgoods);
							
							boolean isFind = false;
							for (SpiritEquipSlotsSnap as : spiritEquipSlotsSnapList) {
								if (as.spiritID == playerGrid.spiritID) {
									if (as.spiritEquipSlotsSnap == null)
										as.spiritEquipSlotsSnap = new ArrayList<TBagGoodsSnap>();
									as.spiritEquipSlotsSnap.add(vgoods.getSnap(player));
									isFind = true;
									break;
								}
							}
							if (isFind == false) {
								SpiritEquipSlotsSnap spiritEquipSlotsSnap = new SpiritEquipSlotsSnap();
								spiritEquipSlotsSnap.spiritID = playerGrid.spiritID;
								if (spiritEquipSlotsSnap.spiritEquipSlotsSnap == null)
									spiritEquipSlotsSnap.spiritEquipSlotsSnap = new ArrayList<TBagGoodsSnap>();
								spiritEquipSlotsSnap.spiritEquipSlotsSnap.add(vgoods.getSnap(player));
								spiritEquipSlotsSnapList.add(spiritEquipSlotsSnap);
							}
						}
					} else
						return false;
				}catch (Exception e) {
					LogServer.error(GoodsService.class, e);
				}
			}
			// Registers the same midnight reset as start() for this player, so the free add-magic
			// count clears while they are online.
			Timer0DianTask.registResetTimerTaskInLogin(player, new ICallbackWithClear0() {
				@Override
				public void callback(Player player) {
					player.getAttachData().dayRemainMagicTimes = 0;
					Db.asyncUpdate(player.getAttachData(), String.valueOf(player.getData().playerID));
				}
			});
			// Worn equipment with no juanZhou gets isCanDaZao false. Otherwise it is set true when
			// any bag snapshot holds that juanZhou, and otherwise left as getSnap produced it.
			// Spirit equipment is checked the same way below.
			for(TBagGoodsSnap e : equipSlotList) {
				int goodsId = e.snap.goodsId;
				if (e.containerType == ELocationType.EQUIP.getValue()) {
					Integer jz = tequip2JuanZhou.get(goodsId);
					if(jz == null) {
						((EquipSnap)e.snap).isCanDaZao = false;
						continue;
					}
					for(TBagGoodsSnap e1 : bagGridList) {
						if(e == null)
							continue;
						if(jz == e1.snap.goodsId) {
							((EquipSnap)e.snap).isCanDaZao = true;
							break;
						}
					}
				}
			}
			for(SpiritEquipSlotsSnap se : spiritEquipSlotsSnapList) {
				for(TBagGoodsSnap f : se.spiritEquipSlotsSnap) {
					int goodsId = f.snap.goodsId;
					if (f.containerType == ELocationType.SPIRIT.getValue()) {
						Integer jz =  tequip2JuanZhou.get(goodsId);
						if(jz == null) {
							((EquipSnap)f.snap).isCanDaZao = false;
							continue;
						}
						for(TBagGoodsSnap e1 : bagGridList) {
							if(f == null)
								continue;
							if(jz == e1.snap.goodsId) {
								((EquipSnap)f.snap).isCanDaZao = true;
								break;
							}
						}
					}
				}
			}
			// The goods list is sent before SpiritService sends the spirits. Login returns true on
			// this path and also after a caught exception.
			PlayerGoodsListNotify playerGoodsListResponse = new PlayerGoodsListNotify();
			playerGoodsListResponse.bagGridList = bagGridList;
			playerGoodsListResponse.equipSlotList = equipSlotList;
			playerGoodsListResponse.suitSlotList = suitSlotList;
			playerGoodsListResponse.spiritEquipSlotsSnapList = spiritEquipSlotsSnapList;
			playerGoodsListResponse.shortcutGoodsNumber = 0;
			player.sendMsg(playerGoodsListResponse);
			SpiritService.getInstance().sendSpiritToClient(player);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogServer.error(GoodsService.class, e);
		}
		return true;
	}
	
	/**
	 * 加载虚拟人物装备
	 */
	public void intiEquipListToVirtualPlayer(VirtualPlayer _virtualPlayer){
		// Builds a fresh EquipSlots for an arena virtual player from its stored rows, using 0 as
		// the locationTypeDesc filter. Only rows whose location is EQUIP are placed, and the
		// result replaces the virtual player's slots.
		try {
			QueryParamMap qpm = new QueryParamMap();
			qpm.put("playerID", _virtualPlayer.getData().playerID);
			qpm.put("spice", TPlayerGrid.getSpice(_virtualPlayer.getData().playerID));
			qpm.put("locationTypeDesc", 0);
			ITPlayerGridService playerGridService = Db.getServiceInterface(ITPlayerGridService.class);
			List<TPlayerGrid> playerGridList  = playerGridService.getRecords(qpm);
			
			EquipSlots equipSlots = new EquipSlots(ELocationType.EQUIP);
			
			for(TPlayerGrid playerGrid : playerGridList) {
				int goodsId = playerGrid.goodsId;
				TGoods goods = goodsDataDict.get(goodsId);
				Goods vgoods = null;
				vgoods = Goods.getTypeGoods(goods, playerGrid);
				vgoods.getPlayerGrid().slotNum = playerGrid.slotNum;
				vgoods.getPlayerGrid().setLocationType(playerGrid.locationType);
				vgoods.getPlayerGrid().goodsCount = playerGrid.goodsCount;
				if(playerGrid.locationType == ELocationType.EQUIP) {
					equipSlots.initEquipSlots(vgoods);
				} 
			}
			
			_virtualPlayer.setEquipSlots(equipSlots);
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
		
	}
	
	/**
	 * 给新建角色添加初始物品
	 */
	public void initGoodsForNewRole(TPlayer _tplayer) {
		// Writes starting goods directly to the database for a new role of the given occupation.
		// Equipment is stored straight into its bodypart slot and updates the TPlayer's avatar.
		// Other goods take bag slots 0, 1, 2 … in config order, and the loop stops once j reaches
		// bagSize. Equipment without an actionPosition is skipped and never stored.
		try {
			if(initGoodsConfigMap== null)
				return;
			List<InitGoodsConfig> initGoodsList = initGoodsConfigMap.get(_tplayer.occupation);
			int j = 0;
			
			if (initGoodsList != null && initGoodsList.size() > 0) {
				for (InitGoodsConfig g : initGoodsList) {
					if(j>= _tplayer.bagSize) {
						return;
					}
					TGoods tgoods = getInstance().getGoodsDataDict().get(g.goodsId);
					if(tgoods == null)
						continue;
					TPlayerGrid playerGrid = new TPlayerGrid();
					playerGrid.id = getPlayerGridID(_tplayer.playerID);
					// endTime is now plus validTime minutes, so a template with validTime 0 gets
					// an endTime equal to its creation time.
					playerGrid.createTime = new java.sql.Timestamp(System.currentTimeMillis());//设定生成时间
					Calendar nowTime = Calendar.getInstance();
					nowTime.add(Calendar.MINUTE, tgoods.validTime);//设定结束时间
					playerGrid.endTime = nowTime.getTime();
					
					playerGrid.goodsCount = g.goodsCount;
					playerGrid.goodsId = tgoods.templet_id;
					playerGrid.playerID = _tplayer.playerID;
					if (tgoods instanceof TEquip) {
						String avatarInfo = null;
						TAvatar avatar = _tplayer.avatar;
						TEquip tequip = (TEquip)tgoods;
						EAvatarPosition avatarPosition = tequip.actionPosition;
						if (tequip == null || tequip.actionPosition == null) {
							continue;
						}
						avatarInfo = _tplayer.sex == ESex.MALE ? tequip.maleAvatar : tequip.femaleAvatar;
						// Copies the sex-specific avatar into the TAvatar field for the
						// equipment's actionPosition. The TPlayer is then refreshed and saved
						// synchronously once per equipment item.
						switch(avatarPosition) {
							case HAIR: 
								if (avatar.hair != avatarInfo) {
									avatar.hair = avatarInfo;
								}
								break;
							case HAT:
								if (avatar.hat != avatarInfo) {
									avatar.hat = avatarInfo;
								}
								break;
							case CLOTHES:
								if (avatar.clothes != avatarInfo) {
									avatar.clothes = avatarInfo;
								}
								break;
							case ARM:
								if (avatar.arm != avatarInfo) {
									avatar.arm = avatarInfo; 
								}
								break;
							case WEAPON:
								if (avatar.weapon != avatarInfo) {
									avatar.weapon = avatarInfo; 
								}
								break;
							case BODY_BRIGHT:
								if (avatar.bodyMagicBright != avatarInfo) {
									avatar.bodyMagicBright = avatarInfo; 
								}
								break;
							case FOOT_BRIGHT:
								if (avatar.footMagicBright != avatarInfo) {
									avatar.footMagicBright = avatarInfo; 
								}
								break;
							case SHAWL:
								if (avatar.shawl != avatarInfo) {
									avatar.shawl = avatarInfo; 
								}
								break;
							case WING:
								if (avatar.wing != avatarInfo) {
									avatar.wing = avatarInfo; 
								}
							default:
								break;
						}
						_tplayer.refreshAvatar();
						//装备直接穿到装备栏
						playerGrid.setLocationType(ELocationType.EQUIP);
						playerGrid.slotNum = ((TEquip)tgoods).bodypart.getValue();
						Db.getServiceInterface(ITPlayerService.class).update(_tplayer);
					} 
					else {
						playerGrid.setLocationType(ELocationType.BAG);
						playerGrid.slotNum = j;
						j++;
					}
					playerGrid.updateTime = new java.sql.Timestamp(System.currentTimeMillis());//设定更新时间
					//装备背包物品
					Goods virualGoods = Goods.getTypeGoods(tgoods, playerGrid);
					virualGoods.setDynamicProperty();
					Db.getServiceInterface(ITPlayerGridService.class).insert(playerGrid);
				}
			}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}

	@Override
	protected boolean logout(IPlayer player) {
		return false;
	}

	@Override
	protected void deleteRole(long roleID) {
	}

	/**
	 * Returns the live map, so callers see and can change the loaded templates directly.
	 */
	public Map<Integer, TGoods> getGoodsDataDict() {
		return goodsDataDict;
	}
	
	//获取指定等级的材料
	public List<TGoods> getLevelGoods(int materialLevel){
		List<TGoods> goodsList = new ArrayList<TGoods>();
		for(TGoods g: goodsDataDict.values()){
			if(g.getType() == EGoodsType.MATERIAL && g.levelLimit == materialLevel)
				goodsList.add(g);
		}
		return goodsList;
	}

	public Map<String, EquipAddMagicConfig> getEquipAddMagicDict() {
		return equipAddMagicDict;
	}

	@Override
	protected void createRole(long roleID) {
	}
	
	/**
	 * 切换时装
	 * @param _isOpen 是否开启时装
	 */
	public void switchAvatar(Player _player, boolean _isOpen) {
		// Stores the wear mode (SUIT shows fashion suits, EQUIP shows equipment), saves the
		// player, then rebuilds the whole avatar.
		try {
			if (_isOpen)
				_player.getData().setEWear(EWear.SUIT);
			else
				_player.getData().setEWear(EWear.EQUIP);
			PlayerService.getInstance().updatePlayerData(_player);
			this.refreshAvatar(_player);
			
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	
	
	/**
	 * 根据玩家ID和物品容器类型，取出一个goodsList
	 * @param playerID 玩家ID
	 * @param locationType 容器类型 如包裹 装备栏等
	 * @return List<Goods>
	 */
	public List<Goods> getGoodsList(long playerID, ELocationType locationType, long spiritID) {
		// Reads the rows from the database rather than the in-memory bag. Each container type maps
		// to its locationTypeDesc filter, and SPIRIT also filters by spiritID. An unsupported type
		// returns null, and an exception returns whatever was built before it.
		List<Goods> goodsList = new ArrayList<Goods>();
		try {
			QueryParamMap qpm = new QueryParamMap();
			qpm.put("playerID", playerID);
			qpm.put("spice", TPlayerGrid.getSpice(playerID));
			
			if(locationType == ELocationType.BAG) 
				qpm.put("locationTypeDesc", ELocationType.BAG.getValue());
			else if(locationType == ELocationType.EQUIP)
				qpm.put("locationTypeDesc", ELocationType.EQUIP.getValue());
			else if(locationType == ELocationType.SUIT)
				qpm.put("locationTypeDesc", ELocationType.SUIT.getValue());
			else if(locationType == ELocationType.SPIRIT) {
				qpm.put("locationTypeDesc", ELocationType.SPIRIT.getValue());
				qpm.put("spiritID", spiritID);
			}
			else
				return null;
			
			ITPlayerGridService playerGridService = Db.getServiceInterface(ITPlayerGridService.class);
			List<TPlayerGrid> playerGridList  = playerGridService.getRecords(qpm);
			TGoods goods = null;
			Goods vgoods = null;
			for(TPlayerGrid playerGrid : playerGridList) {
				int goodsId = playerGrid.goodsId;
				goods = goodsDataDict.get(goodsId);
				vgoods = Goods.getTypeGoods(goods, playerGrid);
				vgoods.getPlayerGrid().slotNum = playerGrid.slotNum;
				vgoods.getPlayerGrid().setLocationType(playerGrid.locationType);
				vgoods.getPlayerGrid().goodsCount = playerGrid.goodsCount;
				goodsList.add(vgoods);
			}
			return goodsList;
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
		return goodsList;
	}
	
	/** 根据名字取物品列表 */
	public List<TGoods> getGoodsListByName(String name) {
		// Case-sensitive substring match on template names; timed items are matched against their
		// name with the duration suffix added at load.
		List<TGoods> goodsList = new ArrayList<TGoods>();
		for (TGoods g : goodsDataDict.values()) {
			if (g.name.contains(name)) {
				goodsList.add(g);
			}
		}
		return goodsList;
	}
	
	/** 根据物品id和名字模糊取物品列表 */
	public List<TGoods> getGoodsListByVague(String good) {
		// Matches on the id's decimal digits or the name; for example "200" matches id 20018 and
		// id 12005 alike.
		List<TGoods> goodsList = new ArrayList<TGoods>();
		for (Map.Entry<Integer, TGoods> entry : goodsDataDict.entrySet()) {
			if (entry.getKey().toString().contains(good) || entry.getValue().name.contains(good)) {
				goodsList.add(entry.getValue());
			}
		}
		return goodsList;
	}
	
	public EquipDaZaoConfig getDaZaoConfig(int goodsID) {
		return equipDaZaoDict.get(goodsID);
	}

	/**
	 * 
	 * 移除玩家背包里的一个物品
	 * @param playerGridId 客户端移除的物品格子ID
	 * @param locationType 容器类型 如包裹 装备栏等
	 * @param deleteCount 玩家删除掉一个物品的数量
	 */
	public void removeGoods(long playerGridId, ELocationType locationType, int deleteCount, long playerID){
		// Works only on the database row with synchronous calls and does not touch the in-memory
		// bag. A row holding no more than deleteCount is deleted; otherwise the count is reduced,
		// for example 5 - 2 leaves 3.
		QueryParamMap qp = new QueryParamMap();
		qp.put("id", playerGridId);
		qp.put("spice", TPlayerGrid.getSpice(playerID));
		// 根据物品的格子ID，查找出物品的数量
		TPlayerGrid playerGrid = Db.getServiceInterface(ITPlayerGridService.class).getRecord(qp);
		//如果数据库查询的数量小于或等于删除的物品数量，就从数据库中删除，否则作更新
		if(playerGrid.goodsCount <= deleteCount) {
			Db.getServiceInterface(ITPlayerGridService.class).delete(playerGrid);
		} else {
			playerGrid.goodsCount = playerGrid.goodsCount - deleteCount;
			Db.getServiceInterface(ITPlayerGridService.class).update(playerGrid);
		}
		
		
	}
	
	/**
	 * Checks the total held before removing anything. Stacks are then consumed in getAllGoods
	 * order: a stack larger than what remains is reduced and the loop stops, while a smaller or
	 * equal stack is removed whole. For example, removing 7 from stacks of 5 and 4 removes the
	 * first and leaves 2 in the second.
	 */
	public boolean removeGoodsByGoodsId(Player _player, int _goodsId, int _deleteCount) {
		try {
			if(_deleteCount > _player.getBag().getGoodsCount(_goodsId))
				return false;
			GoodsChangeGridNotify goodsChangeGridNotify = new GoodsChangeGridNotify();
			List<TBagGoodsSnap> notityList = goodsChangeGridNotify.goodsChangeGridSnapList = new ArrayList<TBagGoodsSnap>();
			TBagGoodsSnap bagGoodsSnap = null;
			for(Goods g : _player.getBag().getAllGoods()) {
				if (g != null && g.getData() != null && g.getData().templet_id == _goodsId) {
					int count = g.getPlayerGrid().goodsCount;
					if (count > _deleteCount) {
						_player.getBag().removeGoods(g, _deleteCount);
						Db.asyncUpdate(g.getPlayerGrid(), String.valueOf(g.getPlayerGrid().playerID));
						
						bagGoodsSnap = g.getSnap(_player);
						notityList.add(bagGoodsSnap);
						break;
					}
					else {//删除该物品
						_player.getBag().removeGoods(g);
						_deleteCount -= count;
						Db.asyncDelete(g.getPlayerGrid(), String.valueOf(g.getPlayerGrid().playerID));
						
						bagGoodsSnap = new TBagGoodsSnap();
						bagGoodsSnap.slotIndex = (byte)g.getPlayerGrid().slotNum;
						bagGoodsSnap.count = 0;
						bagGoodsSnap.containerType = 1;
						notityList.add(bagGoodsSnap);
						if (_deleteCount == 0)
							break;
					}
				}
			}
			_player.sendMsg(goodsChangeGridNotify);
			return true;
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
		return false;
	}
	
	/**
	 * 解析物品能力 获取物品能力持续数据
	 * @param _itemModelID  物品模型ID
	 * @param _abilityID 能力ID
	 * @return {@link DurativeAction} 物品能力持续数据
	 */
	public DurativeAction getDurativeAction(int _itemModelID, int _abilityID) {
		// Returns the first DurativeAction among the template's abilities whose id matches; an
		// unknown template, a template without abilities or no match gives null.
		TGoods goods = goodsDataDict.get(_itemModelID);
		if (goods != null && goods.getAbilities() != null) {
			for (AbstractAbility ability : goods.getAbilities()) {
				if (ability instanceof DurativeAction && ((DurativeAction)ability).id == _abilityID) {
					return (DurativeAction) ability;
				}
			}
			return null;
		} 
		else {
			return null;
		}
	}
	
	//查找材料获得途径
	public void searchMaterialPath(Player _player, int _goodsID) {
		// Only MATERIAL templates have a target scene. Its scene, coordinates and dungeon are
		// passed to SceneService to send the client a path-search result.
		TGoods goods = goodsDataDict.get(_goodsID);
		if(goods == null || goods.getType() != EGoodsType.MATERIAL)
			return;
		TMaterial material = (TMaterial)goods;
		if (goods != null) {
			SceneService.getInstance().sendSearchPathResult(_player, material.targetSceneID, material.targetScenehX, material.targetSceneY, 0, 0, material.targetDungeonID);
		}
	}
	
	//判断玩家是否拥有可强化装备
	public boolean existsEquipment(Player _player, int _enhanceLevel){
		// Checks only the player's own equipment slots, not spirits, for any item at or above the
		// strength level.
		for(Equip equipment : _player.getEquipSlots().getAllEquip()){
			if(equipment != null && equipment.getEquipDynamicProperty().level >= _enhanceLevel)
				return true;
		}
		return false;
	}
	
	/**
	 * 刷新穿戴
	 */
	public void refreshAvatar(Player _player) {
		// First clears clothes, hat, wing, weapon and hair, then reapplies every worn equipment's
		// sex-specific look, with clothes also setting ARM. The for header runs its HAIR clear
		// once as the initialiser, and the break ends the loop after one pass. The second loop
		// acts as a single if: in SUIT mode the suits are layered on top, and a suit hat clears
		// hair with the last argument false.
		try {
			PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.CLOTHES, null, true, true);
			PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.HAT, null, true, true);
			PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.WING, null, true, true);
			PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.WEAPON, null, true, true);
			TEquip tequip = null;
			String avatarInfo = null;
			String avatarArmInfo = null;
			//先 卸 衣服 帽子 头 翅膀 武器(必要时), 再 穿 衣服 帽子 头 翅膀 武器(必要时)
			for(PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.HAIR, null, true, true); true;PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.HAIR, null, true, true)) {
				for(Equip equip : _player.getEquipSlots().getAllEquip()) {
					if (equip != null) {
						tequip = (TEquip)equip.getData();
						if(tequip == null || tequip.actionPosition == null)
							continue;
						avatarInfo = _player.getData().sex == ESex.MALE ? tequip.maleAvatar : tequip.femaleAvatar;
						if(tequip.actionPosition == EAvatarPosition.CLOTHES) {
							avatarArmInfo = _player.getData().sex == ESex.MALE ? tequip.maleArmAvatar :  tequip.femaleArmAvatar;
							PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.ARM, avatarArmInfo, true, true);
						} 
						PlayerService.getInstance().changeAvatar(_player, tequip.actionPosition, avatarInfo, true, true);
					}
				}
				break;
			}
			TSuit tsuit = null;
			for(; _player.getData().wear == EWear.SUIT; ) {
				for(Suit suit : _player.getSuitSlots().getAllSuit())
					if(suit != null) {
						tsuit = (TSuit)suit.getData();
						if(tsuit == null)
							continue;
						if(tsuit.actionPosition == null)
							continue;
						avatarInfo = _player.getData().sex == ESex.MALE ? tsuit.maleAvatar : tsuit.femaleAvatar;
						if(tsuit.actionPosition == EAvatarPosition.CLOTHES) {
							avatarArmInfo = _player.getData().sex == ESex.MALE ? tsuit.maleArmAvatar : tsuit.femaleArmAvatar;
							PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.ARM, avatarArmInfo, true, true);
						}
						if(tsuit.actionPosition == EAvatarPosition.HAT)
							PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.HAIR, null, true, false);
						PlayerService.getInstance().changeAvatar(_player, tsuit.actionPosition, avatarInfo, true, true);
					}
				break;
			}
			
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
		
	}
	
	/**
	 * 刷新穿戴
	 */
	public void refreshAvatar(Player _player, TGoods _tgoods, String _avatarInfo) {
		// A null _avatarInfo means the item is being removed. In EQUIP mode suits change nothing,
		// and clothes also set or clear ARM. In SUIT mode, equipment leaves the display alone when
		// the matching suit slot (clothes, head or weapon) is filled.
		try {
			if(_tgoods == null)
				return;
			if(!(_tgoods instanceof TEquip) && !(_tgoods instanceof TSuit))
				return;
			if(_player.getData().wear == EWear.EQUIP) {//判断是否穿着套装
				if(_tgoods instanceof TSuit)
					return;
				TEquip equip = (TEquip)_tgoods;
				if (equip.actionPosition == null)
					return;
				
				if (equip.actionPosition == EAvatarPosition.CLOTHES) {
					String avatarArmInfo = null;
					if(_avatarInfo != null)
						avatarArmInfo = _player.getData().sex == ESex.MALE ? equip.maleArmAvatar : equip.femaleArmAvatar;
					PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.ARM, avatarArmInfo, true, true);
				}
				PlayerService.getInstance().changeAvatar(_player, equip.actionPosition, _avatarInfo, true, true);
			}else {
				if(_tgoods instanceof TEquip) {
					TEquip equip = (TEquip)_tgoods;
					if (equip.actionPosition == null)
						return;
					//如果穿了套装 则不使外装备改动当前显示
					if(equip.actionPosition == EAvatarPosition.CLOTHES) {
						if(_player.getSuitSlots().getAllSuit()[ESuitPosition.CLOTHES.getValue()] != null)
							return;
					} else if(equip.actionPosition == EAvatarPosition.HAT) {
						if(_player.getSuitSlots().getAllSuit()[ESuitPosition.HEAD.getValue()] != null)
							return;
					} else if (equip.actionPosition == EAvatarPosition.WEAPON) {
						if(_player.getSuitSlots().getAllSuit()[ESuitPosition.WEAPON.getValue()] != null)
							return;
					}
					if (equip.actionPosition == EAvatarPosition.CLOTHES) {
						String avatarArmInfo = null;
						if(_avatarInfo != null)
							avatarArmInfo = _player.getData().sex == ESex.MALE ?  equip.maleArmAvatar :  equip.femaleArmAvatar;
						if(_player.getSuitSlots().getAllSuit()[ESuitPosition.CLOTHES.getValue()] == null) {
							PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.ARM, avatarArmInfo, true,  true);
							PlayerService.getInstance().changeAvatar(_player, equip.actionPosition, _avatarInfo, true, true);
						}
						else {
							PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.ARM, avatarArmInfo, false,  true);
							PlayerService.getInstance().changeAvatar(_player, equip.actionPosition, _avatarInfo, false, true);	
						}
						
					}else {
						PlayerService.getInstance().changeAvatar(_player, equip.actionPosition, _avatarInfo, true, true);
					}
				}else {
					// When a suit piece is removed, the display falls back to the equipment worn
					// in the matching slot; for example, removing suit clothes shows the worn
					// equipment clothes and their arm. With no such equipment, both the position
					// and ARM are cleared. Putting on a suit hat first clears hair with the last
					// argument false.
					TSuit suit = (TSuit) _tgoods;
					if (suit.actionPosition == null)
						return;
					String avatarArmInfo = null;
					
					if(_avatarInfo == null) {
						if(suit.actionPosition == EAvatarPosition.CLOTHES) {
							Equip tempEquip = _player.getEquipSlots().getAllEquip()[EEquipPosition.CLOTHS.getValue()];
							if(tempEquip != null) {
								TEquip tmp = (TEquip)tempEquip.getData();
								_avatarInfo = _player.getData().sex == ESex.MALE ?  tmp.maleAvatar : tmp.femaleAvatar;
								avatarArmInfo = _player.getData().sex == ESex.MALE ? tmp.maleArmAvatar : tmp.femaleArmAvatar;
							}
						}else if (suit.actionPosition == EAvatarPosition.HAT) {
							Equip tempEquip = _player.getEquipSlots().getAllEquip()[EEquipPosition.HEAD.getValue()];
							if(tempEquip != null) {
								TEquip tmp = (TEquip)tempEquip.getData();
								_avatarInfo = _player.getData().sex == ESex.MALE ? tmp.maleAvatar : tmp.femaleAvatar;
							}
							if(suit.actionPosition == EAvatarPosition.HAT)
								PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.HAIR, null, true, true);
						}else if (suit.actionPosition == EAvatarPosition.WEAPON) {
							Equip tempEquip = _player.getEquipSlots().getAllEquip()[EEquipPosition.WEAPON.getValue()];
							if(tempEquip != null) {
								TEquip tmp = (TEquip)tempEquip.getData();
								String avatarInfo = _player.getData().sex == ESex.MALE ? tmp.maleAvatar : tmp.femaleAvatar;
								_avatarInfo = avatarInfo;
							}
						}
						
					}
					else {
						if(suit.actionPosition == EAvatarPosition.HAT)
							PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.HAIR, null, true, false);
					}
					if(suit.actionPosition == EAvatarPosition.CLOTHES) {
						if(avatarArmInfo == null)
							avatarArmInfo = _player.getData().sex == ESex.MALE ? suit.maleArmAvatar : suit.femaleArmAvatar;
						if (_avatarInfo == null)
							avatarArmInfo = null;
						PlayerService.getInstance().changeAvatar(_player, EAvatarPosition.ARM, avatarArmInfo, true, true);
					}
					PlayerService.getInstance().changeAvatar(_player, suit.actionPosition, _avatarInfo, true, true);
				}
			}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}
	
	/**
	 * 直接添加带动态属性的物品到背包
	 * @param _player
	 * @param _goodsId 物品dataId
	 * @param _level 强化等级
	 * @param _dynamicPropertyStr 格式： 属性编号=属性数值;属性编号=属性数值;......
	 */
	public void addGoods2Bag(Player _player, int _goodsId, int _level, String _dynamicPropertyStr) {
		// _dynamicPropertyStr is "number=value;…"; for example "3=50;7=0;9" keeps only property 3
		// with value 50, because 7=0 is not positive and "9" has no "=". The properties and _level
		// are serialised with SQLUtil.blobToBin into the new row, which holds one unit and takes a
		// new grid ID. Its endTime is now plus the template's validTime minutes.
		try {
			GoodsChangeGridNotify bagChangeListNotify = new GoodsChangeGridNotify();
			bagChangeListNotify.goodsChangeGridSnapList = new ArrayList<TBagGoodsSnap>();
			
			TPlayerGrid playerGrid = new TPlayerGrid();
			playerGrid.goodsId = _goodsId;
			playerGrid.goodsCount = 1;
			playerGrid.createTime = new java.sql.Timestamp(System.currentTimeMillis());//设定生成时间
			playerGrid.id = getPlayerGridID(_player.getData().playerID);
			Calendar nowTime = Calendar.getInstance();
			nowTime.add(Calendar.MINUTE, goodsDataDict.get(_goodsId).validTime);//设定结束时间
			playerGrid.endTime = nowTime.getTime();
			playerGrid.setLocationType(ELocationType.BAG);
			playerGrid.playerID = _player.getData().playerID;
			playerGrid.updateTime = new java.sql.Timestamp(System.currentTimeMillis());//设定更新时间
			
			String[] strs = _dynamicPropertyStr.split(";");
			List<TMagicProperty> magicPropertyList = new ArrayList<TMagicProperty>();
			for(String str : strs) {
				String[] strs2 = str.split("=");
				if(strs2.length == 1)
					continue;
				int propertyFlag = Integer.parseInt(strs2[0]);
				int propertyValue = Integer.parseInt(strs2[1]);
				if(propertyValue > 0) {
					TMagicProperty magicProperty = new TMagicProperty();
					magicProperty.property = EFightProperty.get(propertyFlag);
					magicProperty.propertyValue = propertyValue;
					magicPropertyList.add(magicProperty);
				}
			}
			TEquipDynamicProperty equipDynamicProperty = new TEquipDynamicProperty();
			equipDynamicProperty.level = _level;
			playerGrid.level = _level;
			equipDynamicProperty.magicProperties = magicPropertyList;
			byte[] magicPropertyBytes = SQLUtil.blobToBin(equipDynamicProperty);
			playerGrid.dynamicPropertyDesc = magicPropertyBytes;
			Goods goods = Goods.getTypeGoods(goodsDataDict.get(_goodsId), playerGrid);
			_player.getBag().add(goods);
			//插入到数据库
			Db.asyncInsert(goods.getPlayerGrid(), String.valueOf(_player.getData().playerID));
			bagChangeListNotify.goodsChangeGridSnapList.add(goods.getSnap(_player));
			_player.sendMsg(bagChangeListNotify);
			
			if (goods.getData().specialTips == true) {
				SpecialTipsNotify specialTipsNotify = new SpecialTipsNotify();
				specialTipsNotify.goodsId = goods.getData().templet_id;
				specialTipsNotify.name = goods.getData().name;
				specialTipsNotify.quality = goods.getData().goodsQuality.toString();
				specialTipsNotify.icon = goods.getData().goodsIcon;
				_player.sendMsg(specialTipsNotify);
			}
			else if (goods.getData().popTip) {
				PopTipNotify popTipNotify = new PopTipNotify();
				popTipNotify.name =goods.getData().name;
				popTipNotify.quality = goods.getData().goodsQuality.toString();
				popTipNotify.icon = goods.getData().goodsIcon;
				_player.sendMsg(popTipNotify);
			}
			else {
				GoodsAddTipNotify goodsAddTipNotify = new GoodsAddTipNotify();
				goodsAddTipNotify.name = goods.getData().name;
				goodsAddTipNotify.quality = goods.getData().goodsQuality.toString();
				goodsAddTipNotify.count = 1;
				_player.sendMsg(goodsAddTipNotify);
			}
		} catch (Exception e) {
			LogServer.error(GoodsService.class, e);
		}
	}

	public Map<Integer, Integer> getJuanZhou2Tequip() {
		return juanZhou2Tequip;
	}

	/**
	 * Replaces the map that every isCanDaZao recalculation and dropGoods read.
	 */
	public void setJuanZhou2Tequip(Map<Integer, Integer> juanZhou2Tequip) {
		this.juanZhou2Tequip = juanZhou2Tequip;
	}

	public Map<Integer, Integer> getTequip2JuanZhou() {
		return tequip2JuanZhou;
	}

	/**
	 * Replaces the map read by takeOnEquip, login and equipExecuteDaZao when they set isCanDaZao.
	 */
	public void setTequip2JuanZhou(Map<Integer, Integer> tequip2JuanZhou) {
		this.tequip2JuanZhou = tequip2JuanZhou;
	}

	public final Map<Integer, StrengthMoneyConfig> getStrengthMoneyMap() {
		return strengthMoneyMap;
	}

	/**
	 * Replaces the strength cost table filled at start from the strength-money sheet.
	 */
	public final void setStrengthMoneyMap(
			Map<Integer, StrengthMoneyConfig> strengthMoneyMap) {
		this.strengthMoneyMap = strengthMoneyMap;
	}

	public boolean add2BagAndMail(Player _player, int [] [] tgoodsArr) {
		return true;
	}
	
	/*----------------------------------------------------------  测试   --------------------------------------*/
	public static void main(String [] args) {
	}
	public static void a(int i) {
		String text = i 
				+ "sfdsfdsfs" 
				+ i 
				+ "`11111" 
				+ "sdfsdfsf" 
				+ "适当似懂非懂所发生的放松放松放松地方";
	}
	
	/**测试：连续发送聊天并使用物品20018*/
	public void test(Player _player) {
		for (int i = 0; i < 20; i++) {
			ChatRequest chatRequest = new ChatRequest();
			chatRequest.content = "物品20018";
			chatRequest.speakerID = _player.getData().playerID;
			chatRequest.type = ChatRequest.TYPE_OF_WORLD;
			ChatService.getInstance().put(chatRequest);
			this.usePropAtBagByGoodsId(_player, 20018);
		}
	}
}
