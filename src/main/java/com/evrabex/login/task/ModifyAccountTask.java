/*
 * Handles the login service's reply to a ModifyAccount request. On success it updates the found
 * player's cached account and persists the new username through ITPlayerService. It then sends the
 * player either the new credentials or an error tip. A failed reply and a timeout both go through
 * notifyFailure, which clears inModifiedStatus and sends the same tip. getRequest returns the
 * request given to the constructor.
 */
package com.evrabex.login.task;

import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.Db;
import com.evrabex.game.request.ModifyAccount;
import com.evrabex.game.response.ModifyAccountResponse;
import com.evrabex.login.data.TAccount;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.AccountChangerNotify;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.notify.Info;
import com.net.client.service.BasicNetService;
import com.net.client.service.WaitingListener;

public class ModifyAccountTask implements WaitingListener<ModifyAccount, ModifyAccountResponse> {
	private ModifyAccount request;
	//错误阐述
	private static final String TIP_OF_ERROR = "账号修改失败";

	public ModifyAccountTask(ModifyAccount _request) {
		this.request = _request;
	}

	@Override
	public void response(BasicNetService service, ModifyAccount request, ModifyAccountResponse response) {
		if (response.isSucceed()) {
			Player player = PlayerService.getInstance().getPlayer(request.playerID);
			// If the player is not found, a successful reply changes nothing, neither the cache
			// nor the database.
			if (player != null) {
				player.getAccountInfo().username = request.newUsername;
				player.getAccountInfo().password = request.newPassword;
				player.getAccountInfo().type = TAccount.TYPE_OF_FORMAL;
				player.getAccountInfo().inModifiedStatus = false;
				QueryParamMap<Object, Object> params = new QueryParamMap<Object, Object>();
				params.put("wAccountID", player.getAccountInfo().id);
				params.put("username", request.newUsername);
				int result = ((ITPlayerService) Db.getServiceInterface(ITPlayerService.class)).update(params);
				// Only -1 from update is treated as failure. Any other count, including 0 rows,
				// counts as success. The cache was already changed above in either case.
				if (-1 != result) {
					// The notification takes the username and password from the response, while
					// the cache above took them from the request.
					player.sendMsg(new AccountChangerNotify(response.newUsername, response.newPassword));
				} else {
					player.sendMsg(new Info(TIP_OF_ERROR));
				}
			}
		} else {
			// A failed reply is printed to stderr, and the player is told the change failed.
			System.err.println(response.toString());
			notifyFailure(request);
		}
	}

	/**
	 * Shared by the failed-reply and timeout paths. It does nothing if the player is not found.
	 */
	private void notifyFailure(ModifyAccount request) {
		Player player = PlayerService.getInstance().getPlayer(request.playerID);
		if (player != null) {
			player.getAccountInfo().inModifiedStatus = false;
			player.sendMsg(new Info(TIP_OF_ERROR));
		}
	}

	@Override
	public void timeout(BasicNetService service, ModifyAccount request, long send_time) {
		notifyFailure(request);
	}

	@Override
	public ModifyAccount getRequest() {
		return request;
	}

}
