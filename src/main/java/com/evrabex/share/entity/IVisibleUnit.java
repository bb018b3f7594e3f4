package com.evrabex.share.entity;

import com.evrabex.npc.entity.INpc;
import com.evrabex.player.entity.Player;
import com.evrabex.share.data.TUnitSnap;

/**
 * The answer to isVisible and the snapshot can differ for each player or NPC that watches.
 */
public interface IVisibleUnit {

	/**
	 * 是否对观察者可见
	 * 
	 * @param _watcher
	 * @return
	 */
	public abstract boolean isVisible(Player _watcher);

	/**
	 * 是否对NPC是可见
	 * 
	 * @param _npc
	 * @return
	 */
	public abstract boolean isVisible(INpc _npc);

	/**
	 * 获得给定观察者的快照数据
	 * 
	 * @param _watcher
	 * @return
	 */
	public abstract TUnitSnap getSnap(Player _watcher);

}
