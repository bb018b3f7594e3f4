/*
 * Passes the request's isOpen flag to GoodsService.switchAvatar for the player stored on the
 * session; it reads no other request field.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.SuitSwitchRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 装备套装装备切换
 */
public class SuitSwitchHandler extends NetDatagramHandler<SuitSwitchRequest> {

    @Override
    public void handle(SuitSwitchRequest request) {
        Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
        GoodsService.getInstance().switchAvatar(player,request.isOpen);
    }
}
