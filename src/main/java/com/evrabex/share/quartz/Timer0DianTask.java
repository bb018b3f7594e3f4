/*
 * Daily reset hooks: callbacks register into one of two static bounded queues, chosen by a flag.
 * doIt runs each per-player callback for every online player, then each player-less callback with
 * null. Callbacks stay queued, so every run repeats all of them. registResetTimerTaskInLogin
 * covers players who missed a run by calling the callback at login.
 */
package com.evrabex.share.quartz;

import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 每日00点清理定时任务
 */
public class Timer0DianTask  {

	// 需要执行回调函数的玩家 标识
	public static final byte WITH_PLAYER = 0;
	// 不需要执行回调函数的玩家  标识
	public static final byte NO_PLAYER = 1;

	// 需要执行回调函数的玩家 定时任务清理队列
	private static ArrayBlockingQueue<ICallbackWithClear0> callbackQueue = new ArrayBlockingQueue<ICallbackWithClear0>(
			100000);

	// 不需要执行回调函数的玩家 定时任务清理队列
	private static ArrayBlockingQueue<ICallbackWithClear0> noPlayerQueue = new ArrayBlockingQueue<ICallbackWithClear0>(
			100000);

	/**
	 * 执行定时任务
	 */
	public void doIt() {
		try {
			// A null player list ends the run before the player-less callbacks as well.
			if (PlayerService.getInstance().getPlayerList() == null) {
				return;
			}
			// 需要执行回调函数的玩家  任务执行
			for (Player player : PlayerService.getInstance().getPlayerList()) {
				if (player == null) {
					continue;
				}
				// A failing callback is printed and the loop goes on with the next callback and
				// player.
				for (ICallbackWithClear0 cb : callbackQueue) {
					System.out.println("start run timer task " + cb);
					try {
						cb.callback(player);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// 不需要执行回调函数的玩家  任务执行
			for (ICallbackWithClear0 cb : noPlayerQueue) {
				try {
					cb.callback(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// An exception outside a single callback ends this run.
			e.printStackTrace();
		}
	}

	/**
	 * 注册  0点执行任务
	 * @param isWithPlayer 是否需要执行用户对应回调函数
	 * @param callback 执行回调函数
	 */
	public static void registZeroTimerTaskInStart(byte isWithPlayer,
			ICallbackWithClear0 callback) {
		// Any flag other than WITH_PLAYER, NO_PLAYER included, goes to the player-less queue; add
		// throws once a queue holds 100000 entries.
		if (isWithPlayer == WITH_PLAYER) {
			callbackQueue.add(callback);
		} else {
			noPlayerQueue.add(callback);
		}
	}

	/**
	 *  在玩家登录执行
	 * @param _player 需要执行的用户
	 * @param cllback 用户登录执行的回调函数
	 */
	public static void registResetTimerTaskInLogin(Player _player,
			ICallbackWithClear0 cllback) {
		// Exceptions are caught and printed, including any thrown by the callback.
		try {
			// 最后一次下线时间
			Date lastOfflineTime = _player.getData().lastOfflineTime;
			// Formatting and reparsing drops the time of day: an offline time of 23:59 yesterday
			// becomes yesterday's midnight, which is before today's, so the callback runs; any
			// time today gives an equal date and it is skipped.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// 现在
			Date currentTime = dateFormat
					.parse(dateFormat.format(new Date()));
			Date offlineTime = null;
			if (lastOfflineTime != null) {
				offlineTime = dateFormat.parse(dateFormat
						.format(lastOfflineTime));
			}
			// 如果没有下线时间或最后一次下线在今天之前，执行回调函数
			if (offlineTime == null || offlineTime.before(currentTime)) {
				cllback.callback(_player);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 定时任务运行检查
	 */
	public static void timerTaskCheck() {

	}

	public static void main(String[] args) {
		try {

			Date lastOfflineTime = new Date();
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
			Date currentTime = date.parse(date.format(new Date()));
			Date offlineTime = null;

			if (lastOfflineTime != null)
				offlineTime = date.parse(date.format(lastOfflineTime));
			System.out.println(offlineTime);
			System.out.println(currentTime);
			if (offlineTime != null) {
				offlineTime.before(currentTime);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
