/*
 * Keeps a player's per-dungeon records both as a map and as serialized bytes for storage.
 * setDungeonTimeMap serializes the map into dungeonTime and keeps the map as well. init rebuilds
 * the map from dungeonTime, so it must run after the bytes are loaded and before the map is read.
 */
package com.evrabex.dungeon.data;

import com.evrabex.share.data.IIdentity;
import com.evrabex.share.util.SQLUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 副本服务器端数据
 */
public class TDungeon implements IIdentity, Serializable {

	private static final long	serialVersionUID	= 1L;

	public long id;

	// 玩家当前通关情况
	public byte[] dungeonTime;

	// 玩家能否进入的时间
	public int recoverCycleDay;

	// 玩家每个副本通关情况
	public LinkedHashMap<Integer, PassDungeonTimeRecord> dungeonTimeMap;

	public TDungeon() {
		super();
	}

	public void setDungeonTimeMap(LinkedHashMap<Integer, PassDungeonTimeRecord> _dungeonTimeMap) {
		try {
			// If serialization throws, dungeonTime keeps its old bytes while the map is still
			// replaced, so the two can differ.
			byte[] b = SQLUtil.blobToBin(_dungeonTimeMap);
			this.dungeonTime = b;
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.dungeonTimeMap = _dungeonTimeMap;
	}

	@SuppressWarnings("unchecked")
	private LinkedHashMap<Integer, PassDungeonTimeRecord> wrapDsungeonTime() {
		byte[] b = dungeonTime;
		LinkedHashMap<Integer, PassDungeonTimeRecord> _dungeonTimeMap = null;
		try {
			// A failed read leaves the map null after init.
			_dungeonTimeMap = (LinkedHashMap<Integer, PassDungeonTimeRecord>) SQLUtil.binToBlob(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _dungeonTimeMap;
	}

	@Override
	public void init() {
		dungeonTimeMap = wrapDsungeonTime();

	}

	@Override
	public String getSpice() {
		return null;
	}
}
