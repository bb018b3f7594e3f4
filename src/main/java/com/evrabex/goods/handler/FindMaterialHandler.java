/*
 * Reads the goods id from a material path request and asks GoodsService.searchMaterialPath to
 * handle it for the session's player.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.FindMaterialRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 寻找材料路径
 */
public class FindMaterialHandler extends NetDatagramHandler<FindMaterialRequest> {

    @Override
    public void handle(FindMaterialRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        // No range check is made on goodsId here.
        int goodsId = request.goodsId;
        GoodsService.getInstance().searchMaterialPath(player,goodsId);
    }
}
