package com.evrabex.share.quartz;

import com.evrabex.player.entity.Player;

/**
 * Called once for each online player, or once with null when registered with NO_PLAYER.
 */
public interface ICallbackWithClear0 {

	/**
	 * 回调函数
	 * @param _param 执行回调函数的玩家
	 */
	public void callback(Player _param);

}
