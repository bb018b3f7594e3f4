/*
 * Moves an item between two storage locations by reading source and target location codes and slot
 * numbers, mapping both codes to ELocationType, and calling GoodsService.exChangeLocation.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.MoveGoodsRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.data.ELocationType;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 移动物品位置信息
 * @see com.evrabex.goods.request.MoveGoodsRequest
 */
public class GoodsMoveHandler extends NetDatagramHandler<MoveGoodsRequest> {

    @Override
    public void handle(MoveGoodsRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        int srcLocation = request.srcLocation;
        int targetLocation = request.targetLocation;
        int srcNum = request.srcSlotNum;
        int targetNum = request.targetNum;
        // Both ints go through ELocationType.get before the service call, so exChangeLocation
        // receives enum values rather than raw codes, while the slot numbers pass unchanged.
        ELocationType srcLocationType = ELocationType.get(srcLocation);
        ELocationType targetLocationType = ELocationType.get(targetLocation);
        GoodsService.getInstance().exChangeLocation(player,srcLocationType,srcNum,targetLocationType,targetNum);
    }
}
