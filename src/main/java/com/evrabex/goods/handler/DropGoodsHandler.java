/*
 * Turns a drop request into a GoodsService.dropGoods call for the player taken from the session.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.DropGoodsRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 丢弃物品
 * @see com.evrabex.goods.request.DropGoodsRequest
 */
public class DropGoodsHandler extends NetDatagramHandler<DropGoodsRequest> {

    @Override
    public void handle(DropGoodsRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        // The slot number stays a byte as read from the request, so only values from -128 to 127
        // can reach dropGoods.
        byte slotNum = request.slotNum;
        GoodsService.getInstance().dropGoods(player, slotNum);
    }
}
