/*
 * Grants dungeon action power each hour to every player in the online list. A shared Calendar
 * marks the hour being granted. For each player with attach data, run raises dungeonPower and, at
 * two configured hours, refills specialPower. Any change goes through sendNotifyToClient, which
 * saves the data and notifies the client. grantTime moves forward one hour after each run, so
 * repeated runs check successive hours.
 */
package com.evrabex.dungeon.thread;

import com.evrabex.dungeon.notify.PowerModifyNotify;
import com.evrabex.dungeon.notify.SpecialPowerNotify;
import com.evrabex.dungeon.service.DungeonConfig;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.Text;
import com.evrabex.util.log.LogServer;

import java.util.Calendar;

public class GrantOnlinePower implements Runnable{
	private Calendar grantTime;
	
	public GrantOnlinePower(Calendar _grantTime) {
		this.grantTime = _grantTime;
	}
	@Override
	public void run() {
		try {
			DungeonConfig conf = (DungeonConfig) DungeonService.getInstance().getConfig();
			TPlayerAttach playerAttach = null;
			boolean needUpdate = false ;//是否需要更新
			
			for (Player player : PlayerService.getInstance().getPlayerList()) {
				try {
					playerAttach = player.getAttachData();
					needUpdate  = false;
					if (playerAttach != null) {
						// The grant is all or nothing. With a max of 100 and an hourly grant of
						// 10, a player at 95 gets nothing rather than being topped up to 100.
						if (playerAttach.dungeonPower + conf.every_hour_give <= conf.MAX_DUNGEON_POWER) {
							playerAttach.dungeonPower += conf.every_hour_give;
							needUpdate = true;
						}
						// power records how much special power the refill added. With a max of 5
						// and a current 2, power is 3. It stays 0 when only dungeonPower changed,
						// which suppresses the refill prompt.
						int power=0;
						//精英副本行动力
						if (playerAttach.specialPower != conf.MAX_SPECIAL_POWER ) {
							if (grantTime.get(Calendar.HOUR_OF_DAY) == conf.first_special_time) {
								power = conf.MAX_SPECIAL_POWER - playerAttach.specialPower;
								playerAttach.specialPower = conf.MAX_SPECIAL_POWER;
								needUpdate = true;
							}else if (grantTime.get(Calendar.HOUR_OF_DAY) == conf.second_special_time) {
								power = conf.MAX_SPECIAL_POWER -playerAttach.specialPower;
								playerAttach.specialPower = conf.MAX_SPECIAL_POWER;
								needUpdate = true;
							}
						}
						if (needUpdate) {//发送行动力改变
							sendNotifyToClient(player, power,conf);
						}
					}
				} catch (Exception e) {
					// Catching per player keeps one failing player from stopping the grant for
					// everyone after them.
					LogServer.error(GrantOnlinePower.class, e);
				}
			}
		} catch (Exception e) {
			LogServer.error(GrantOnlinePower.class, e);
		} finally {
			// Advancing in finally keeps the hour moving even when the config lookup or the loop
			// throws.
			grantTime.add(Calendar.HOUR_OF_DAY, 1);
		}
	}
	
	public Calendar getGrantTime() {
		return grantTime;
	}
	
	/** 发消息给客户端 */
	public void sendNotifyToClient(Player player,int power,DungeonConfig conf){
		// The attach data is saved before any message is sent.
		PlayerService.getInstance().updatePlayerAttachDB(player);
		PowerModifyNotify notify = new PowerModifyNotify();
		notify.dungeonPower = player.getAttachData().dungeonPower;
		notify.dungeonToken = player.getAttachData().dungeonToken;
		notify.specialPower = player.getAttachData().specialPower;
		player.sendMsg(notify);
		if (power != 0) {
			SpecialPowerNotify spn = new SpecialPowerNotify();
			// The first refill hour gets the POWER_START_1 text. Every other hour, including the
			// second refill hour, gets POWER_START_2.
			if (grantTime.get(Calendar.HOUR_OF_DAY) == conf.first_special_time) {
				spn.powerPrompt = Text.POWER_START_1+power+Text.POWER_END;
			} else {
				spn.powerPrompt = Text.POWER_START_2+power+Text.POWER_END;
			}
			player.sendMsg(spn);
			LogServer.info(GrantOnlinePower.class, "dungeonPower="+player.getAttachData().dungeonPower+",specialPower="+player.getAttachData().specialPower
					+ spn.powerPrompt);
		}
	}
}
