/*
 * Sends the current online player count to the login server without waiting for a reply;
 * exceptions are caught so the fixed-rate schedule keeps running it.
 */
package com.evrabex.login.service;

import com.evrabex.game.request.SynchOnlinePlayerNumber;
import com.evrabex.player.service.PlayerService;

public class SynchOnlinePlayerNumberThread implements Runnable{

	@Override
	public void run() {
		//同步服务器人数
		try {
			SynchOnlinePlayerNumber synchOnlinePlayerNumber = new SynchOnlinePlayerNumber();
			synchOnlinePlayerNumber.onlinePlayerNumber = PlayerService.getInstance().getOnlineNumber();
	        LoginService.getInstance().getNetService().send(synchOnlinePlayerNumber);
		} catch (Exception e) {
		}
	}

}
