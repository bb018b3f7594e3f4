/*
 * Handles the reply to a CD-key validation request. It finds the player by the reply-time
 * request's player ID and tells them the outcome with a warning. On success it first turns the
 * reply's goods IDs into rewards, sent as a mail through ActivityService.
 */
package com.evrabex.activity.task;

import com.evrabex.activity.data.ActivityNode;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.activitycdkey.request.ValidateCdKeyReqeust;
import com.evrabex.activitycdkey.response.ValidateCdKeyResponse;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.net.client.service.BasicNetService;
import com.net.client.service.WaitingListener;

public class ValidateCdKeyListener implements WaitingListener<ValidateCdKeyReqeust, ValidateCdKeyResponse> {

	private ValidateCdKeyReqeust request;

	/**
	 * Keeps the request that getRequest hands back to the network service; response itself uses
	 * the request passed in with the reply.
	 */
	public ValidateCdKeyListener(ValidateCdKeyReqeust _request) {
		this.request = _request;
	}

	@Override
	public void response(BasicNetService service, ValidateCdKeyReqeust request, ValidateCdKeyResponse response) {
		// If the player can't be found, nothing is sent; a result outside 0 to 3 also sends
		// nothing.
		Player player = PlayerService.getInstance().getPlayer(request.playerID);
		if (player != null) {
			if (response.result == 1) {
				// goodsIds is an underscore-joined list, so "101_205" gives {101, 205}; a
				// non-numeric part makes Integer.parseInt throw before any reward or message is
				// sent.
				String[] gIds = response.goodsIds.split("_");
				int[] goodsIds = new int[gIds.length];
				for (int i = 0; i < goodsIds.length; i++) {
					goodsIds[i] = Integer.parseInt(gIds[i]);
				}
				ActivityNode node = new ActivityNode();
				node.mailContent = "活动奖励邮件";
				node.mailTitle = "CD-KEY活动奖励";
				ActivityService.getInstance().sendRewardToPlayerOnValidateCdKey(player, false, node, goodsIds);
				player.sendMsg(new Warning(Text.CD_KEY_SUCCESS, (byte) -1, new Object[0]));
			} else if (response.result == 0) {
				player.sendMsg(new Warning(Text.CD_KEY_FAIL, (byte) -1, new Object[0]));
			} else if (response.result == 2) {
				player.sendMsg(new Warning(Text.CD_KEY_IS_USED, (byte) -1, new Object[0]));
			} else if (response.result == 3) {
				player.sendMsg(new Warning(Text.CD_KEY_HAS_USED, (byte) -1, new Object[0]));
			}
		}
	}

	@Override
	public void timeout(BasicNetService service, ValidateCdKeyReqeust request, long send_time) {
	}

	@Override
	public ValidateCdKeyReqeust getRequest() {
		return request;
	}

}
