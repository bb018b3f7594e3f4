/*
 * Handles the gift-pack view request: it takes the Player stored under Player.SESSION_KEY on the
 * request's session and passes the requested level to VipService.viewGiftPack, which sends the
 * reply.
 */
package com.evrabex.vip.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.vip.request.ViewGiftPackRequest;
import com.evrabex.vip.service.VipService;

/**
 * 查看Vip礼包
 * 
 */
public class ViewGiftPackHandler extends NetDatagramHandler<ViewGiftPackRequest> {
	public ViewGiftPackHandler() {
	}
	@Override
	public void handle(ViewGiftPackRequest request) {
		Player player = request.getSession().getAttribute(Player.SESSION_KEY);
		int vipLevel = request.vipLevel;
		VipService.getInstance().viewGiftPack(player, vipLevel);
	}
}
