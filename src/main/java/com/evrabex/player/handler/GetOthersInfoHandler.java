/*
 * Looks up another online player by nickname and sends the requester an OthersBaseInfoNotify with
 * that player's id, name, level, occupation, camp, sex and VIP level, plus the request's
 * isNeedInfo flag. If the lookup returns null, the requester gets NOT_ONLINE_PLAYER info instead.
 */
package com.evrabex.player.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.OthersBaseInfoNotify;
import com.evrabex.player.request.GetOthersBaseInfo;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Info;

public class GetOthersInfoHandler extends NetDatagramHandler<GetOthersBaseInfo>{

	public void handle(GetOthersBaseInfo request) {
		Player player = request.getSession().getAttribute(Player.SESSION_KEY);
		// Asking about one's own name returns with no reply.
		if (request.playerNickname.equals(player.getData().name)) {
			return;
		}
		Player other = PlayerService.getInstance().getPlayer(request.playerNickname);
		if (other == null) {
			player.sendMsg(new Info(Text.NOT_ONLINE_PLAYER));
		} else {
			player.sendMsg(new OthersBaseInfoNotify(other.getData().playerID, other.getData().name, other.getData().level, other.getData().occupation, other.getData().camp,
					other.getData().sex, other.getData().vipLevel ,request.isNeedInfo));
		}
	}
}
