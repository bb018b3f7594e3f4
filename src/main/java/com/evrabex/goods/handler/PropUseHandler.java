/*
 * Routes a prop use to either the fight variant or the bag variant of GoodsService, chosen by the
 * request's slot number.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.PropUseRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 使用道具
 * 包括战斗中消耗品道具使用 和 背包中道具使用
 */
public class PropUseHandler extends NetDatagramHandler<PropUseRequest> {

    @Override
    public void handle(PropUseRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);

        int slotNum = request.slotNum;
        int goodsId = request.goodsId;

        //-1代表战斗中使用
        if (slotNum == -1){
            GoodsService.getInstance().usePropAtFight(player,goodsId);
        }else {
            GoodsService.getInstance().usePropAtBag(player,slotNum,goodsId);
        }
    }
}
