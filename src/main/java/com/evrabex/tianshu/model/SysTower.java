/*
 * Pairs a TTower progress record with its TowerData definition and builds a TowerSnap view of
 * them. getSnap works out needGold from four inputs: the stored passed flag, the free-gather
 * allowance in TianShuConfig, the gather cap from VipService, and the gold cost in
 * TianShuService's per-tower gather map. nextTower and sysArea are plain links that are set from
 * outside.
 */
package com.evrabex.tianshu.model;

import com.evrabex.player.entity.Player;
import com.evrabex.tianshu.data.GatherData;
import com.evrabex.tianshu.data.TTower;
import com.evrabex.tianshu.data.TowerData;
import com.evrabex.tianshu.data.TowerSnap;
import com.evrabex.tianshu.service.TianShuConfig;
import com.evrabex.tianshu.service.TianShuService;
import com.evrabex.vip.service.VipService;

public class SysTower {
	private TTower tower;
	private TowerData towerData;

	private SysTower nextTower;
	private SysArea sysArea;

	public SysTower(TowerData _towerData, TTower _tower) {
		this.tower = _tower;
		this.towerData = _towerData;
	}

	/** 通关 */
	public boolean isPassed() {
		// Reads the stored flag, not the floor count that isPass compares, and getSnap decides
		// gather pricing from this one.
		return tower.isPass != 0;
	}

	/** 通关 */
	public boolean isPass() {
		// 当前通关层数等于总层数
		if (tower.passFloor == towerData.totalFloor) {
			return true;
		}
		return false;
	}

	/** 当前通关层数 */
	public int getCurPassFloor() {
		return tower.passFloor;
	}

	/** 总层数 */
	public int getTotalFloor() {
		return towerData.totalFloor;
	}

	/** 塔id */
	public int getTowerId() {
		return towerData.towerId;
	}

	public long getId() {
		return this.tower.id;
	}

	public final TTower getTower() {
		return tower;
	}

	public final void setTower(TTower tower) {
		this.tower = tower;
	}

	public final TowerData getTowerData() {
		return towerData;
	}

	public final void setTowerData(TowerData towerData) {
		this.towerData = towerData;
	}

	public final SysTower getNextTower() {
		return nextTower;
	}

	public final void setNextTower(SysTower nextTower) {
		this.nextTower = nextTower;
	}

	public final SysArea getSysArea() {
		return sysArea;
	}

	public final void setSysArea(SysArea sysArea) {
		this.sysArea = sysArea;
	}

	public TowerSnap getSnap(Player _player) throws Exception {
		TowerSnap ts = new TowerSnap();
		ts.floor = tower.passFloor;

		int vipLevel = _player.getData().vipLevel;

		// This limit caps gold gathers: it is compared with tower.vipGatherTimes below and also
		// yields goldGatherRemainTimes.
		int vip_gather_times = VipService.getInstance().getIntValue(vipLevel,
				10);

		if (isPassed()) {
			int freeTime =
			// 天书配置表中的
					((TianShuConfig) TianShuService.getInstance().getConfig()).free_gather_times

							// 服务器保存
							- tower.freeGatherTimes;

			// Example: a configured allowance of 3 with freeGatherTimes 3 gives 0, so the gather
			// is not free. With a cap of 5 and 2 used, needGold becomes the tower's
			// goldGatherCost.
			if (freeTime <= 0) {

				if (tower.vipGatherTimes >= vip_gather_times) {
					ts.needGold = -3; // VIP采集次数已经用完
				} else {
					// The gather map must hold an entry for this tower id, or reading
					// goldGatherCost on the null result throws NullPointerException.
					ts.needGold = ((GatherData) TianShuService
							.getTower2GatherMap().get(towerData.towerId)).goldGatherCost;
				}
			} else {
				ts.needGold = 0;
			}
		} else {
			ts.needGold = -1; // 未出现采集
		}

		ts.totalFloor = towerData.totalFloor;

		ts.towerId = towerData.towerId;

		ts.towerName = towerData.towerName;

		ts.wuXingType = towerData.wuXingType.getValue();

		ts.openLimit = towerData.openLevelLimit;

		// 剩余金币采集次数
		int goldGatherRemainTimes = vip_gather_times - tower.vipGatherTimes;

		// Clamped at zero: a cap of 2 with 4 gathers recorded gives -2, which is sent as 0.
		ts.goldGatherRemainTimes = ((goldGatherRemainTimes < 0) ? 0
				: goldGatherRemainTimes);

		return ts;
	}

}
