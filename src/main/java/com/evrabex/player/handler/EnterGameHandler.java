/*
 * Turns an EnterGame request into a LoginGame carrying the same session, token, username, role id
 * and account key. It attaches the handler registered under key 275 in the datagram cluster table
 * and queues the request through RequestMessageManager.
 */
package com.evrabex.player.handler;

import com.evrabex.player.request.EnterGame;
import com.evrabex.player.request.LoginGame;
import com.evrabex.service.DatagramCluster;
import com.evrabex.service.NetDatagramFactory;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.RequestMessageManager;

public class EnterGameHandler extends NetDatagramHandler<EnterGame> {

	@Override
	public void handle(EnterGame _request) {
		// A role id of zero or less disconnects the session without queuing anything.
		if (0 >= _request.roleID) {
			_request.getSession().disconnect(true);
			return;
		}
		_request.getSession().setAttribute(RequestMessageManager.SESSION_INFO, _request.roleID);
		LoginGame request = new LoginGame();
		request.setSession(_request.getSession());
		request.setToken(_request.getToken());
		request.username = _request.username;
		request.roleID = _request.roleID;
		request.accountKey = _request.accountKey;
		request.setHandler(((DatagramCluster) NetDatagramFactory.instance().datagramClusterTable.get(275)).handler);
		RequestMessageManager.add(request);
	}
}
