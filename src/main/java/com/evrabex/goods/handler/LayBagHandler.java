/*
 * Puts a given count of one goods id into the session player's bag through
 * GoodsService.putGoods2Bag.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.LayBagRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 存放物品
 */
public class LayBagHandler extends NetDatagramHandler<LayBagRequest> {

    @Override
    public void handle(LayBagRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        int tgoodsId = request.goodsId;
        int goodsCount = request.goodsCount;
        // The fourth argument is fixed to true for every request handled here, and goodsCount is
        // passed without a check.
        GoodsService.getInstance().putGoods2Bag(player,tgoodsId,goodsCount,true);
    }
}
