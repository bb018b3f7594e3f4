/*
 * Sends one friend-management request to one of four friend service calls, chosen by its action
 * id, always acting for the player stored in the request's session.
 */
package com.evrabex.friend.handler;

import com.evrabex.friend.request.ManageFriend;
import com.evrabex.friend.service.FriendService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ManageFriendHandler extends NetDatagramHandler<ManageFriend>{

	@Override
	public void handle(ManageFriend in) {
		Player player = (Player) in.getSession().getAttribute(Player.SESSION_KEY);
		long  playerId = in.friendId;
		int actionId = in.actionId;
		// Action ids outside 1 to 4 match no case, so nothing is called and the request gets no
		// reply from this handler.
		switch(actionId){
			case 1:
				//邀请好友
				FriendService.getInstance().inviteFriend(player, playerId);
				break;
			case 2:
				//添加好友
				FriendService.getInstance().addFriend(player,playerId);
				break;
			case 3:
				//拒绝好友
				FriendService.getInstance().refuseFriend(player,playerId);
				break;
			case 4:
				//删除好友
				FriendService.getInstance().delFriend(player, playerId);
				break;
		}
	}
}
