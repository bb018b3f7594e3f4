/*
 * Takes equipment off into a chosen slot by copying the request's source location type, source
 * slot, target slot, goods id and spirit id into GoodsService.takeOffEquip.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.TakeOffEquipRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 脱下装备
 * 以物换物
 */
public class TakeOffEquipHandler extends NetDatagramHandler<TakeOffEquipRequest> {

    @Override
    public void handle(TakeOffEquipRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);

        byte srcNum = request.slotNum;
        byte targetSlotNum = request.targetSlotNum;
        int goodsId = request.goodsId;
        int srcLocationType = request.srcLocationType;
        long spiritID = request.spiritID;

        // The call takes location type first, then source slot, target slot, goods id and spirit
        // id, which differs from the order the fields are read above.
        GoodsService.getInstance().takeOffEquip(player,srcLocationType,srcNum,targetSlotNum,goodsId,spiritID);
    }
}
