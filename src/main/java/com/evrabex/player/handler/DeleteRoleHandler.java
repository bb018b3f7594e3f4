/*
 * Marks one of the account's roles as deleted, running on the shared thread pool. It sets the
 * stored status to 1 and updates the row rather than removing it, then notifies ServiceMan, drops
 * the id from the account's role list and logs the deletion.
 */
package com.evrabex.player.handler;

import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.log.service.LogPlayerService;
import com.evrabex.login.data.TAccount;
import com.evrabex.login.service.LoginService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.request.DeleteRole;
import com.evrabex.player.response.DeleteRoleResult;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.service.ServiceMan;
import com.evrabex.share.PublicThreadPool;
import com.evrabex.util.log.LogServer;

public class DeleteRoleHandler extends NetDatagramHandler<DeleteRole>{

	public void handle(final DeleteRole request) {
		PublicThreadPool.getInstance().executeTask(new Runnable() {
			@Override
			public void run() {
				DeleteRoleResult response = new DeleteRoleResult();
				try {
					TAccount account = (TAccount) request.getSession().getAttribute(PlayerService.SESSION_ACCOUNT_KEY);
					// No account means the session is disconnected with disconnect(true) and
					// nothing is sent.
					if (account == null) {
						request.getSession().disconnect(true);
						return;
					}
					// A role id that is not in this account's list gets no reply at all.
					if (account.roleIDList.contains(request.roleID)) {
						TPlayer playerData = BeanFactoryUtil.getBean(ITPlayerService.class).load(request.roleID);
						if (playerData != null) {
							playerData.setStatus((short) 1);
							BeanFactoryUtil.getBean(ITPlayerService.class).update(playerData);
							ServiceMan.getInstance().deleteRole(request.roleID);
							response.roleID = request.roleID;
							// Boxing to Long selects remove(Object), so the matching id is removed
							// rather than the entry at that index.
							account.roleIDList.remove(Long.valueOf(request.roleID));
							
							LogPlayerService.getInstance().deleteRole(playerData.playerID);
						}else{
							response.result = -1;
						}
						sendMsg(request, response);
					}
				} catch (Exception e) {
					// Logged under LoginService's class; the client then receives result -1.
					LogServer.error(LoginService.class, e);
					response.result = -1;
					sendMsg(request, response);
				}
			}
		});
	}
}
