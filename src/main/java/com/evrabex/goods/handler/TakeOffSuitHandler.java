/*
 * Takes off a suit item by sending the source slot, target slot and goods id to
 * GoodsService.takeOffSuit for the session's player.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.TakeOffSuitRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 脱下套装
 */
public class TakeOffSuitHandler extends NetDatagramHandler<TakeOffSuitRequest> {

    @Override
    public void handle(TakeOffSuitRequest request) {
        Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);

        // Unlike the equipment take-off path, no location type or spirit id is read, and both slot
        // numbers stay bytes.
        byte srcNum = request.slotNum;
        byte targetSlotNum = request.targetSlotNum;
        int goodsId = request.goodsId;

        GoodsService.getInstance().takeOffSuit(player,srcNum,targetSlotNum,goodsId);
    }
}
