/*
 * Puts on a suit item by sending the request's slot number and goods id to GoodsService.takeOnSuit
 * for the player found on the session.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.TakeOnSuitRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 穿上套装
 */
public class TakeOnSuitHandler extends NetDatagramHandler<TakeOnSuitRequest> {

    @Override
    public void handle(TakeOnSuitRequest request) {
        Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
        // No location type or spirit id is read here.
        int srcSlotNum = request.slotNum;
        int goodsId = request.goodsId;

        GoodsService.getInstance().takeOnSuit(player, srcSlotNum, goodsId);
    }
}
