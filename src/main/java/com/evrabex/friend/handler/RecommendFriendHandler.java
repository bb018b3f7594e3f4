/*
 * Serves a friend search: a non-empty name starts an invitation by name, while a null or empty
 * name asks the friend service for recommended players.
 */
package com.evrabex.friend.handler;

import com.evrabex.friend.request.RecommendFriend;
import com.evrabex.friend.service.FriendService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class RecommendFriendHandler extends NetDatagramHandler<RecommendFriend> {
	@Override
	public void handle(RecommendFriend in) {
		Player player = (Player) in.getSession().getAttribute(Player.SESSION_KEY);
		String name = in.name;
		// Null is checked first, so an absent name never reaches length().
		if(name != null && name.length() > 0){
			//输入名字进行查询
			FriendService.getInstance().inviteFriend(player,name);
		}else{
			//没有输入名字
			FriendService.getInstance().recommendFriend(player);
		}
		
	}
}
