/*
 * Puts on equipment from a slot by passing the location type, slot, goods id and spirit id to
 * GoodsService.takeOnEquip for the session's player.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.TakeOnEquipRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 穿上装备
 * 以物换物
 */
public class TakeOnEquipHandler extends NetDatagramHandler<TakeOnEquipRequest> {

    @Override
    public void handle(TakeOnEquipRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);

        int srcSlotNum = request.slotNum;
        int goodsId = request.goodsId;
        int locationType = request.locationType;
        long spiritID = request.spiritID;

        // Location type goes first although it is read third, and the request's slotNum is
        // forwarded as the source slot.
        GoodsService.getInstance().takeOnEquip(player, locationType, srcSlotNum, goodsId, spiritID);
    }
}
