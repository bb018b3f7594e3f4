/*
 * Holds one dungeon's configuration and turns it into client data and reward rolls.
 * initDungeonSnap builds a single DungeonSnap. getSnap then rewrites that snap's per-player fields
 * from the player's attach data and from the furthest cleared dungeon of the same type, found
 * through DungeonService. canWipeOut applies the sweeping rules. getRewardItemList draws a random
 * mix from the common, valuable and rare lists. dropGoods rolls every configured drop list and
 * merges the results by goods ID.
 */
package com.evrabex.dungeon.data;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.template.TItemList;
import com.elvenia.rpg.template.TItemList.UnitDropItems;
import com.elvenia.rpg.template.TItemList.UnitDropItems.DropItemNode;
import com.evrabex.base.service.GameResourceService;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.entity.Player;
import com.evrabex.share.RandomBuilder;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DungeonData {

	public int teampleID;
	public String dungeonName;
	public int levelLimit;
	public String startTime;
	public String endTime;
	public String iconID;
	public String desc;
	public int consumePower;
	public EDungeonType type;
	public String monster;
	public int wipeLevel;
	public List<Integer> dropList;
	public int clod;
	public int dungeonIndex;
	public int passCopyID;
	public String difficult;
	public int fight;

	public DungeonSnap snap;

	public int wantTaskID;
	public int passMonster;

	public String fightName;
	public int sceneID;
	public int dungeonLevel;

	public int commonRewardItem;
	public int valuableRewardItem;
	public int rareRewardItem;

	public List<TItemList.UnitDropItems.DropItemNode> commonRewardList;
	public List<TItemList.UnitDropItems.DropItemNode> valuableRewardList;
	public List<TItemList.UnitDropItems.DropItemNode> rareRewardList;

	public String mainCity;

	public String dropItem;

	/**
	 * Must run before getSnap, because getSnap writes into snap without creating it. type has to
	 * be set first, since its value is read here.
	 */
	public void initDungeonSnap() {
		snap = new DungeonSnap();
		snap.dungeonName = dungeonName;
		snap.levelLimit = levelLimit;
		snap.endTime = endTime;
		snap.iconFileName = iconID;
		snap.startTime = startTime;
		snap.teampleID = teampleID;
		snap.desc = desc;
		snap.consumePower = consumePower;
		snap.dungeonType = type.getValue();
		snap.monster = monster;
		snap.wipeLevel = wipeLevel;
		snap.maxClod = clod;
		snap.difficult = difficult;
		// dropOut comes from one random roll of the drop lists, so the displayed drops stay as
		// rolled until this method runs again.
		snap.dropOut = dropGoods();
		snap.fight = fight;

	}

	/**
	 * Returns the same snap object on every call, so each call overwrites the values written for
	 * the previous player.
	 */
	public DungeonSnap getSnap(Player _player) {
		TPlayerAttach playerAttach = null;
		if (_player != null) {
			playerAttach = _player.getAttachData();
		}
		if (playerAttach != null) {
			// The cooldown map is keyed by template ID. A dungeon with no record counts as 0 used.
			if (playerAttach.coldRecordMap.get(teampleID) != null) {
				snap.surplusClod = playerAttach.coldRecordMap.get(teampleID);
			} else {
				snap.surplusClod = 0;
			}
		} else {
			snap.surplusClod = 0;
		}
		DungeonData passDungeon = null;
		snap.isUsable = false;
		snap.isPassOver = false;
		if (playerAttach != null) {
			// Single-player dungeons compare against passDungeonSingle, and every other type uses
			// passDungeonCream.
			if (type == EDungeonType.DANREN) {
				passDungeon = DungeonService.getInstance().getDungeonByID(playerAttach.passDungeonSingle);
			} else {
				passDungeon = DungeonService.getInstance().getDungeonByID(playerAttach.passDungeonCream);
			}
		}

		// With no cleared dungeon of this type, only a dungeon whose passCopyID is 0 is open.
		// Otherwise a dungeon is open up to one index past the cleared one, so a cleared index of
		// 3 opens indexes up to 4.
		if (passDungeon == null) {
			if (passCopyID == 0) {
				snap.isUsable = true;
			}
		} else {
			if (dungeonIndex <= passDungeon.dungeonIndex + 1) {
				snap.isUsable = true;
			}
		}

		// A dungeon counts as cleared when the furthest clear's index is at or past its own; a
		// cleared index of 3 marks 3 and every lower index.
		if (passDungeon != null) {
			if (passDungeon.dungeonIndex >= dungeonIndex) {
				snap.isPassOver = true;
			}
		}

		return snap;
	}

	/**
	 * Sweeping needs the player's level to reach wipeLevel and this dungeon to be at or before the
	 * furthest clear of its type. A null player, or no clear at all, gives false.
	 */
	public boolean canWipeOut(Player _player) {
		if (_player == null) {
			return false;
		}
		if (_player.getData().level < wipeLevel) {
			return false;
		}
		DungeonData passDungeon = null;
		TPlayerAttach playerAttach = _player.getAttachData();
		if (type == EDungeonType.DANREN) {
			passDungeon = DungeonService.getInstance().getDungeonByID(playerAttach.passDungeonSingle);
		} else {
			passDungeon = DungeonService.getInstance().getDungeonByID(playerAttach.passDungeonCream);
		}
		if (passDungeon != null) {
			if (passDungeon.dungeonIndex >= dungeonIndex) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the three reward lists so that draws do not shrink the configured ones. Returns null
	 * if any of the three is missing or if an exception is thrown.
	 */
	public ArrayList<GoodsSnap> getRewardItemList() {
		try {
			int count = 0;
			List<DropItemNode> list = new ArrayList<TItemList.UnitDropItems.DropItemNode>();
			ArrayList<GoodsSnap> goodsList = new ArrayList<GoodsSnap>();
			List<DropItemNode> commonList = new ArrayList<TItemList.UnitDropItems.DropItemNode>();
			List<DropItemNode> valuableList = new ArrayList<TItemList.UnitDropItems.DropItemNode>();
			List<DropItemNode> rareList = new ArrayList<TItemList.UnitDropItems.DropItemNode>();
			if (commonRewardList != null && valuableRewardList != null && rareRewardList != null) {
				// 普通
				for (DropItemNode id : commonRewardList) {
					commonList.add(id);
				}
				// 珍贵
				for (DropItemNode id : valuableRewardList) {
					valuableList.add(id);
				}
				// 稀有
				for (DropItemNode id : rareRewardList) {
					rareList.add(id);
				}
			} else {
				return null;
			}
			count = 0;
			// Draws without replacement: up to 7 common, 4 valuable and 1 rare node, fewer when a
			// list is shorter, so at most 12 nodes in total.
			while (commonList != null && commonList.size() > 0 && count < 7) {
				int index = RandomBuilder.getIndex(commonList.size());
				list.add(commonList.get(index));
				commonList.remove(index);
				++count;
			}
			count = 0;
			while (valuableList != null && valuableList.size() > 0 && count < 4) {
				int index = RandomBuilder.getIndex(valuableList.size());
				list.add(valuableList.get(index));
				valuableList.remove(index);
				++count;
			}
			count = 0;
			while (rareList != null && rareList.size() > 0 && count < 1) {
				int index = RandomBuilder.getIndex(rareList.size());
				list.add(rareList.get(index));
				rareList.remove(index);
				++count;
			}
			// Drains the chosen nodes in random order, which shuffles the output. Nodes with an
			// unknown goods ID are logged and left out, so the result can be shorter than the
			// draw.
			while (list.size() > 0) {
				int index = RandomBuilder.getIndex(list.size());
				DropItemNode node = list.get(index);
				TGoods item = GoodsService.getInstance().getGoodsModel(node.titem_id);
				short itemNumber = 0;
				if (node.min_count == node.max_count) {
					itemNumber = (short) node.max_count;
				} else {
					itemNumber = (short) RandomBuilder.getInt(node.min_count, node.max_count);
				}
				if (item != null) {
					GoodsSnap goods = item.getTGoodsSnap();
					goods.bagCount = itemNumber;
					goodsList.add(goods);

				} else {
					LogServer.info(DungeonService.class, "物品编号错误");
				}
				list.remove(index);
			}
			return goodsList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 掉落物品列表,用来显示
	 * 
	 * @return 数量大于0的掉落物品
	 */
	public ArrayList<GoodsSnap> getDropGoodsList() {
		ArrayList<GoodsSnap> result = new ArrayList<GoodsSnap>();
		ArrayList<GoodsSnap> gsList = dropGoods();
		for (GoodsSnap goodsSnap : gsList) {
			// dropGoods keeps count-0 entries for items that were not rolled, so they are filtered
			// out here.
			if (goodsSnap.bagCount > 0) {
				result.add(goodsSnap);
			}
		}
		return result;
	}

	/**
	 * Rolls each ID in dropList once and merges the results by goods ID. A missing or empty
	 * dropList gives an empty list.
	 */
	private ArrayList<GoodsSnap> dropGoods() {
		ArrayList<GoodsSnap> result = new ArrayList<GoodsSnap>();
		if (dropList == null || dropList.size() == 0) {
			return result;
		}
		HashMap<Integer, GoodsSnap> resultMap = new HashMap<Integer, GoodsSnap>();
		TItemList itemList = null;
		for (int i = 0; i < dropList.size(); i++) {
			itemList = GameResourceService.getInstance().getResManager().getItemList(dropList.get(i));
			if (itemList != null) {
				AbstractAbility[] aaArray = itemList.getAbilities();
				for (AbstractAbility abstractAbility : aaArray) {
					if (abstractAbility instanceof TItemList.UnitDropItems) {
						unitDropItemsToGoods((UnitDropItems) abstractAbility, resultMap);
					}
				}
			}
		}
		result.addAll(resultMap.values());
		return result;
	}

	/**
	 * Adds one roll of a drop group to the map: a probability check, then one weighted pick among
	 * the group's nodes. The picked count is added to any existing entry with the same goods ID.
	 */
	private void unitDropItemsToGoods(TItemList.UnitDropItems _dropItems, HashMap<Integer, GoodsSnap> _resultMap) {
		if (_dropItems == null || _dropItems.item_types == null || _dropItems.item_types.size() == 0) {
			return;
		}

		GoodsSnap gs = null;
		GoodsSnap tmpGoods = null;
		boolean flag = false;

		// probability is compared with getInt(10000). When the check fails, no node gets a count,
		// but every node still enters the map with count 0.
		if (RandomBuilder.getInt(10000) < _dropItems.probability) {
			flag = true;
		}
		ArrayList<DropItemNode> dins = _dropItems.item_types;
		int size = dins.size();
		ArrayList<Integer> oddsList = new ArrayList<Integer>();
		ArrayList<GoodsSnap> goodsList = new ArrayList<GoodsSnap>();
		ArrayList<DropItemNode> dropList = new ArrayList<TItemList.UnitDropItems.DropItemNode>();
		int tmp = 0;
		// Builds three parallel lists from the nodes whose goods ID is known, so index i refers to
		// the same node in each list. tmp collects cumulative weights with drop_rate_percent
		// scaled by 100: rates of 30 and 70 give 3000 and 10000.
		for (int i = 0; i < size; i++) {
			gs = GoodsService.getInstance().getGoodsModelSnap(dins.get(i).titem_id);
			if (gs != null) {
				tmp += (int) (dins.get(i).drop_rate_percent * 100);
				tmpGoods = gs.copy();
				tmpGoods.bagCount = 0;

				goodsList.add(tmpGoods);
				oddsList.add(tmp);
				dropList.add(dins.get(i));
			}
		}
		int totalSize = oddsList.size();
		if (tmp > 0 && flag) {
			int roll = RandomBuilder.getInt(tmp);
			int key = -1;
			// Picks the first node whose cumulative bound the roll reaches. With bounds 3000 and
			// 10000, a roll of 2500 picks index 0 and a roll of 5000 picks index 1.
			if (roll <= oddsList.get(0)) {
				key = 0;
			}
			for (int i = 0; i < totalSize - 1; i++) {
				if (roll > oddsList.get(i) && roll <= oddsList.get(i + 1)) {
					key = i + 1;
					break;
				}
			}
			if (key != -1) {
				goodsList.get(key).bagCount = RandomBuilder.getShort(dropList.get(key).min_count, dropList.get(key).max_count);
			}
		}
		// The first copy for a goods ID is stored in the map, and later copies add their count to
		// it.
		for (int i = 0; i < totalSize; i++) {
			gs = goodsList.get(i);
			tmpGoods = _resultMap.get(gs.goodsId);
			if (tmpGoods == null) {
				_resultMap.put(gs.goodsId, gs);
			} else {
				tmpGoods.bagCount+=gs.bagCount;
			}
		}
	}

}
