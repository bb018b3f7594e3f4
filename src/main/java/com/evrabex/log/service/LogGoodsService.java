/*
 * Writes item log records for goods changes, equipment strengthening, added magic and crafting.
 * Each method builds alternating name/value pairs and passes them to LogLine.write. That call
 * renders them as one "event name=value ..." line and hands it to LogServer under this class.
 */
package com.evrabex.log.service;

import com.evrabex.goods.data.TEquipDynamicProperty;
import com.evrabex.goods.data.TGoods;
import com.evrabex.log.data.EGoodsChange;
import com.evrabex.player.entity.Player;

import java.util.Map;

/** 日志: writes the records of this kind through LogServer. */
public class LogGoodsService {

	private static final LogGoodsService instance = new LogGoodsService();

	public static LogGoodsService getInstance() {
		return instance;
	}

	/**
	 * The goods value is built from the TGoods fields templet_id and name, so _goods must not be
	 * null. _reason is printed through its toString.
	 */
	public void goodsChange(Player _player, TGoods _goods, int _count, int _balance, EGoodsChange _reason) {
		LogLine.write(LogGoodsService.class, "goodsChange", "player", LogLine.player(_player), "goods",
				_goods.templet_id + "/" + _goods.name, "count", _count, "balance", _balance, "reason", _reason);
	}

	/**
	 * Both levels are logged side by side, so a strengthening from 3 to 4 that costs 500 reads
	 * oldLevel=3 newLevel=4 money=500.
	 */
	public void equipStrengthen(Player _player, int _goodsId, String _name, int _oldLevel, int _newLevel, int _money) {
		LogLine.write(LogGoodsService.class, "equipStrengthen", "player", LogLine.player(_player), "goods", _goodsId + "/" + _name,
				"oldLevel", _oldLevel, "newLevel", _newLevel, "money", _money);
	}

	/**
	 * _property is printed through its toString. Cost and balance arrive already formatted as
	 * strings and are written unchanged.
	 */
	public void addMagic(Player _player, int _goodsId, String _name, TEquipDynamicProperty _property, String _cost, String _balance) {
		LogLine.write(LogGoodsService.class, "addMagic", "player", LogLine.player(_player), "goods", _goodsId + "/" + _name,
				"property", _property, "cost", _cost, "balance", _balance);
	}

	/**
	 * The materials map is printed through its toString, for example {101=2, 205=1}. The target is
	 * written as "id/name", while goodsId stands alone.
	 */
	public void makeGoods(Player _player, Map<Integer, Integer> _materials, String _mode, String _materialName, int _goodsId,
			String _targetName, int _targetId, String _surplus) {
		LogLine.write(LogGoodsService.class, "makeGoods", "player", LogLine.player(_player), "materials", _materials, "mode", _mode,
				"material", _materialName, "goodsId", _goodsId, "target", _targetId + "/" + _targetName, "surplus", _surplus);
	}
}
